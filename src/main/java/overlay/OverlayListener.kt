package overlay

/** What the home screen's overlays ask the camera and the stream to do. */
interface OverlayListener {
    fun onResetCamera()
    fun onSwitchCamera()
    fun onStartPreview()
    fun onStopStream()
    fun onSyncCamera()
    fun onStartStream()
    fun onOpenDrawer()
}
