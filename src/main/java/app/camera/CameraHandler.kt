/*
 * Opens a camera2 device whose lens facing matches the requested one, streams a repeating preview
 * into the SurfaceTexture of a GLTextureView, and lets callers change zoom, torch and focus while
 * it runs. start saves the requested size and calls openCamera, which caches the camera's
 * capabilities and opens it on a background HandlerThread. The preview is built by whichever runs
 * second: stateCallback.onOpened or handleSurfaceChanged, since each needs both the device and the
 * texture. Every later control edits the shared previewRequestBuilder and resubmits it on
 * captureSession, either as a single capture or as the repeating request. A one-permit semaphore
 * spans the asynchronous open, and the instance monitor guards the device and surface checks.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import androidx.core.content.ContextCompat
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.engine.GLTextureView
import helpers.AttachedChecker
import androidx.core.math.MathUtils
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * cameraFacing holds a CameraCharacteristics.LENS_FACING_* value. openCamera compares it with each
 * camera's LENS_FACING, and switchCamera flips it between FRONT and BACK.
 */
class CameraHandler(val context: Context, cameraFacing: Int) {

    var cameraFacing: Int = cameraFacing
        private set

    /**
     * Sensor active-array rectangle, set by openCamera. applyZoom and focusAt compute crop and
     * metering rectangles in its coordinates, so openCamera must have set it before either runs.
     */
    private lateinit var infoArraySize: Rect
    val isFrontFacing: Boolean
        get() = cameraFacing == CameraCharacteristics.LENS_FACING_FRONT

    /**
     * Maximum digital zoom times ten, as an integer; for example a reported 4.0 gives 40. Zero
     * means no value was read, and applyZoom then does nothing.
     */
    private var maxZoom: Int = 0
    /**
     * Zoom in tenths, in the same units as maxZoom; 15 means 1.5x. handlePinchZoom steps it by one
     * per call.
     */
    private var zoomLevel: Int = 0
    /**
     * Chosen stream size, replaced by updatePreviewSize. previewWidth and previewHeight swap its
     * sides for orientations 1 and 3.
     */
    private var previewSize: Size? = Size(1280, 720)
    private var bufferSize: Size? = null
    /**
     * Size passed to start. updatePreviewSize dereferences it with !!, so start must run before
     * setPreviewView, onOpened or a surface change reaches updatePreviewSize.
     */
    private var requestedSize: Size? = null

    private var torchEnabled: Boolean = false

    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    /**
     * Rotation index 0 to 3, matching Surface.ROTATION_0 through ROTATION_270. Values 1 and 3 (90
     * and 270 degrees) count as landscape in every getter here.
     */
    var orientation: Int = 0
        private set
    private lateinit var cameraId: String
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    private lateinit var previewRequest: CaptureRequest

    private var flashAvailable: Boolean = false

    /**
     * True when CONTROL_MAX_REGIONS_AF is at least 1. focusAt and cancelFocus touch
     * CONTROL_AF_REGIONS only when it is set.
     */
    private var afRegionsSupported: Boolean = false
    /** Guards opening and closing of the camera.  */
    private val cameraOpenCloseLock = Semaphore(1)
    private var previewView: GLTextureView? = null
    /**
     * Noise-reduction modes reported by the chosen camera. onConfigured turns on HIGH_QUALITY only
     * when this array lists it.
     */
    lateinit var noiseReduction: IntArray

    val isManualFocus: Boolean
        get() = manualFocus

    val isLandscape: Boolean
        get() = orientation == 1 || orientation == 3

    /**
     * Example: previewSize 1280x720 with orientation 1 gives previewWidth 720 and previewHeight
     * 1280.
     */
    val previewWidth: Int
        get() = if (orientation == 1 || orientation == 3) previewSize!!.height else previewSize!!.width

    val previewHeight: Int
        get() = if (orientation == 1 || orientation == 3) previewSize!!.width else previewSize!!.height

    /**
     * Set to true by createCameraPreviewSession before the session is configured, and cleared by
     * closeCamera and onDisconnected. When it is true, start returns early and the device/surface
     * handlers skip building a second session.
     */
    var isPreviewActive: Boolean = false

    /**
     * openCamera passes backgroundHandler, so these callbacks run on the background thread.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            StreamCoreUtils.logDebug("CameraHandler: onOpened")
            // Gives back the permit openCamera took with tryAcquire, so closeCamera and
            // createCameraPreviewSession can take it next.
            cameraOpenCloseLock.release()
            this@CameraHandler.cameraDevice = cameraDevice
            // Holds the same monitor as handleSurfaceChanged. Whichever of them first finds both
            // the device and the texture present starts the preview, and the other then sees
            // isPreviewActive set.
            synchronized(this@CameraHandler) {
                if (surfaceTexture != null && !isPreviewActive) {
                    val manager = context
                        .getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    val characteristics = manager.getCameraCharacteristics(cameraId)
                    updatePreviewSize(characteristics)
                    configureTransform()
                    createCameraPreviewSession()
                }
            }
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            StreamCoreUtils.logDebug("CameraHandler: onDisconnected")
            // onError also routes here, so both paths release the permit, close the device and
            // clear the preview flag.
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraHandler.cameraDevice = null
            this@CameraHandler.isPreviewActive = false
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            StreamCoreUtils.logDebug("CameraHandler: onError")
            this.onDisconnected(cameraDevice)
        }

    }

    private var surfaceTexture: SurfaceTexture? = null

    private var manualFocus = false
    private var focusLocked = false

    private val focusCallback = FocusCallback()

    /**
     * focusAt uses this callback for both its AF-cancel capture and its tagged trigger-start
     * capture. Only the tagged one restarts the repeating request.
     */
    inner class FocusCallback : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureStarted")
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest,
                                        result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureCompleted")
            // Clears the flag that focusAt sets, so a later tap can start a new focus once a
            // capture has finished.
            focusLocked = false
            try {
                // Only focusAt's trigger-start request carries FOCUS_TAG. A built CaptureRequest
                // keeps the tag it had at build time, even though focusAt resets the builder's tag
                // afterwards.
                if ("FOCUS_TAG" == request.tag) {
                    // Reset the auto-focus trigger
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                    // Each set replaces the previous value, so only the final null remains. The
                    // repeating request then carries no AF trigger but keeps AF_MODE_AUTO and the
                    // region that focusAt set, which holds focus at the tapped point.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                    // Restarts the repeating preview that focusAt stopped before its single
                    // captures.
                    captureSession!!.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
                }
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
            }

        }

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            super.onCaptureFailed(session, request, failure)
            focusLocked = false
        }
    }

    /**
     * Completion callback for cancelFocus's captures. It puts the repeating request back into
     * continuous-video AF.
     */
    private val autoFocusCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureStarted")
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureCompleted")
            focusLocked = false
            try {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
                captureSession!!.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
            }
        }

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            super.onCaptureFailed(session, request, failure)
            focusLocked = false
        }
    }

    /**
     * Completion callback for lockFocus. It switches AF off in the repeating request, so the lens
     * stays where the AUTO trigger left it.
     */
    private val resetFocusCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureStarted")
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
            StreamCoreUtils.logDebug("CameraHandler: onCaptureCompleted")
            focusLocked = false
            try {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                captureSession!!.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
            }
        }

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
            super.onCaptureFailed(session, request, failure)
            focusLocked = false
        }
    }

    /**
     * Takes the semaphore permit while holding the instance monitor. It therefore waits for any
     * open still in progress until stateCallback releases the permit, and cannot interleave with
     * preview setup in onOpened or handleSurfaceChanged.
     */
    private fun closeCamera() {
        StreamCoreUtils.logDebug("CameraHandler: closeCamera")

        try {
            synchronized(this) {
                cameraOpenCloseLock.acquire()
                captureSession?.close()
                captureSession = null
                cameraDevice?.close()
                cameraDevice = null
                isPreviewActive = false
            }
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.",
                e
            )
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun configureTransform() {
        // The matrix is built and applied in a task posted to the main looper. That task reads the
        // view's current size and the latest orientation and previewSize.
        AttachedChecker.runWhenAttached(previewView) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                AttachedChecker.runWhenAttached(previewView) {
                    val viewWidth: Int = previewView!!.width
                    val viewHeight: Int = previewView!!.height
                    val rotation = orientation
                    val matrix = Matrix()
                    val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
                    // The buffer's sides are swapped because the camera's frames, 1280x720 for
                    // example, are shown upright as 720x1280.
                    val bufferRect =
                        RectF(0f, 0f, previewSize!!.height.toFloat(), previewSize!!.width.toFloat())
                    val centerX = viewRect.centerX()
                    val centerY = viewRect.centerY()

                    if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
                        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
                        // Example: a 1920x1080 view with previewSize 1280x720 gives max(1080/720,
                        // 1920/1280) = 1.5. The larger ratio fills the view and crops any
                        // overflow.
                        val scale = max(
                            viewHeight.toFloat() / previewSize!!.height,
                            viewWidth.toFloat() / previewSize!!.width)
                        matrix.postScale(scale, scale, centerX, centerY)
                        // Orientation 1 gives -90 degrees and orientation 3 gives +90.
                        val rot = (rotation - 2) * 90
                        matrix.postRotate(rot.toFloat(), centerX, centerY)
                        // displayRotation becomes 90 or 270 here; the other branches set 180 or 0.
                        displayRotation = rotation * 90
                        StreamCoreUtils.logDebug("CameraHandler: configureTransform $rot")
                    } else if (Surface.ROTATION_180 == rotation) {
                        matrix.postRotate(180f, centerX, centerY)
                        displayRotation = 180
                        StreamCoreUtils.logDebug("CameraHandler: configureTransform 180")
                    } else {
                        displayRotation = 0
                        StreamCoreUtils.logDebug("CameraHandler: configureTransform 0")
                    }
                    previewView!!.setTransform(matrix)
                }
            }


        }
    }

    /**
     * Requires cameraDevice, surfaceTexture and previewSize to be set. It closes any old session
     * under the permit, builds a TEMPLATE_PREVIEW builder that targets the texture, and then asks
     * for a new session. The session's onConfigured callback stores it, applies noise reduction,
     * AF and torch, and starts the repeating request.
     */
    private fun createCameraPreviewSession() {

        StreamCoreUtils.logDebug("CameraHandler: createCameraPreviewSession")

        try {
            try {
                cameraOpenCloseLock.acquire()
                if (captureSession != null) {
                    StreamCoreUtils.logDebug("CameraHandler: createCameraPreviewSession Closing previous preview")
                    captureSession?.close()
                    captureSession = null
                }
            } catch (e: InterruptedException) {
                throw RuntimeException("Interrupted while trying to lock camera closing.", e)
            }
        } finally {
            cameraOpenCloseLock.release()
        }

        // Set before the asynchronous session creation, so a concurrent onOpened or
        // handleSurfaceChanged, both under the monitor, won't start a second session.
        isPreviewActive = true
        val surface = Surface(surfaceTexture)
        try {
            // The texture's default buffer size is the frame size the camera writes into it, so it
            // must match previewSize before the Surface goes to the camera.
            surfaceTexture?.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(surface)
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                try {
                    captureSession?.stopRepeating()
                    captureSession?.abortCaptures()
                } catch (e2: Exception) {

                }
            }
        } catch (e: CameraAccessException) {
            StreamCoreUtils.logError(e)
            return
        }
        try {
            // A null handler delivers the session callbacks on the calling thread's looper.
            cameraDevice?.createCaptureSession(listOf(surface),
            object : CameraCaptureSession.StateCallback() {

                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    StreamCoreUtils.logDebug("CameraHandler: onConfigured")
                    // The device may have been closed or disconnected while the session was being
                    // configured. In that case the new session is not stored.
                    if (null == cameraDevice) {
                        return
                    }
                    captureSession = cameraCaptureSession
                    try {
                        if (noiseReduction.contains(
                                CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY)) {
                            previewRequestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE,
                                CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY)
                        }
                        // Continuous-picture AF is the default. After cancelFocus,
                        // autoFocusCallback switches to continuous-video AF instead.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)

                        // FLASH_MODE takes effect only while CONTROL_AE_MODE is ON or OFF, so AE
                        // is forced ON in both branches. torchEnabled carries the torch state
                        // across sessions rebuilt by switchCamera or a surface change.
                        if (flashAvailable) {
                            if (torchEnabled) {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON)
                                previewRequestBuilder.set(CaptureRequest.FLASH_MODE,
                                    CaptureRequest.FLASH_MODE_TORCH)
                            } else {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON)
                                previewRequestBuilder.set(CaptureRequest.FLASH_MODE,
                                    CaptureRequest.FLASH_MODE_OFF)
                            }
                        }
                        previewRequest = previewRequestBuilder.build()
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                            try {
                                captureSession?.stopRepeating()
                                captureSession?.abortCaptures()
                            } catch (e2: Exception) {

                            }
                        }
                    } catch (e: CameraAccessException) {
                        StreamCoreUtils.logError(e)
                        return
                    }
                    try {
                        captureSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
                        StreamCoreUtils.logDebug("CameraHandler: onConfigured done")
                    } catch (e: CameraAccessException) {
                        StreamCoreUtils.logError(e)
                    }
                }

                override fun onConfigureFailed(
                    session: CameraCaptureSession) {
                    StreamCoreUtils.logDebug("CameraHandler: onConfigured Failed")
                }
            },
            null)
        } catch (e: CameraAccessException) {
            StreamCoreUtils.logError(e)
        }
    }

    /**
     * Runs on the main thread via setPreviewSurface. A null texture, or the one already in use,
     * changes nothing.
     */
    private fun handleSurfaceChanged(texture: SurfaceTexture?) {

        StreamCoreUtils.logDebug("CameraHandler: setPreviewSurface")
        if (texture != null && texture != surfaceTexture) {

            StreamCoreUtils.logInfo("Using a different surface!")
            StreamCoreUtils.logDebug("CameraHandler: Using a different surface!")

            synchronized(this@CameraHandler) {
                surfaceTexture = texture
                if (cameraDevice != null && !isPreviewActive) {
                    val manager = context
                        .getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    val characteristics = manager.getCameraCharacteristics(cameraId)
                    updatePreviewSize(characteristics)
                    configureTransform()
                    createCameraPreviewSession()
                }
            }
        }

    }

    /**
     * Crops the sensor array around its centre. Example: array 4000x3000 and zoomLevel 20 give
     * zoom 2.0 and half-extents 1000 and 750, so the crop is (1000,750)-(3000,2250). A zoomLevel
     * of 0 clamps to 1.0 and gives the full array.
     */
    private fun applyZoom(zoomLevel: Int) {

        if (maxZoom != 0) {

            // The unclamped level is stored. Because values below 10 clamp to 1.0x, pinch steps
            // from 0 up to 10 show no visible change.
            this.zoomLevel = zoomLevel
            val zoom = MathUtils.clamp(zoomLevel / 10f, 1.0f, maxZoom / 10f)

            val centerX = infoArraySize.width() / 2
            val centerY = infoArraySize.height() / 2
            val cropWidth = (0.5f * infoArraySize.width() / zoom).toInt()
            val cropHeight = (0.5f * infoArraySize.height() / zoom).toInt()

            val zoomRect = Rect()

            zoomRect.set(centerX - cropWidth,
                centerY - cropHeight,
                centerX + cropWidth,
                centerY + cropHeight)

            try {
                previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
                previewRequest = previewRequestBuilder.build()
                captureSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Does nothing if a thread already exists. Its handler receives the device callbacks and the
     * repeating-request results.
     */
    private fun startBackgroundThread() {
        if (backgroundThread != null) return
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * quitSafely lets queued messages run first. The fields are cleared only after join returns,
     * so the next openCamera starts a fresh thread.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            StreamCoreUtils.logInfo(e.toString())
        }

    }

    private var sensorOrientation: Int = 0

    /**
     * Picks among the sizes the camera offers for SurfaceTexture output. It returns without
     * changes if the camera reports no stream configuration map.
     */
    private fun updatePreviewSize(characteristics: CameraCharacteristics) {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?: return
        val largest = map.getOutputSizes(SurfaceTexture::class.java)
        previewSize = chooseOptimalSize(largest, requestedSize!!)

        StreamCoreUtils.logDebug("CameraHandler: chooseOptimalSize: w=${previewSize!!.width}, h=${previewSize!!.height}")


        surfaceTexture?.setDefaultBufferSize(previewSize!!.width,
            previewSize!!.height)
    }

    /**
     * Keeps sizes whose height equals width*height/width of the screen in integer arithmetic, i.e.
     * the same aspect ratio, and that are at least the screen size on both sides. Example for
     * 1280x720: both 1920x1080 and 1280x720 pass and 640x480 fails. An empty sizes array with no
     * match throws on sizes[0].
     */
    private fun chooseOptimalSize(sizes: Array<Size>, screenSize: Size): Size {

        val width = screenSize.width
        val height = screenSize.height

        val bigEnough = sizes.filter { (it.height == it.width * height / width) && it.height >= screenSize.height && it.width >= screenSize.width }
            .toMutableList()
        val optimalSize = when {
            // If there are multiple sizes bigger than the screen pick the smallest
            bigEnough.isNotEmpty() -> Collections.min(bigEnough, CompareSizesByArea())
            // Otherwise fall back to the first size
            else -> sizes[0]
        }

        return optimalSize
    }

    /**
     * Stores the orientation and the view size, swapping the size for orientations 1 and 3, then
     * reapplies the transform. It holds the same monitor as onOpened.
     */
    @SuppressLint("DefaultLocale")
    @Synchronized
    fun configurePreview(width: Int, height: Int, orientation: Int) {
        this.orientation = orientation
        this.bufferSize = Size(width, height)
        if (this.orientation == 1 || this.orientation == 3) {
            bufferSize = Size(bufferSize!!.height, bufferSize!!.width)
        }
        configureTransform()
    }

    /**
     * If openCamera has not yet chosen a camera, this uses the first listed id. It calls
     * updatePreviewSize, so start must already have set requestedSize.
     */
    fun setPreviewView(previewView: GLTextureView?) {
        this.previewView = previewView
        previewView?.let{
            this.bufferSize = Size(it.width, it.height)
            val manager = context
                .getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (!this::cameraId.isInitialized) {
                val test = manager.cameraIdList
                if (test.isNotEmpty()) {
                    cameraId = test[0]
                }
            }
            val characteristics = manager.getCameraCharacteristics(cameraId)
            updatePreviewSize(characteristics)
            configureTransform()
        }
    }

    /**
     * Posts the work to the main looper and returns true at once, before the new texture is in
     * use.
     */
    fun setPreviewSurface(texture: SurfaceTexture?): Boolean {

        Handler(Looper.getMainLooper()).post {
            handleSurfaceChanged(texture)
        }

        return true

    }

    /**
     * Stores the orientation even when the preview is already active. It returns 0 on every path.
     */
    fun start(orientation: Int, width: Int, height: Int): Int {
        this.orientation = orientation
        StreamCoreUtils.logDebug("CameraHandler: start")
        if (isPreviewActive) {
            return 0
        }

        requestedSize = Size(width, height)

        openCamera()

        return 0
    }

    /**
     * Chooses the first camera whose facing matches cameraFacing, or one that reports no facing,
     * and caches its flash, AF-region, zoom, array-size, noise-reduction and sensor-orientation
     * values. It then waits up to 2.5 s for the permit and opens the device. Without the camera
     * permission it returns after starting the background thread.
     */
    private fun openCamera() {

        synchronized(this@CameraHandler) {
            if (cameraDevice != null) {
                StreamCoreUtils.logDebug("CameraHandler: Camera already opened")
                return
            }
        }

        StreamCoreUtils.logDebug("CameraHandler: openCamera")

        startBackgroundThread()

        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val manager = this.context
            .getSystemService(Context.CAMERA_SERVICE) as CameraManager

        try {
            for (id in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(id)

                var lensFacing: Int? = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (lensFacing != null && lensFacing != this@CameraHandler.cameraFacing) {
                    continue
                }

                characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)?.let {
                    this@CameraHandler.flashAvailable = it
                }

                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)?.let {
                    this@CameraHandler.afRegionsSupported = it >= 1
                }

                characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)?.let {
                    this@CameraHandler.maxZoom = (it * 10).toInt()
                }

                characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)?.let {
                    this@CameraHandler.infoArraySize = it
                }

                characteristics.get<IntArray>(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES)?.let {
                    this@CameraHandler.noiseReduction = it
                }

                // If this key is missing, the catch below logs camera_error and the loop stops
                // before setting cameraId.
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

                updatePreviewSize(characteristics)

                // Overwritten on each successful match, so after switchCamera the newly chosen
                // facing's id is the one opened.
                cameraId = id

                break
            }
        } catch (e: CameraAccessException) {
            StreamCoreUtils.logInfo(e.toString())
        } catch (e: NullPointerException) {
            StreamCoreUtils.logInfo("camera_error")
        }


        try {
            // Wait for the lock guarding camera opening
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }


            // Try to find a valid camera id
            if (!this::cameraId.isInitialized) {
                val test = manager.cameraIdList
                if (test.isNotEmpty()) {
                    cameraId = test[0]
                } else {
                    // "0" is used only when the manager lists no camera ids at all.
                    cameraId = "0"
                }
            }

            manager.openCamera(cameraId, stateCallback, backgroundHandler)

        } catch (e: CameraAccessException) {
            cameraOpenCloseLock.release()
            StreamCoreUtils.logInfo(e.toString())
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }

        val cameraString = String.format("open cam %s", cameraFacing)
        StreamCoreUtils.logInfo(cameraString)
    }

    /**
     * Turns the torch state off and flips the facing. It then reopens the camera; onOpened
     * rebuilds the preview, because closeCamera cleared isPreviewActive while surfaceTexture stays
     * set.
     */
    fun switchCamera() {
        if (torchEnabled) {
            torchEnabled = false
        }
        cameraFacing = if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            CameraCharacteristics.LENS_FACING_BACK
        } else {
            CameraCharacteristics.LENS_FACING_FRONT
        }

        closeCamera()
        openCamera()
    }

    /**
     * applyZoom(0) clamps to 1.0x, which restores the full sensor crop.
     */
    fun resetZoom() {
        applyZoom(0)
    }

    /**
     * Closes the camera, then stops the thread. A later start recreates the thread through
     * openCamera.
     */
    fun release() {
        StreamCoreUtils.logDebug("CameraHandler: release")
        closeCamera()
        stopBackgroundThread()
    }

    /**
     * Moves the zoom one tenth-step in the direction the pinch changed, within 0 to maxZoom.
     * Example: maxZoom 40, zoomLevel 39, fingers spreading gives 40, which is 4.0x. It returns the
     * new distance for the caller to pass next time; if an exception is thrown, it returns 0.
     */
    fun handlePinchZoom(event: MotionEvent, previousDistance: Float): Float {

        var newDistance = 0f

        try {
            var newZoom = zoomLevel
            newDistance = StreamCoreUtils.pointerDistance(event)

            if (newDistance > previousDistance) {
                // Zoom in
                if (newZoom < maxZoom) {
                    newZoom++
                }
            } else if (newDistance < previousDistance) {
                // Zoom out
                if (newZoom > 0) {
                    newZoom--
                }

            }

            applyZoom(newZoom)


        } catch (e: Exception) {
        }

        return newDistance
    }

    /**
     * Sends one AUTO capture with the trigger set to START. resetFocusCallback then sets
     * AF_MODE_OFF and resumes repeating, which holds the lens at that focus.
     */
    fun lockFocus() {

        manualFocus = true

        focusLocked = true

        captureSession?.stopRepeating()

        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        captureSession?.capture(previewRequestBuilder.build(), resetFocusCallback, backgroundHandler)
    }

    /**
     * Flips torchEnabled even when no flash is available. The request is rebuilt only when flash
     * exists, and then previewRequestBuilder must already exist.
     */
    fun toggleFlash() {
        torchEnabled = !torchEnabled
        if (flashAvailable) {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, if (torchEnabled) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
            previewRequest = previewRequestBuilder.build()
            captureSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
        }
    }

    fun focusAt(x: Float, y: Float, width: Int, height: Int) {

        manualFocus = true

        // Stays true from the previous tap until focusCallback sees a capture finish.
        if (focusLocked) {
            StreamCoreUtils.logDebug("Manual focus already engaged")
            return
        }

        if (!this::previewRequest.isInitialized) {
            return
        }

        AttachedChecker.runWhenAttached(previewRequest) {
            try {
                // Converts the tap into the range 0 to 1 of the given view size.
                var normalX = x / width
                var normalY = y / height

                val orientationCompensation = when(orientation) {
                    Surface.ROTATION_0 -> 0
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }

                // Rotates the normalised point into sensor axes. Example: sensorOrientation 90
                // with orientation 0 maps a tap at (0.25, 0.1) to (0.1, 0.75). Totals of 0 or 180
                // leave the point unchanged.
                val rotatedSensorOrientation = (sensorOrientation + orientationCompensation) % 360
                if (rotatedSensorOrientation == 90) {
                    val temp = normalX
                    normalX = normalY
                    normalY = 1.0f-temp
                }
                else if (rotatedSensorOrientation == 270) {
                    val temp = normalX
                    normalX = 1.0f-normalY
                    normalY = temp
                }

                // ar is the half-size of the region as a fraction of the array, and the tap is
                // scaled into 0 to 0.8. The +ar-ar cancels. Example: normalX 0.5 on a 4000-wide
                // array gives px 1600 and sw 800, so the region spans 1600 to 2400 and always
                // stays inside the array.
                val ar = 0.1f
                val arScaled = (1f - ar * 2f)

                val sx = (normalX * arScaled + ar - ar)
                val sy = (normalY * arScaled + ar - ar)

                val px = (sx * infoArraySize.width()).toInt()
                val py = (sy * infoArraySize.height()).toInt()
                val sw = (infoArraySize.width() * (ar * 2f)).toInt()
                val sh = (ar * 2f * infoArraySize.height()).toInt()

                val focusArea = MeteringRectangle(px, py, sw, sh, 999)

                // The repeating request is stopped first. A capture with the AF trigger set to
                // CANCEL then clears any earlier AF state before the new trigger.
                captureSession?.stopRepeating()

                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                captureSession?.capture(previewRequestBuilder.build(), focusCallback, backgroundHandler)

                if (afRegionsSupported) {
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(focusArea))
                }
                previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)

                // Tags only the trigger-start request, so focusCallback restarts repeating after
                // it and not after the cancel capture.
                previewRequestBuilder.setTag("FOCUS_TAG")

                captureSession?.capture(previewRequestBuilder.build(), focusCallback, backgroundHandler)


                // Clearing the builder's tag keeps later zoom or flash builds from carrying
                // FOCUS_TAG. The request already built keeps the tag.
                previewRequestBuilder.setTag("")

                // Set only after both captures are queued. Later taps are ignored until a
                // completion clears it.
                focusLocked = true

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Repeats focusAt's cancel-then-trigger sequence but clears the AF regions. autoFocusCallback
     * ignores the tag, so after each of the two captures it sets continuous-video AF and restarts
     * repeating.
     */
    fun cancelFocus() {
        manualFocus = false
        focusLocked = false

        captureSession?.stopRepeating()

        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
        captureSession?.capture(previewRequestBuilder.build(), autoFocusCallback, backgroundHandler)

        if (afRegionsSupported) {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, null)
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)

        previewRequestBuilder.setTag("FOCUS_TAG")

        captureSession?.capture(previewRequestBuilder.build(), autoFocusCallback, backgroundHandler)
        previewRequestBuilder.setTag("")
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) written by configureTransform.
     */
    var displayRotation: Int = 0

    companion object

}
