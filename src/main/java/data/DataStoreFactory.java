/*
 * Builds a single-process DataStore from a serializer, migrations, a coroutine scope and a
 * function that supplies the backing file.
 */
package data;

import androidx.datastore.core.CorruptionHandler;
import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.Serializer;
import androidx.datastore.core.SingleProcessDataStore;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class DataStoreFactory {
    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    private DataStoreFactory() {
    }

    /**
     * corruptionHandler is the only nullable parameter; a null in any other one fails the checks
     * below.
     */
    public final <T> DataStore<T> create(Serializer<T> serializer, ReplaceFileCorruptionHandler<T> corruptionHandler, List<? extends DataMigration<T>> migrations, CoroutineScope scope, Function0<? extends File> produceFile) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(produceFile, "produceFile");
        // Without a handler, each store gets its own no-op one; stores created here never share one.
        CorruptionHandler<T> coordinator = corruptionHandler != null ? corruptionHandler : new NoOpCorruptionHandler<>();
        // The migrations run as one init task, passed on in an unmodifiable list.
        List unmodifiable = CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations));
        // produceFile is passed on as a function and is not called here.
        return new SingleProcessDataStore<>(produceFile, serializer, unmodifiable, coordinator, scope);
    }
}
