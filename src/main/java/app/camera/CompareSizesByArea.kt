package app.camera

import android.util.Size
import java.lang.Long.signum

/**
 * Orders sizes by their pixel count.
 */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size) =
        signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
