package com.melnolor.firestream.home

import android.widget.ImageView
import com.melnolor.firestream.R

internal class EnableStreamImage(private val activity: HomeActivity) {
	operator fun invoke() {
		// Throws if this layout has no go-live button.
		val enableStreamImage = activity.findViewById<ImageView>(R.id.goLiveButton)
		enableStreamImage.isEnabled = true
	}
}
