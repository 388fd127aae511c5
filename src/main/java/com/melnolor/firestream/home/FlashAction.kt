/*
 * Flips the view model's flash flag, then asks the binder to toggle the camera.
 */
package com.melnolor.firestream.home

class FlashAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.homeViewModel.setFlashOn(!activity.homeViewModel.isFlashOn())
        activity.binder.toggleCamera()
    }
}
