package contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    public static final class ContractResult<T> {
        private final T value;

        public ContractResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }

    public ContractResult<O> getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns null, so no synchronous result is offered unless a subclass overrides this.
        return null;
    }

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
