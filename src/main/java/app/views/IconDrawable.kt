package app.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import java.io.FileNotFoundException
import x8.g_2

open class BaseIconDrawable : l9.c_2 {
    constructor(resId: Int) : super(resId)

    private var source: z8.a_2? = null

    /**
     * Tries source first, then d() unless it is -1, then the stream at e(); otherwise c() is
     * returned unchanged.
     */
    fun getResolvedDrawable(context: Context, color: Int, tint: Boolean, padding: Int): Drawable? {
        var drawable: Drawable? = c()
        val icon = source
        if (icon != null) {
            drawable = x8.f_2(context, icon)
                    .b(x8.c_2.a(color))
                    .k(g_2.a(24))
                    .i(g_2.a(padding))
        } else if (d() != -1) {
            drawable = e.a_2.b(context, d())
        } else if (e() != null) {
            // Only FileNotFoundException is caught; any other failure from the resolver propagates
            // to the caller.
            try {
                val inputStream = context.getContentResolver().openInputStream(e())
                drawable = Drawable.createFromStream(inputStream, e().toString())
            } catch (e: FileNotFoundException) {
                // a missing file keeps the default drawable
            }
        }
        // Source icons skip this because they were colored when built; mutate() keeps the filter
        // off state shared with other drawables.
        if (drawable != null && tint && source == null) {
            drawable = drawable.mutate()
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
        return drawable
    }

    companion object ImageBinder {
        /**
         * Shows the resolved drawable, else the bitmap from b(), else hides the view; a null icon
         * hides it, a null view does nothing.
         */
        fun applyTo(icon: BaseIconDrawable?, imageView: ImageView?, color: Int, tint: Boolean, padding: Int) {
            if (icon != null && imageView != null) {
                val drawable = getDrawable(icon, imageView.context, color, tint, padding)
                if (drawable != null) {
                    imageView.setImageDrawable(drawable)
                    imageView.visibility = View.VISIBLE
                    return
                }
                if (icon.b() != null) {
                    imageView.setImageBitmap(icon.b())
                    imageView.visibility = View.VISIBLE
                    return
                }
            } else if (imageView == null) {
                return
            }
            imageView.visibility = View.GONE
        }

        fun setImage(drawable: Drawable?, color: Int, secondDrawable: Drawable?, secondColor: Int, tint: Boolean, imageView: ImageView) {
            l9.c_2.a(drawable, color, secondDrawable, secondColor, tint, imageView)
        }

        fun getDrawable(icon: BaseIconDrawable?, context: Context, color: Int, tint: Boolean, padding: Int): Drawable? {
            return icon?.getResolvedDrawable(context, color, tint, padding)
        }
    }

}
