package utils

import android.view.View
import androidx.viewpager.widget.ViewPager

/** The pager's page views. */
fun ViewPager.getViews(): List<View> = (0 until childCount).map { getChildAt(it) }
