package com.melnolor.firestream.streamcore.engine;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import logging.Logger;

/**
 * The render thread: owns one EGL context, draws the renderer into the preview view's surface on
 * every camera frame, and into the video encoder's input surface at the renderer's frame rate while
 * postFrame keeps being posted. It starts itself; requestExit ends it.
 */
public class GLThread extends HandlerThread {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final Handler handler;
    private GLTextureView.Renderer renderer;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;
    private EGLSurface idleSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface previewSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;
    private Surface encoderTarget;
    private boolean rendererReady;

    public GLThread() {
        super("GLThread");
        start();
        handler = new Handler(getLooper());
    }

    /** Runs r on this thread. */
    public void queueEvent(Runnable r) {
        handler.post(r);
    }

    /** Runs r on this thread. */
    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public void attachRenderer(GLTextureView.Renderer r) {
        post(() -> {
            if (renderer != r) {
                renderer = r;
                rendererReady = false;
                if (ensureEgl()) {
                    prepareRenderer();
                    previewChanged();
                }
            }
        });
    }

    /** Draws into st, the preview view's texture, from now on; null stops the preview. */
    public void setPreviewSurface(SurfaceTexture st) {
        if (!onThisThread()) {
            post(() -> setPreviewSurface(st));
            return;
        }
        destroySurface(previewSurface);
        previewSurface = EGL14.EGL_NO_SURFACE;
        if (st == null) {
            if (renderer != null) renderer.onPause();
            return;
        }
        if (!ensureEgl()) return;
        previewSurface = EGL14.eglCreateWindowSurface(display, config, st, new int[]{EGL14.EGL_NONE}, 0);
        if (previewSurface == null || previewSurface == EGL14.EGL_NO_SURFACE) {
            Logger.info("GLThread: preview surface failed %d", EGL14.eglGetError());
            previewSurface = EGL14.EGL_NO_SURFACE;
            return;
        }
        makeCurrent(previewSurface);
        prepareRenderer();
        previewChanged();
    }

    /** Makes sure the renderer has its GL objects and takes the preview's size again. */
    public void refreshPreview() {
        post(() -> {
            if (ensureEgl()) {
                prepareRenderer();
                previewChanged();
            }
        });
    }

    /** Tells the renderer the preview's size and draws it. */
    private void previewChanged() {
        if (renderer == null || previewSurface == EGL14.EGL_NO_SURFACE) return;
        int[] size = new int[2];
        EGL14.eglQuerySurface(display, previewSurface, EGL14.EGL_WIDTH, size, 0);
        EGL14.eglQuerySurface(display, previewSurface, EGL14.EGL_HEIGHT, size, 1);
        renderer.onSurfaceChanged(size[0], size[1]);
        renderer.onResume();
        requestRender();
    }

    /** Draws one preview frame soon, as after each new camera frame. */
    public void requestRender() {
        handler.removeCallbacks(drawPreview);
        handler.post(drawPreview);
    }

    private final Runnable drawPreview = () -> {
        if (renderer == null || previewSurface == EGL14.EGL_NO_SURFACE) return;
        makeCurrent(previewSurface);
        renderer.onDrawFrame();
        EGL14.eglSwapBuffers(display, previewSurface);
    };

    /**
     * Draws one video frame into surface, stamped with the time since baseTime (System.nanoTime),
     * then posts next after one frame interval. A null surface releases the encoder's surface and
     * ends the loop.
     */
    public void postFrame(Surface surface, Runnable next, long baseTime) {
        if (!onThisThread()) {
            post(() -> postFrame(surface, next, baseTime));
            return;
        }
        if (surface == null || !surface.isValid()) {
            releaseEncoderSurface();
            return;
        }
        long start = System.nanoTime();
        if (surface != encoderTarget && ensureEgl()) {
            releaseEncoderSurface();
            encoderSurface = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
            if (encoderSurface == null) encoderSurface = EGL14.EGL_NO_SURFACE;
            encoderTarget = surface;
        }
        GlRenderer output = renderer instanceof GlRenderer ? (GlRenderer) renderer : null;
        if (output != null && encoderSurface != EGL14.EGL_NO_SURFACE) {
            makeCurrent(encoderSurface);
            prepareRenderer();
            output.drawOutput();
            EGLExt.eglPresentationTimeANDROID(display, encoderSurface, start - baseTime);
            EGL14.eglSwapBuffers(display, encoderSurface);
        }
        if (next != null) {
            int fps = output != null && output.frameRate > 0 ? output.frameRate : 30;
            long waitMs = Math.max(0, 1000 / fps - (System.nanoTime() - start) / 1000000);
            handler.postDelayed(next, waitMs);
        }
    }

    /** Releases the renderer and EGL on this thread, then ends it. */
    public void requestExit() {
        post(() -> {
            if (renderer != null && rendererReady) {
                makeCurrent(idleSurface);
                renderer.onSurfaceDestroyed();
                if (renderer instanceof GlRenderer) ((GlRenderer) renderer).release();
            }
            rendererReady = false;
            releaseEncoderSurface();
            destroySurface(previewSurface);
            previewSurface = EGL14.EGL_NO_SURFACE;
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                destroySurface(idleSurface);
                EGL14.eglDestroyContext(display, context);
                EGL14.eglTerminate(display);
            }
            display = EGL14.EGL_NO_DISPLAY;
            quitSafely();
        });
    }

    private boolean onThisThread() {
        return Looper.myLooper() == getLooper();
    }

    /** Creates the display, a context that can feed a video encoder, and a pbuffer to bind it to. */
    private boolean ensureEgl() {
        if (display != EGL14.EGL_NO_DISPLAY) return true;
        EGLDisplay d = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (d == null || d == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(d, version, 0, version, 1)) {
            Logger.info("GLThread: no EGL display");
            return false;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(d, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Logger.info("GLThread: no EGL config");
            return false;
        }
        config = configs[0];
        context = EGL14.eglCreateContext(d, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        idleSurface = EGL14.eglCreatePbufferSurface(d, config,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        display = d;
        makeCurrent(idleSurface);
        return true;
    }

    /** Gives the renderer its GL objects once per context. */
    private void prepareRenderer() {
        if (renderer != null && !rendererReady && display != EGL14.EGL_NO_DISPLAY) {
            rendererReady = true;
            renderer.onSurfaceCreated(config);
        }
    }

    private void makeCurrent(EGLSurface surface) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, surface, surface, context);
        }
    }

    private void releaseEncoderSurface() {
        destroySurface(encoderSurface);
        encoderSurface = EGL14.EGL_NO_SURFACE;
        encoderTarget = null;
    }

    private void destroySurface(EGLSurface surface) {
        if (display != EGL14.EGL_NO_DISPLAY && surface != null && surface != EGL14.EGL_NO_SURFACE) {
            makeCurrent(idleSurface);
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
