package com.melnolor.firestream.streamcore.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.opengl.EGLConfig;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.camera.CameraSource;
import com.melnolor.firestream.streamcore.StreamCoreUtils;
import overlay.OverlayDrawer;

/**
 * Draws the stream's picture on the GL thread: the camera (or a screen capture, or a still bitmap)
 * from an external texture, with the overlay canvas laid over it. The preview goes to the view's
 * surface; drawOutput draws the outputWidth x outputHeight video frame for the encoder.
 */
public class GlRenderer implements GLTextureView.Renderer {

    private static final String VERTEX =
            "uniform mat4 uMvp;\nuniform mat4 uTex;\nattribute vec4 aPos;\nattribute vec4 aCoord;\n"
            + "varying vec2 vCoord;\nvoid main() {\n  gl_Position = uMvp * aPos;\n  vCoord = (uTex * aCoord).xy;\n}\n";
    private static final String FRAGMENT_EXTERNAL =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform samplerExternalOES uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\nvarying vec2 vCoord;\nuniform sampler2D uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    // Bitmaps have their first row at the top, textures at the bottom.
    private static final float[] BITMAP_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public OverlayDrawer overlayRenderer;
    /** The stream size the preview is laid out for. */
    public int width;
    public int height;
    public int frameRate = 30;
    /** 0 steady; 1 the camera changed; 2 the preview changed. Handled and cleared at the next frame. */
    public volatile int state;
    public GLThread textureView;
    /** Mirrors the preview. */
    public volatile boolean mirrored;
    /** 1 sends a black frame instead of the picture. */
    public volatile int displayMode;
    /** The output's rotation, a Surface.ROTATION_* value. */
    public int sourceMode;
    /** An external texture drawn instead of the camera; 0 for the camera. */
    public int mainTexture;
    /** When set, the screen is captured and streamed instead of the camera. */
    public MediaProjection mediaProjection;
    /** When set, this still picture is streamed instead of the camera. */
    public Bitmap bitmap;
    public int outputWidth;
    public int outputHeight;
    /** 1 when the last overlay draw produced a frame. */
    public int overlayState;
    public int bitmapTexture;
    public int overlayTexture;
    public Surface virtualSurface;
    public VirtualDisplay virtualDisplay;

    private final CameraSource cameraSource;
    private final StreamCoreUtils.Triple screenSize;
    private SurfaceTexture cameraTexture;
    private int cameraTextureId;
    private SurfaceTexture screenTexture;
    private int screenTextureId;
    private final float[] cameraMatrix = new float[16];
    private final float[] screenMatrix = new float[16];
    private final float[] identity = new float[16];
    private final float[] mvp = new float[16];
    private int externalProgram;
    private int plainProgram;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Bitmap uploadedBitmap;
    private int previewWidth;
    private int previewHeight;
    private boolean paused;
    private final FloatBuffer quad = floats(QUAD);
    private final FloatBuffer quadCoords = floats(QUAD_COORDS);
    private final FloatBuffer bitmapCoords = floats(BITMAP_COORDS);

    public GlRenderer(GLThread thread, CameraSource source, StreamCoreUtils.Triple screenSize) {
        this.textureView = thread;
        this.cameraSource = source;
        this.screenSize = screenSize;
        Matrix.setIdentityM(identity, 0);
        Matrix.setIdentityM(cameraMatrix, 0);
        Matrix.setIdentityM(screenMatrix, 0);
    }

    /** The texture the camera draws into; null until the GL thread has made it. */
    public SurfaceTexture getCameraTexture() {
        return cameraTexture;
    }

    /** Makes the GL objects if they are missing and takes the preview's size again. */
    public void requestViewportUpdate() {
        if (textureView != null) textureView.refreshPreview();
    }

    /** After the encoder stopped: back to the plain picture, and the preview redrawn. */
    public void refresh() {
        displayMode = 0;
        overlayState = 0;
        requestViewportUpdate();
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        externalProgram = program(FRAGMENT_EXTERNAL);
        plainProgram = program(FRAGMENT_2D);
        overlayTexture = 0;
        bitmapTexture = 0;
        uploadedBitmap = null;
        if (cameraTexture != null) cameraTexture.release();
        cameraTextureId = externalTexture();
        cameraTexture = new SurfaceTexture(cameraTextureId);
        cameraTexture.setOnFrameAvailableListener(st -> latch(st, cameraMatrix));
        if (cameraSource != null) cameraSource.startPreview(cameraTexture);
    }

    /** Takes the newest image of st on the GL thread, then redraws the preview. */
    private void latch(SurfaceTexture st, float[] matrix) {
        GLThread thread = textureView;
        if (thread == null) return;
        thread.post(() -> {
            try {
                st.updateTexImage();
                st.getTransformMatrix(matrix);
            } catch (RuntimeException e) {
                return; // released meanwhile
            }
            thread.requestRender();
        });
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    /** Draws the preview into the current surface. */
    @Override
    public void onDrawFrame() {
        if (paused) return;
        applyState();
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        drawPicture(mirrored, 0);
    }

    /** Draws the video frame into the current surface, the encoder's. */
    void drawOutput() {
        applyState();
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        if (displayMode == 1) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            int turns = sourceMode + (cameraSource != null && cameraSource.getRotation() == Surface.ROTATION_270 ? 2 : 0);
            drawPicture(cameraSource != null && cameraSource.isMirrored(), (turns % 4) * 90);
        }
        if (displayMode != 1 || (overlayRenderer != null && overlayRenderer.isKeepAlive())) {
            drawOverlay();
        }
    }

    /** The preview's surface is gone; the GL objects stay for the video. */
    @Override
    public void onSurfaceDestroyed() {
        paused = true;
        previewWidth = previewHeight = 0;
    }

    /** Frees the GL objects, on the GL thread before its context goes. */
    void release() {
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        releaseScreenCapture();
        GLES20.glDeleteTextures(4, new int[]{cameraTextureId, screenTextureId, overlayTexture, bitmapTexture}, 0);
        GLES20.glDeleteProgram(externalProgram);
        GLES20.glDeleteProgram(plainProgram);
        cameraTextureId = screenTextureId = overlayTexture = bitmapTexture = 0;
    }

    /** A changed camera or preview (state 1 or 2): the picture's transform is taken afresh. */
    private void applyState() {
        if (state != 0) {
            state = 0;
            Matrix.setIdentityM(cameraMatrix, 0);
        }
    }

    /** The picture source: a still bitmap, the captured screen, or the camera. */
    private void drawPicture(boolean mirror, int rotation) {
        Matrix.setIdentityM(mvp, 0);
        if (rotation != 0) Matrix.rotateM(mvp, 0, rotation, 0f, 0f, 1f);
        if (mirror) Matrix.scaleM(mvp, 0, -1f, 1f, 1f);
        if (bitmap != null) {
            if (bitmapTexture == 0 || uploadedBitmap != bitmap) {
                bitmapTexture = upload(bitmapTexture, bitmap);
                uploadedBitmap = bitmap;
            }
            draw(plainProgram, GLES20.GL_TEXTURE_2D, bitmapTexture, mvp, identity, bitmapCoords);
        } else if (mediaProjection != null) {
            startScreenCapture();
            draw(externalProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, screenTextureId, mvp, screenMatrix, quadCoords);
        } else {
            releaseScreenCapture();
            int texture = mainTexture != 0 ? mainTexture : cameraTextureId;
            draw(externalProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, mvp, cameraMatrix, quadCoords);
        }
    }

    /** Asks the overlay for its next frame and lays the last one over the picture. */
    private void drawOverlay() {
        if (overlayRenderer == null || outputWidth <= 0 || outputHeight <= 0) return;
        if (overlayBitmap == null || overlayBitmap.getWidth() != outputWidth || overlayBitmap.getHeight() != outputHeight) {
            overlayBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
            overlayState = 0;
        }
        if (overlayState == 1) {
            overlayTexture = upload(overlayTexture, overlayBitmap);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            draw(plainProgram, GLES20.GL_TEXTURE_2D, overlayTexture, identity, identity, bitmapCoords);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        overlayCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        overlayState = overlayRenderer.draw(overlayCanvas);
    }

    private void startScreenCapture() {
        if (virtualDisplay != null) return;
        screenTextureId = externalTexture();
        screenTexture = new SurfaceTexture(screenTextureId);
        screenTexture.setDefaultBufferSize(outputWidth, outputHeight);
        screenTexture.setOnFrameAvailableListener(st -> latch(st, screenMatrix));
        virtualSurface = new Surface(screenTexture);
        int dpi = screenSize != null && screenSize.getThird() > 0 ? screenSize.getThird() : 320;
        virtualDisplay = mediaProjection.createVirtualDisplay("stream", outputWidth, outputHeight, dpi, 0,
                virtualSurface, null, null);
    }

    private void releaseScreenCapture() {
        if (virtualDisplay != null) virtualDisplay.release();
        if (virtualSurface != null) virtualSurface.release();
        if (screenTexture != null) screenTexture.release();
        if (screenTextureId != 0) GLES20.glDeleteTextures(1, new int[]{screenTextureId}, 0);
        virtualDisplay = null;
        virtualSurface = null;
        screenTexture = null;
        screenTextureId = 0;
    }

    private void draw(int program, int target, int texture, float[] mvp, float[] texMatrix, FloatBuffer coords) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
    }

    private static int externalTexture() {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return id[0];
    }

    /** Copies bitmap into texture (made when 0); returns the texture. */
    private static int upload(int texture, Bitmap bitmap) {
        if (texture == 0) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            texture = id[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    private static int program(String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
