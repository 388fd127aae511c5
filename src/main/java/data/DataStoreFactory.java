package data;

import java.io.File;
import java.util.List;

import app.collections.CollectionsIndexKt;

import support.Coordinator;
import support.CorruptionHandler;

import functions.Producer;

import runtime.Intrinsics;

import scope.CoroutineScope;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    /**
     * corruptionHandler is the only argument allowed to be null; the others fail fast.
     */
    public final <T> DataStore<T> create(Serializer<T> serializer, CorruptionHandler<T> corruptionHandler, List<? extends Migration<T>> migrations, CoroutineScope scope, Producer<? extends File> produceFile) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(produceFile, "produceFile");
        // Each store gets its own Coordinator; stores created here never share one.
        Coordinator coordinator = new Coordinator();
        // Passed on as an unmodifiable list so the store cannot change the migrations.
        List unmodifiable = CollectionsIndexKt.unmodifiable(ListCopier.INSTANCE.copy(migrations));
        // produceFile stays a producer, so the file is resolved by the store, not here.
        return new DataStoreImpl(produceFile, serializer, unmodifiable, coordinator, scope);
    }
}
