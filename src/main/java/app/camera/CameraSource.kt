package app.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.engine.GLTextureView
import state.HandlerMessages
import state.StreamState

/**
 * The service's camera: a [CameraHandler] opened at the stream's resolution, previewing into the
 * renderer's camera texture, with the controls the client reaches through StreamConnection.
 * Camera readiness is reported to [handler] as message 5.
 */
class CameraSource(
    context: Context,
    private val handler: Handler,
    private val windowManager: WindowManager,
    private val streamState: StreamState,
    windowType: Int
) {
    private val camera = CameraHandler(context, CameraCharacteristics.LENS_FACING_BACK)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var width = 1280
    private var height = 720
    private var started = false
    private var previewView: GLTextureView? = null
    private var readyCheck: Runnable? = null

    /** Whether the streamed picture is mirrored; the renderer reads it. */
    @Volatile
    var isMirrored = false
        private set

    fun setResolution(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * Opens the camera at the given size and posts message 5 once its preview runs. A reconnect
     * finds the camera still previewing and records at once, so it is not told again.
     */
    fun startCamera(width: Int, height: Int) {
        val running = camera.isPreviewActive && streamState.isStreaming()
        setResolution(width, height)
        start()
        if (!running) notifyWhenReady()
    }

    /**
     * Posts message 5 once the preview runs: recording waits for it on a start, and a live stream
     * takes it as a camera change.
     */
    private fun notifyWhenReady() {
        readyCheck?.let { mainHandler.removeCallbacks(it) }
        var tries = 0
        readyCheck = object : Runnable {
            override fun run() {
                if (camera.isPreviewActive) {
                    HandlerMessages.send(handler, 5)
                } else if (++tries < READY_TRIES) {
                    mainHandler.postDelayed(this, READY_POLL_MS)
                }
            }
        }.also { mainHandler.post(it) }
    }

    /** Opens the camera with the stored size, for the current display rotation. */
    fun start() {
        @Suppress("DEPRECATION")
        camera.start(windowManager.defaultDisplay.rotation, width, height)
        started = true
        previewView?.let { camera.setPreviewView(it) }
    }

    /** Hands the renderer's camera texture to the camera as its preview target. */
    fun startPreview(texture: SurfaceTexture?) {
        camera.setPreviewSurface(texture)
    }

    /** Closes the camera and opens it again, keeping its facing and preview target. */
    fun reopen() {
        camera.release()
        start()
        if (streamState.isStreaming()) notifyWhenReady()
    }

    fun release() {
        readyCheck?.let { mainHandler.removeCallbacks(it) }
        camera.release()
        started = false
    }

    fun isReady(): Boolean = camera.isPreviewActive

    fun setMirrored(mirrored: Boolean) {
        isMirrored = mirrored
    }

    /** The view the preview is shown in, or null when none is attached. */
    fun getPreviewSurface(): GLTextureView? = previewView

    /**
     * Shows the preview in view, or detaches it for null. The camera transform needs the requested
     * size, so a view attached before the camera starts is handed over by [start].
     */
    fun attachPreview(view: GLTextureView?) {
        previewView = view
        if (started || view == null) camera.setPreviewView(view)
    }

    fun updateDisplay(width: Int, height: Int, rotation: Int) {
        camera.configurePreview(width, height, rotation)
    }

    fun setOverlay(width: Int, height: Int, rotation: Int) {
        camera.configurePreview(width, height, rotation)
    }

    /** The display rotation the preview was last configured for (Surface.ROTATION_*). */
    fun getRotation(): Int = camera.orientation

    fun getCurrentCamera(): Int = camera.cameraFacing

    fun isFrontFacing(): Boolean = camera.isFrontFacing

    /** True while focus is manual (set by a tap), false under continuous auto focus. */
    fun isOpen(): Boolean = camera.isManualFocus

    /** Turns the torch on or off. */
    fun toggle() {
        camera.toggleFlash()
    }

    /** Back to continuous auto focus. */
    fun reset() {
        if (camera.isPreviewActive) {
            try {
                camera.cancelFocus()
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
            }
        }
    }

    fun switchCamera() {
        camera.switchCamera()
        if (streamState.isStreaming()) notifyWhenReady()
    }

    /** Turns to the other camera, like [switchCamera]; the caller then settles mirroring. */
    fun flip() {
        switchCamera()
    }

    fun handleTouch(event: MotionEvent, previousDistance: Float): Float =
        camera.handlePinchZoom(event, previousDistance)

    /** Focuses on the tapped point of a view of the given size. */
    fun setCropRegion(x: Float, y: Float, width: Int, height: Int) {
        camera.focusAt(x, y, width, height)
    }

    private companion object {
        const val READY_POLL_MS = 100L
        const val READY_TRIES = 100
    }
}
