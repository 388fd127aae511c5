/*
 * Encodes frames that a GL thread draws into a MediaCodec input surface as H.264, and hands the
 * codec config and encoded buffers to an AudioSink that runs the output pipeline. The call order
 * is initCodec to create and configure the codec, then startEncoding to create the input surface,
 * point the GL thread at it and start this thread. The thread's run loop drains encoder output
 * until end of stream or an error, and stopEncoding or releaseCodec end it. The lock guards
 * inputSurface between the GL thread and releaseCodec, while the AudioSink flags audioReady,
 * pipeStarted and videoConfigSent coordinate the two sides.
 */
package com.melnolor.firestream.streamcore.engine;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import logging.Logger;
import state.HandlerMessages;
import overlay.OverlayDrawer;
import com.melnolor.firestream.streamcore.StreamCoreUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEncoder extends Thread implements SurfaceTexture.OnFrameAvailableListener {
    private int width;
    private int height;
    private int videoBitrate;
    private int halfBitrate;
    boolean running;
    private MediaCodec codec;
    private Surface inputSurface = null;
    /**
     * Taken both by the frame runnable on the GL thread and by releaseCodec, so a frame is never
     * posted with a surface that release has just cleared.
     */
    private Object lock = new Object();
    private Handler handler;
    private GlRenderer renderer;
    private long timestamp;
    private AudioSink audioSink;
    boolean configured;
    /**
     * Set only after codec.start succeeds in run; writeConfig and pump are called only while it is
     * true.
     */
    private AtomicBoolean started;

    VideoEncoder(GlRenderer renderer, Handler handler, AudioSink audioSink, StreamCoreUtils.Triple supportedSize) {
        this.handler = handler;
        this.renderer = renderer;
        this.codec = null;
        this.audioSink = audioSink;
        this.running = false;
        this.configured = false;
        this.started = new AtomicBoolean(false);
    }

    private void scheduleStop() { renderer.textureView.post(VideoEncoder.this::stopPipeline); }

    /**
     * Gives the GL thread a null surface, no callback and a zero timestamp in place of the encoder
     * surface.
     */
    private void stopPipeline() { renderer.textureView.postFrame((Surface) null, (Runnable) null, 0L); }

    /**
     * Exceptions from signalEndOfInputStream are swallowed so that scheduleStop still runs.
     */
    private void signalEndAndStop() { try { codec.signalEndOfInputStream(); } catch (Exception ignored) {}; scheduleStop(); }

    /**
     * initCodec must have succeeded first, because MediaCodec allows createInputSurface only after
     * configure and before start, and start happens later in run.
     */
    void startEncoding(long baseTime, MediaProjection mediaProjection, Bitmap resolutionBitmap, int mode, int mainTexture) {
        renderer.displayMode = 0;
        renderer.sourceMode = mode;
        renderer.mainTexture = mainTexture;
        renderer.mediaProjection = mediaProjection;
        renderer.bitmap = resolutionBitmap;
        this.timestamp = baseTime;
        GLThread thr = renderer.textureView;

        inputSurface = codec.createInputSurface();

        if (thr != null) {
            // The posted runnable passes itself as the callback to postFrame, along with the
            // surface and the base timestamp.
            thr.post(new Runnable() {
                @Override
                public void run() { synchronized (lock) { thr.postFrame(inputSurface, this, timestamp); } }
            });
        }

        audioSink.flushing = false;

        // Thread.start runs run on this thread; a Thread can be started once, so a second call on
        // the same instance throws IllegalThreadStateException.
        start();
    }

    void releaseCodec() {
        // The surface is cleared under the lock before the codec stops; errors from stopping an
        // already stopped codec are ignored.
        try { synchronized (lock) { inputSurface = null; } codec.stop(); codec.release(); } catch (Exception ignored) {}
        scheduleStop();
    }

    /**
     * vbr is in kbps, so vbr 2500 gives 2,500,000 bps. A null audioSink fails before any codec is
     * created.
     */
    void initCodec(int vw, int vh, int vbr) throws Exception {
        StreamCoreUtils.INSTANCE.logDebug("init encoder");
        this.frameRate = 30;
        this.bitrate = vbr * 1000;
        renderer.outputWidth = vw;
        renderer.outputHeight = vh;
        this.width = vw;
        this.height = vh;
        this.videoBitrate = vbr * 1000;
        this.halfBitrate = videoBitrate / 2;

        if (audioSink == null) {
            throw new Exception("GStream core not available");
        }


        try {
            codec = MediaCodec.createEncoderByType("video/avc");

        } catch (Exception e) {
            throw new Exception("Video encoder creation failed", e);
        }
        MediaCodecInfo info = codec.getCodecInfo();

        // A failed size and rate check is only logged; configuration goes on.
        if (!info.getCapabilitiesForType("video/avc").getVideoCapabilities().areSizeAndRateSupported(vw, vh, frameRate)) {
            Logger.info("Video size and fps support check failed");
        }

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", vw, vh);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame every 2 seconds, which is every 60 frames at 30 fps.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        // The value is in microseconds: 1000000 / 30 gives 33333, so the last frame is repeated
        // after about one frame time without new input.
        format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000000 / frameRate);
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT, 0x7F000789 // COLOR_FormatSurface
        );

        // CBR is requested only when the encoder reports support; otherwise the encoder's default
        // bitrate mode stays.
        if (info.getCapabilitiesForType("video/avc").getEncoderCapabilities().isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            Logger.debug("set Using BITRATE_MODE_CBR");
        }

        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            // On configure failure the codec is released and nulled, so configured stays false.
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            throw new Exception("Encoder configure failed", e);
        }

        StreamCoreUtils.INSTANCE.logDebug("Video Encoder configured");

        configured = true;
    }

    void setSink(OverlayDrawer overlayRenderer) {
        this.renderer.overlayRenderer = overlayRenderer;
    }

    /**
     * Both paths end in scheduleStop; the end-of-stream flag then comes out of the run loop, which
     * sends message 1.
     */
    void stopEncoding() {

        // on the main thread, signal end of stream from a worker thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new Thread(VideoEncoder.this::signalEndAndStop).start();

        } else {
            try { codec.signalEndOfInputStream(); } catch (Exception ignored) {}
            scheduleStop();
        }

    }

    int frameRate;

    private Bundle bitrateBundle;
    int bitrate;

    /**
     * This bitrate is in Mbps, unlike the kbps of initCodec: 2.5 gives 2,500,000 bps. Failures are
     * only logged.
     */
    public void setBitrate(float bitrate) {
        bitrateBundle = new Bundle(1);

        bitrateBundle.putInt("video-bitrate", (int)(bitrate * 1000 * 1000));
        try {
            codec.setParameters(bitrateBundle);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void run() {
        // Resets renderer state for a fresh session before the codec starts.
        renderer.overlayState = 0;
        renderer.bitmapTexture = 0;
        renderer.state = 0;
        renderer.virtualSurface = null;
        renderer.virtualDisplay = null;

        int n;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // The initial bitrate is applied again through setParameters once the codec is running.
        bitrateBundle = new Bundle(1);
        bitrateBundle.putInt("video-bitrate", videoBitrate);

        try {
            codec.start();
            codec.setParameters(bitrateBundle);
        } catch (Exception e) {
            Logger.info("EncoderVideo Video encoder failed to start:");
            Logger.info(e.toString());
            // On start failure error 2 is sent and the thread returns with running and started
            // still false.
            HandlerMessages.sendError(handler, 2);
            return;
        }

        running = true;
        started.set(true);

        renderer.overlayTexture = 0;
        Logger.info("EncoderVideo v.th.start");
        while (running) {
            int res;
            try {
                // A zero timeout makes the call non-blocking, so the loop spins; TRY_AGAIN_LATER
                // and OUTPUT_BUFFERS_CHANGED are simply passed over.
                n = codec.dequeueOutputBuffer(info, 0);
            } catch (Exception e) {
                Logger.info("EncoderVideo Video Encoder Failed");
                Logger.info(e.toString());
                HandlerMessages.sendCode(handler, 10);
                break;
            }

            if (n == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (n == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

            } else if (n == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                MediaFormat format = codec.getOutputFormat();
                Logger.info("encoder output format changed: %s", format);

                // For AVC, csd-0 holds the SPS and csd-1 the PPS.
                ByteBuffer sps = format.getByteBuffer("csd-0");
                ByteBuffer pps = format.getByteBuffer("csd-1");

                audioSink.onFormatChanged(sps, pps);


            } else if (n < 0) {
                Logger.warn("EncoderVideo unexpected result from encoder.dequeueOutputBuffer: %s", n);
            } else {
                ByteBuffer buffer;
                try {
                    buffer = codec.getOutputBuffer(n);
                } catch (Exception e) {
                    Logger.info("EncoderVideo Video Encoder: Failed to get buffer");
                    Logger.info(e.toString());
                    HandlerMessages.sendCode(handler, 10);
                    break;
                }
                // Config data is written to the sink only once per videoConfigSent; any later
                // config buffer is released and skipped.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {

                    if (audioSink.videoConfigSent) {
                        Logger.tag("v.th").log("EncoderVideo video config repeat!");
                        codec.releaseOutputBuffer(n, false);
                        continue;
                    }
                    if (started.get()) {
                        res = audioSink.writeConfig(buffer, info, width, height);
                        // writeConfig returns 0 on failure, which is reported as message 2 and the
                        // buffer dropped.
                        if (res == 0) {
                            handler.sendEmptyMessage(2);
                            Logger.info("EncoderVideo video config failure");
                            codec.releaseOutputBuffer(n, false);
                            continue;
                        }
                        audioSink.videoConfigSent = true;
                    }


                    // wait for the audio side, then for the pipeline, before releasing the config buffer
                    int watchdog = 0;
                    // Polls every 2 ms for up to 256 rounds, at least about 512 ms, before
                    // reporting message 2.
                    while (!audioSink.audioReady) {
                        Thread.yield();
                        try { Thread.sleep(2); } catch (InterruptedException e) { break; }
                        if (++watchdog > 256) {
                            handler.sendEmptyMessage(2);
                            Logger.info("EncoderVideo waited too long for audio to start (video)");
                            break;
                        }
                    }
                    // Without audio the config buffer is released and the pipeline is not started
                    // for it.
                    if (!audioSink.audioReady) {
                        codec.releaseOutputBuffer(n, false);
                        continue;
                    }

                    // The pipeline starts only after audio is ready.
                    audioSink.start();

                    watchdog = 0;
                    // Polls every 2 ms for up to 128 rounds, at least about 256 ms.
                    while (!audioSink.pipeStarted) {
                        Thread.yield();
                        try { Thread.sleep(2); } catch (InterruptedException e) { break; }
                        if (++watchdog > 128) {
                            handler.sendEmptyMessage(2);
                            Logger.info("EncoderVideo waited too long for pipe to start (video)");
                            break;
                        }
                    }
                    if (!audioSink.pipeStarted) {
                        continue;
                    }

                } else if (audioSink.pipeStarted) {
                    if (started.get()) {
                        res = audioSink.pump(buffer, info);
                        // A nonzero pump result is passed on as the handler code and ends the
                        // loop.
                        if (res != 0) {
                            HandlerMessages.sendCode(handler, res);
                            Logger.info("EncoderVideo video pump failure");
                            break;
                        }
                    }
                }

                try {
                    codec.releaseOutputBuffer(n, false);
                } catch (Exception e) {
                    Logger.info("EncoderVideo Video Encoder: Failed to release buffer");
                    Logger.info(e.toString());
                    HandlerMessages.sendCode(handler, 10);
                    break;
                }
                // The end-of-stream flag is checked after release; message 1 goes out with a 512
                // ms delay and the loop ends.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    StreamCoreUtils.INSTANCE.logInfo("video EOS reached");
                    handler.sendEmptyMessageDelayed(1, 512);
                    break;
                }
            }
        }

        // The pipeline is stopped whenever it was started, however the loop ended.
        if (audioSink.pipeStarted) {
            StreamCoreUtils.INSTANCE.logInfo("EncoderVideo stopping pipeline");
            audioSink.stop();
            audioSink.pipeStarted = false;
        }

        // running is still true when the loop ended by break; only then is the codec stopped here.
        if (running) {

            StreamCoreUtils.INSTANCE.logInfo("EncoderVideo stopping video encoder");

            try { codec.stop(); } catch (Exception e) { Logger.tag("v.th").log(e.toString()); }

            running = false;

            // Wakes one thread waiting on this object's monitor.
            synchronized (this) { notify(); }
        }

        renderer.refresh();
        Logger.tag("v.th").log("v.th.end");
        // Cleared so that initCodec is needed again before another session.
        configured = false;
    }
}
