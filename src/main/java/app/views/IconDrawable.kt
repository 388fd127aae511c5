/*
 * Resolves an icon holder into a Drawable and shows it in an ImageView. getResolvedDrawable takes
 * the first available source among an Iconics icon, a drawable resource and a content URI, falling
 * back to the holder's preset drawable. It tints results that do not come from Iconics with a
 * colour filter. The companion's applyTo calls it through getDrawable and decides whether the view
 * shows that drawable, the holder's bitmap, or nothing.
 */
package app.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.materialize.holder.ImageHolder
import java.io.FileNotFoundException

open class BaseIconDrawable : ImageHolder {
    constructor(resId: Int) : super(resId)

    /**
     * When set, this takes priority over every other source and is drawn at 24 dp with the colour
     * and padding built in.
     */
    private var source: IIcon? = null

    /**
     * Tries source first, then iconRes unless it is -1, then the stream at uri; otherwise icon is
     * returned unchanged.
     */
    fun getResolvedDrawable(context: Context, color: Int, tint: Boolean, padding: Int): Drawable? {
        var drawable: Drawable? = icon
        // Local copy of source; it shadows the inherited icon property read on the line above.
        val icon = source
        if (icon != null) {
            drawable = IconicsDrawable(context, icon)
                    .color(IconicsColor.colorInt(color))
                    .size(IconicsSize.dp(24))
                    .padding(IconicsSize.dp(padding))
        } else if (iconRes != -1) {
            drawable = AppCompatResources.getDrawable(context, iconRes)
        } else if (uri != null) {
            try {
                val inputStream = context.getContentResolver().openInputStream(uri)
                drawable = inputStream.use { Drawable.createFromStream(it, uri.toString()) }
            } catch (e: FileNotFoundException) {
                // a missing file keeps the default drawable
            }
        }
        // Iconics output is already coloured, so tinting applies only to drawables from a
        // resource, a URI or the preset icon. Example: with iconRes set and tint true, the
        // resource drawable is filtered to color with SRC_IN.
        if (drawable != null && tint && source == null) {
            // mutate gives this drawable its own state, so the colour filter does not change other
            // users of the same resource.
            drawable = drawable.mutate()
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
        return drawable
    }

    companion object ImageBinder {
        /**
         * Shows the resolved drawable, else the bitmap, else hides the view; a null icon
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
                if (icon.bitmap != null) {
                    imageView.setImageBitmap(icon.bitmap)
                    imageView.visibility = View.VISIBLE
                    return
                }
            } else if (imageView == null) {
                return
            }
            // Reached when the icon is null, or when it yields neither a drawable nor a bitmap.
            imageView.visibility = View.GONE
        }

        fun setImage(drawable: Drawable?, color: Int, secondDrawable: Drawable?, secondColor: Int, tint: Boolean, imageView: ImageView) {
            ImageHolder.applyMultiIconTo(drawable, color, secondDrawable, secondColor, tint, imageView)
        }

        fun getDrawable(icon: BaseIconDrawable?, context: Context, color: Int, tint: Boolean, padding: Int): Drawable? {
            return icon?.getResolvedDrawable(context, color, tint, padding)
        }
    }

}
