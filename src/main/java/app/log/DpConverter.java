/*
 * Converts a length in density-independent units into whole pixels, using the display metrics of
 * the given context's resources. The conversion is a static method, and the single shared instance
 * holds no state.
 */
package app.log;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DpConverter {
    public static final DpConverter INSTANCE = new DpConverter();

    private DpConverter() {
    }

    /**
     * The int cast truncates toward zero, so 1.5 dp at a density of 1.0 gives 1 px, not 2.
     */
    public static final int dpToPx(Context context, Number dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dp, "dp");
        float floatValue = dp.floatValue();
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // unit 1 is TypedValue.COMPLEX_UNIT_DIP
        return (int) TypedValue.applyDimension(1, floatValue, resources.getDisplayMetrics());
    }
}
