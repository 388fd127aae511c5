/*
 * Connects this texture view's surface lifecycle to a render thread and a renderer that are
 * supplied from outside. Once a thread is set, each surface event is posted to it with queueEvent,
 * so the preview surface and renderer are touched on that thread. The thread and the texture may
 * arrive in either order, and whichever comes second hands the stored texture over. The renderer
 * is attached only inside setGlThread, so it should be set first.
 */
package com.melnolor.firestream.streamcore.engine

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGLConfig
import android.util.AttributeSet
import view.AutoFitTextureView

class GLTextureView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AutoFitTextureView(context, attrs, defStyle) {

    /**
     * Read again inside queued events, so clearing it on detach makes pending events skip the
     * renderer.
     */
    private var renderer: Renderer? = null
    private var glThread: GLThread? = null
    private var surfaceTexture: SurfaceTexture? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        tagName = "GLTextureView"
        surfaceTextureListener = this
    }

    // The texture is handed to the GL thread only; callers never get it from here.
    override fun getSurfaceTexture(): SurfaceTexture? {
        return null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Shares the view's monitor with the @Synchronized setters, so exactly one of this path
        // and setGlThread posts the texture.
        synchronized(this) {
            log("onSurfaceTextureAvailable start")
            surfaceTexture = surface
            val localGlThread = glThread
            if (null != localGlThread) {
                localGlThread.queueEvent {
                    log("onSurfaceTextureAvailable mGLThread.setPreviewSurface(mSurfaceTexture);")
                    // The field is read when the event runs, so a texture destroyed before then is
                    // passed as null.
                    localGlThread.setPreviewSurface(surfaceTexture)
                }
            } else {
                log("onSurfaceTextureAvailable mGLThread is null")
            }
            super.onSurfaceTextureAvailable(surface, width, height)
            log("onSurfaceTextureAvailable end")
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        glThread?.let { localGlThread ->
            if (renderer != null) {
                localGlThread.queueEvent {
                    renderer?.onSurfaceChanged(width, height)
                }
            }
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        super.onSurfaceTextureDestroyed(surface)
        synchronized(this) {
            surfaceTexture = null
            log("GLTextureView onSurfaceTextureDestroyed")
            // Renderer teardown runs before the preview surface is cleared, in that order on the
            // GL thread.
            glThread?.queueEvent {
                renderer?.onSurfaceDestroyed()
                glThread?.setPreviewSurface(null)
            }
        }
        // Under the TextureView contract, false means the view does not release the SurfaceTexture
        // itself.
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        surfaceTexture = null
        renderer = null
        // Later surface events queue nothing until setGlThread is called again.
        glThread = null
    }

    @Synchronized
    fun setRenderer(mRenderer: Renderer) {
        renderer = mRenderer
    }

    @Synchronized
    fun setGlThread(thread: GLThread?) {

        log("setGlThread start")

        // Passing the current thread again neither re-attaches the renderer nor re-posts the
        // texture.
        if (glThread == thread) {
            log("setGlThread mGLThread already set!")
            return
        }

        thread?.also { localGlThread ->

            glThread = localGlThread
            renderer?.let { localGlThread.attachRenderer(it) }

            if (null != surfaceTexture) {
                localGlThread.queueEvent {
                    log("setGlThread mGLThread.setPreviewSurface(mSurfaceTexture);")
                    localGlThread.setPreviewSurface(surfaceTexture)
                }
            } else {
                log("setGlThread mSurfaceTexture is null")
            }
        } ?: log("setGlThread glThread is null")
    }

    /**
     * This view calls only onSurfaceChanged and onSurfaceDestroyed; the other callbacks are not
     * called here.
     */
    interface Renderer {
        fun onSurfaceCreated(config: EGLConfig?)
        fun onSurfaceChanged(width: Int, height: Int)
        fun onResume()
        fun onPause()
        fun onDrawFrame()
        fun onSurfaceDestroyed()
    }

}
