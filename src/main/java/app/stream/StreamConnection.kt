/*
 * Wraps a bound Android service so an activity can drive camera, preview and live-stream
 * operations through one object. A caller calls bind, which starts the service and then binds to
 * it. When the binder arrives, the connection stores the service, hands the activity to it as a
 * listener and posts message 2, so the activity's onServiceReady runs from the handler's message
 * queue. Most public methods forward one call to the service and do nothing unless isBound holds.
 * A few only check that the service reference is non-null, so they still reach the service after
 * unbind. detach drops the activity reference, so a ready message handled later no longer reaches
 * it.
 */
package app.stream

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Point
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.MotionEvent
import android.view.WindowManager
import app.drawer.LobbyActivityContext
import common.SmartStreamListener
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.data.model.RoomKeepLive
import com.melnolor.firestream.streamcore.StreamService
import com.melnolor.firestream.streamcore.engine.GLTextureView

/**
 * The activity passed here may be null and can be set later with setActivity, but the service
 * listener is only installed if an activity is present when the connection completes.
 */
class StreamConnection(activity: LobbyActivityContext?) {

    private var activity: LobbyActivityContext? = null
    private var service: StreamService? = null
    /**
     * Handler(Callback) attaches to the constructing thread's Looper, so this object must be built
     * on a thread that has one, such as the main thread.
     */
    private val handler: Handler
    private val connection: ServiceConnection
    /**
     * Holds the result of the last bindService call; only unbind clears it, a disconnect does not.
     */
    private var bound = false
    private var startTime: Long = 0

    companion object {
        /**
         * Returns true only for message 2, marking it handled; any other code returns false so the
         * Handler falls back to its own handleMessage.
         */
        private fun handleMessage(streamConnection: StreamConnection, message: Message): Boolean {
            // message 2 is posted once the service has been bound
            if (message.what == 2) {
                if (streamConnection.activity != null) {
                    streamConnection.activity!!.onServiceReady()
                }
                return true
            }
            return false
        }
    }

    init {
        this.handler = Handler(Handler.Callback { message ->
            handleMessage(
                this@StreamConnection, message
            )
        })

        this.connection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
                // The cast to the local binder only succeeds when the service runs in the same
                // process and returns that binder type.
                this@StreamConnection.service = (service as StreamService.LocalBinder).getService()


                if (this@StreamConnection.service != null) {
                    // Readiness is posted rather than called directly, so onServiceReady runs on
                    // the handler's thread after this callback has returned.
                    handler.sendEmptyMessage(2)
                }
                // The activity must also implement SmartStreamListener, or this cast throws
                // ClassCastException.
                if (this@StreamConnection.activity != null) {
                    (service as StreamService.LocalBinder)
                        .setListener(this@StreamConnection.activity as SmartStreamListener)
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                // Android calls this only when the service's process is lost, not on
                // unbindService, so the service reference stays set after an explicit unbind.
                this@StreamConnection.service = null
            }

        }

        this.activity = activity
        service = null
        bound = false
    }

    fun bind(
        intent: Intent,
        context: Context
    ) {
        // A second bind while already bound does nothing; if bindService returned false, bound
        // stays false and the next call retries both steps.
        if (!bound) {
            context.startService(intent)
            // Flags are 0, without BIND_AUTO_CREATE, so the binding relies on startService above
            // having created the service, and the service's lifetime follows its started state
            // rather than this binding.
            bound = context.bindService(intent, connection, 0)
        }
    }


    fun unbind(context: Context) {
        if (bound) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; the bound flag keeps this call from running twice.
            context.unbindService(connection)
            bound = false
        }
    }

    /** methods for clients  */

    val isLive: Boolean
        get() = isBound && service!!.cameraController.isFrontFacing()

    fun isReady(): Boolean {
        return isBound && service!!.streamState.isActive()
    }

    fun isCameraOpen(): Boolean {
        return isBound && service!!.cameraController.isOpen()
    }

    fun setDatabase(roomDatabase: FireStreamDatabase?) {
        if (isBound) {
            service!!.setDatabase(roomDatabase)
        }
    }

    fun toggleCamera() {
        if (isBound) {
            service!!.cameraController.toggle()
        }
    }

    fun resetCamera() {
        if (isBound) {
            service!!.cameraController.reset()
        }
    }

    fun stopPreview() {
        if (isBound) {
            service!!.toggleVideoMute()
        }
    }

    fun toggleAudio() {
        if (isBound) {
            service!!.toggleAudioMute()
        }
    }

    /** Live or reconnecting after a drop. */
    fun isStreaming(): Boolean {
        return isBound && service!!.streamState.isStreaming()
    }

    fun setVolume(stream: Int, volume: Float) {
        if (isBound) {
            service!!.setVolume(stream, volume)
        }
    }

    fun switchCamera() {
        if (isBound) {
            service!!.cameraController.switchCamera()
        }
    }

    fun sendMessage(message: String): Boolean {
        return isBound && service!!.isChatConnected(message)
    }

    fun login(
        tkn: String,
        channelName: String
    ) {
        if (isBound) {
            service!!.startHelixLive(tkn, channelName)
        }
    }

    fun startLocal(
        url: String
    ) {
        if (isBound) {
            service!!.fallbackStreaming(url)
        }
    }

    fun start() {
        if (isBound) {
            service!!.cameraController.start()
        }
    }

    /**
     * Clears the activity even when no service is connected, so a pending message 2 then skips
     * onServiceReady.
     */
    fun detach() {
        activity = null
        if (service != null) {
            service!!.clearClient()
        }
    }

    fun stopService() {
        if (isBound) {
            service!!.stopSelf()
        }
    }

    fun reconnect() {
        if (isBound) {
            service!!.reconnectStream()
        }
    }

    fun release() {
        if (isBound) {
            service!!.acquireWakeLock()
        }
    }

    fun resumeService() {
        if (service != null) {
            this.service!!.onConnectivityChanged()
        }
    }

    fun stopStreaming() {
        if (isBound) {
            service!!.detachPreview()
        }
    }

    fun pauseStream() {
        if (service != null) {
            service!!.refreshYouTubeToken()
        }
    }

    fun resumeStream() {
        if (isBound) {
            service!!.markCameraChanged()
        }
    }

    fun startStream(type: Int, channel: String, chanelId: String, streamToken: String, auth: String) {
        if (isBound) {
            service!!.configureStream(type, channel, chanelId, streamToken, auth)
        }
    }

    fun startTemplateStream(acTkn: String, type: Int, urlTemplate: String, streamKey: String, quality: Int, scale: Float) {
        if (isBound) {
            service!!.startTemplateStream(acTkn, type, urlTemplate, streamKey, quality, scale)
        }
    }

    /**
     * No guard: calling this before the service is connected throws a NullPointerException from
     * the !! operator.
     */
    fun getLayoutParams(): WindowManager.LayoutParams {
        return service!!.windowParams
    }

    fun configChanged(configuration: Configuration) {
        if (isBound) {
            service!!.onConfigurationChanged(configuration)
        }
    }

    /**
     * Same precondition as getLayoutParams: the service must already be connected.
     */
    fun getKeepLive(): RoomKeepLive? {
        return service!!.getKeepLive()
    }

    /** Smart streaming: the stream bar starts sending the room's keep-alive heartbeat. */
    fun keepLive() {
        if (isBound) {
            service!!.keepLive()
        }
    }

    fun setSmartStreamEnabled(enabled: Boolean) {
        if (isBound) {
            // true behaves like keepLive and false calls clearRoomKeepLive; neither runs while not
            // bound.
            if (enabled) service!!.keepLive() else service!!.clearRoomKeepLive()
        }
    }

    /** Opens the camera again, as when it comes back from another app (message 20). */
    fun restartEngine() {
        if (isBound) {
            service!!.workHandler.sendEmptyMessage(20)
        }
    }

    fun setFocusPoint(point: Point) {
        if (isBound) {
            service!!.setPreviewSize(point)
        }
    }

    fun setOverlay(
        engineFlag: Int,
        viewWidth: Int,
        viewHeight: Int
    ) {
        if (isBound) {
            service!!.cameraController.setOverlay(viewWidth, viewHeight, engineFlag)
        }
    }

    fun setMode(newMode: Int) {
        if (isBound) {
            service!!.setFps(newMode)
        }
    }

    fun setMuted(isMuted: Boolean) {
        if (isBound) {
            service!!.setKeepAlive(isMuted)
        }
    }

    fun setEngineFlag(mode: Boolean) {
        // Both the binding and a non-null renderer are required before the mirrored flag is
        // written.
        if (isBound && service!!.renderer != null) {
            service!!.renderer!!.mirrored = mode
        }
    }

    fun startRtmp(url: String) {
        // Guarded only by a non-null service, so this still reaches the service after unbind;
        // startTime is reset to 0 here and in stopRtmp.
        if (service != null) {
            service!!.startStream(url, 0)
            startTime = 0L
        }
    }

    fun stopRtmp() {
        if (service != null) {
            service!!.stopStreaming()
            startTime = 0L
        }
    }

    fun refresh() {
        if (isBound) {
            service!!.refreshLiveHooks()
        }
    }

    fun disconnect() {
        if (isBound) {
            service!!.stopLiveHooks()
        }
    }

    fun syncCamera() {
        if (isBound) {
            // The camera is flipped and marked changed first, so the front-facing checks below see
            // the new camera.
            service!!.cameraController.flip()
            service!!.markCameraChanged()
            val cameraController = service!!.cameraController
            var isMirror = false
            // Example: after flipping to the back camera, isMirror stays false whatever CamMirror
            // holds; after flipping to the front camera with CamMirror true, mirroring is turned
            // on.
            if (service!!.cameraController.isFrontFacing()) {
                val any: Any? =
                    FireStream.prefs.getBoolean("CamMirror").get()

                // The preference value must be a non-null Boolean; a null here makes the cast
                // throw.
                if (any as Boolean) {
                    isMirror = true
                }
            }

            cameraController.setMirrored(isMirror)
            // Preview mode is set from the same front-facing state that decided mirroring.
            service!!.streamEngine.setPreviewMode(service!!.cameraController.isFrontFacing())
        }
    }

    fun handleTouch(
        event: MotionEvent,
        mode: Float
    ): Float {
        // Returns 0f without touching the service when not bound.
        return if (isBound) {
            service!!.cameraController.handleTouch(event, mode)
        } else 0.toFloat()
    }

    fun setStreaming(newMode: Boolean) {
        if (isBound) {
            service!!.setCompanionMode(newMode)
        }
    }

    fun setZoom(level: Int) {
        if (isBound) {
            service!!.onStartStep(level)
        }
    }

    fun pauseRecording() {
        if (isBound) {
            service!!.stopProviderChat()
        }
    }

    fun resetStream() {
        if (isBound) {
            service!!.resetStream()
        }
    }

    fun refreshPreview() {
        if (isBound) {
            service!!.refreshPreview()
        }
    }

    fun setForeground(isForeground: Boolean, notification: Intent?) {
        // Like startRtmp, this only requires a non-null service, so it works after unbind.
        if (service != null) {
            service!!.setForeground(isForeground, notification)
        }
    }

    fun setActivity(context: LobbyActivityContext) {
        activity = context
    }

    fun setCropRegion(
        left: Float,
        top: Float,
        width: Int,
        height: Int
    ) {
        if (isBound) {
            service!!.cameraController.setCropRegion(left, top, width, height)
        }
    }

    fun setDelayUrl(url: String, delay: String) {
        if (isBound) {
            service!!.updateOverlay(url, delay)
        }
    }

    fun attachView(view: GLTextureView) {
        if (isBound) {
            service!!.attachGlView(view)
        }
    }

    fun setRunning(isRunning: Boolean) {
        if (service != null) {
            service!!.updateForegroundNotification(isRunning)
            // Stopping also calls refresh, which itself needs isBound, so after unbind only the
            // notification update happens.
            if (!isRunning) {
                refresh()
            }
        }
    }

    fun setAudio(mute: Boolean) {
        if (service != null) {
            service!!.setOverlayMuted(mute)
        }
    }

    fun setBitrate(type: Int) {
        if (service != null) {
            service!!.setStreamType(type)
        }
    }

    /** helper methods  */

    val isBound: Boolean
        get() = bound && service != null

}
