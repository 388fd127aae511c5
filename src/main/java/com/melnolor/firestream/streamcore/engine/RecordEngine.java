/*
 * Runs one recording session over a shared renderer, an audio clock, two encoders and an AudioSink
 * output session. init stores the renderer, creates the clock and the session if none exists,
 * builds the video and audio encoders that both write into that session, then opens the output
 * path. start checks that both encoders are configured, starts the clock, and starts both encoders
 * from one System.nanoTime timestamp. stop halts the clock and video encoding and posts message 1.
 * release tears down the encoders and stops the session, while releaseCore releases the session
 * itself. Errors and mute changes reach the main handler as messages 3, 22 and 23.
 */
package com.melnolor.firestream.streamcore.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.camera.AudioClock;
import logging.Logger;
import com.melnolor.firestream.streamcore.StreamCoreUtils;
import com.melnolor.firestream.streamcore.R;
import params.StartParams;
import overlay.OverlayDrawer;

public class RecordEngine {

    /**
     * Plain holder read by init: width, height and bitrate go to the video codec, audioBitrate to
     * the audio codec, and sampleRate to the AudioClock; as a non-static inner class it needs an
     * enclosing RecordEngine to be created.
     */
    public class EncoderSettings {
        public int width;
        public int height;
        public int bitrate;
        public int audioBitrate;
        public int sampleRate;
    }

    /**
     * Receives what=1 after stop, 3 for errors with a String obj, 22 for audio mute and 23 for
     * video mode, each with a Boolean obj.
     */
    private Handler mainHandler;
    /**
     * Created only when null, so it survives across init calls; release stops it but keeps the
     * reference, and only releaseCore calls its release.
     */
    private AudioSink outputSession;
    public AudioEncoderThread audioEncoder;
    public VideoEncoder videoEncoder;
    private GlRenderer core;
    public String outputPath;
    /**
     * Kept from init so release can apply it to the session again before stopping; zero skips that
     * step.
     */
    private int outputLimit;
    /**
     * Set only after both encoders have been started in start, and cleared at the top of stop.
     */
    private boolean started = false;
    private AudioClock audioClock;

    public RecordEngine(Handler outerHandler) {
        mainHandler = outerHandler;

        outputSession = null;
        audioEncoder = null;
        videoEncoder = null;
    }

    /**
     * Builds the video encoder first, then the audio encoder, and refuses to replace either one
     * that is still set. Any failure, including those refusals, is rethrown as one generic
     * exception, and init answers it with release(0). If the audio step fails, the video encoder
     * is left assigned until that release clears it.
     */
    private void initEncoders(OverlayDrawer sourceView, RecordEngine.EncoderSettings q, StreamCoreUtils.Triple orientationMode) throws Exception {
        Logger.debug("RecordEngine initEncoders");
        try {
            if (videoEncoder != null) {
                throw new Exception("Error: video encoder was not shut down properly");
            }
            videoEncoder = new VideoEncoder(core, mainHandler, outputSession, orientationMode);
            videoEncoder.initCodec(q.width, q.height, q.bitrate);
            videoEncoder.setSink(sourceView);

            if (audioEncoder != null) {
                throw new Exception("Error: audio encoder was not shut down properly");
            }

            audioEncoder = new AudioEncoderThread(mainHandler, outputSession, audioClock);
            audioEncoder.configureCodec(q.audioBitrate);
        } catch (Exception ex) {
            Logger.debug("RecordEngine initEncoders error");
            throw new Exception("Error: Encoders setup failed");
        }
    }

    /**
     * Posts what=3 with the text in obj to the main handler.
     */
    private void sendError(String msg) {
        Message ma = mainHandler.obtainMessage(3);
        ma.obj = msg;
        mainHandler.sendMessage(ma);
    }

    /**
     * Returns false after release(0) on any exception. The clock is created before initEncoders
     * because the audio encoder takes it, and the session before the encoders because both write
     * into it. open runs only after both encoders are set up.
     */
    @SuppressLint("DefaultLocale")
    public boolean init(final Context context, RecordEngine.EncoderSettings q, GlRenderer _core,
                        StreamCoreUtils.Triple orientationMode,
                        String outputPath, int outputLimit)
    {
        Logger.debug("RecordEngine Init");

        core = _core;
        this.outputPath = outputPath;
        this.outputLimit = outputLimit;

        StreamCoreUtils.INSTANCE.logInfo(String.format("Init %dx%d @ %d kbps", q.width, q.height, q.bitrate));

        audioClock = new AudioClock(q.sampleRate);

        try {
            if (outputSession == null) {
                outputSession = new AudioSink(context, mainHandler);
            }
            // The context must also be an OverlayDrawer; a failed cast throws inside the try, so
            // it ends in release(0) and false.
            initEncoders((OverlayDrawer) context, q, orientationMode);
            outputSession.open(outputPath, outputLimit);
        } catch (Exception e) {
            StreamCoreUtils.INSTANCE.logInfo(e.toString());
            release(0);
            return false;
        }

        return true;
    }

    /**
     * Stops the clock, then the audio thread, then the video thread, then the session with the
     * given reason. Each thread is interrupted and joined for at most 20 ms; interruption of that
     * wait is ignored.
     */
    public void release(int reason) {
        Logger.debug("RecordEngine Release");

        StreamCoreUtils.INSTANCE.logInfo("release called");

        if (audioClock != null) {
            audioClock.release();
        }

        if (audioEncoder != null) {
            audioEncoder.interrupt();

            try {
                audioEncoder.join(20);
            } catch (InterruptedException e) {
            }

            // Still running after the 20 ms join, so the codec is released here instead of by the
            // thread itself.
            if (audioEncoder.running) {
                StreamCoreUtils.INSTANCE.logInfo("warn: audio thread didn't finish cleanly");
                audioEncoder.releaseCodec();
            }

            audioEncoder = null;
        }

        audioClock = null;

        if (videoEncoder != null) {
            videoEncoder.interrupt();

            try {
                videoEncoder.join(20);
            } catch (InterruptedException e) {
            }

            if (videoEncoder.running) {
                StreamCoreUtils.INSTANCE.logInfo("warn: video thread didn't finish cleanly");
                videoEncoder.releaseCodec();
            }

            videoEncoder = null;
        }

        if (outputSession != null) {
            if (outputLimit != 0) {
                outputSession.setOutputLimit(outputLimit);
            }
            outputSession.stop(reason);
        }
    }

    /**
     * The only method that releases the session; release merely stops it.
     */
    public void releaseCore() {
        Logger.debug("RecordEngine ReleaseCore");

        if (outputSession != null) {
            outputSession.release();
        }
    }

    /**
     * Takes effect only while the video encoder thread is alive, by writing the renderer's state
     * field.
     */
    public void setQuality(int value) {
        if (videoEncoder != null && videoEncoder.isAlive()) {
            core.state = value;
        }
    }

    /**
     * Fails with the localized startError message if either encoder is missing or unconfigured.
     * Fails with a raw English message if the clock does not report running after start. On
     * success both encoders share one start timestamp.
     */
    public boolean start(Context context, StartParams params) {
        Logger.debug("RecordEngine Start");

        String errorMessage = null;

        if (videoEncoder == null || !videoEncoder.configured) {
            errorMessage = "VideoEncoder not ready";
        } else if (audioEncoder == null || !audioEncoder.configured) {
            errorMessage = "AudioEncoder not ready";
        }

        if (errorMessage != null) {
            StreamCoreUtils.INSTANCE.logInfo(errorMessage);
            sendError(context.getString(R.string.startError));
            return false;
        }

        StreamCoreUtils.INSTANCE.logInfo("audio starting");

        if (audioClock != null) {
            audioClock.start();
        }

        if (audioClock != null && audioClock.isRunning()) {
            // Recording begins with audio silenced and the renderer in display mode 1, so
            // isAudioMuted and isVideoMuted both report true until the caller uses setAudioMuted
            // or setVideoMode.
            audioEncoder.silence = true;
            core.displayMode = 1;

            long timestamp = System.nanoTime();

            // Any exception from starting the audio encoder aborts before video starts and leaves
            // started false.
            try {
                if (audioEncoder != null) {
                    audioEncoder.setTimestamp(timestamp);
                    audioEncoder.start();
                }
            } catch (Exception e) {
                sendError(context.getString(R.string.startError));
                return false;
            }

            StreamCoreUtils.INSTANCE.logInfo("video starting");

            videoEncoder.startEncoding(timestamp, null, null, params.rotation, 0);
            started = true;

        } else {
            errorMessage =  "Error: Audio/Mic did not start!";

            sendError(errorMessage);

            return false;
        }

        return true;
    }

    public void stop() {
        started = false;

        Logger.debug("RecordEngine Stop");

        StreamCoreUtils.INSTANCE.logInfo("stop called");

        if (audioClock != null) {
            audioClock.stop();
        }

        // message 1 is delayed while a running video encoder stops
        int delay = 0;

        if (videoEncoder != null && videoEncoder.running) {
            // A running video encoder delays message 1 by 998 ms; with none running it is posted
            // with a delay of 0.
            delay = 998;
            videoEncoder.stopEncoding();
        }

        mainHandler.sendEmptyMessageDelayed(1, delay);
    }

    public boolean isAudioMuted() {
        // Requires the thread to be alive, so a stopped or never-started encoder reads as not
        // muted.
        return (audioEncoder != null && audioEncoder.isAlive() && audioEncoder.silence);
    }

    public boolean isStarted() { return this.started; }

    public boolean isVideoMuted() {
        // Only display mode 1 counts as muted here.
        return (videoEncoder != null && videoEncoder.isAlive() && core.displayMode == 1);
    }

    /**
     * Returns an empty string when no session exists yet.
     */
    public String getOutputPath() {
        return (outputSession != null ? outputSession.outputPath : "");
    }

    /**
     * 1 mutes, 2 toggles, and any other value unmutes. Example: silence true and value 2 gives 0,
     * so silence becomes false and message 22 carries false. Nothing happens when no audio encoder
     * exists.
     */
    public void setAudioMuted(int value) {
        if (audioEncoder != null) {
            if (value == 2) {
                value = audioEncoder.silence ? 0 : 1;
            }

            audioEncoder.silence = (value == 1);
            mainHandler.sendMessage(mainHandler.obtainMessage(22, value == 1));
        }
    }

    /**
     * 2 toggles between 0 and 1, treating any nonzero mode as on; other values are stored
     * unchanged. Example: mode 0 and value 2 gives 1 and posts message 23 with true.
     */
    public void setVideoMode(int value) {
        if (videoEncoder == null) {
            return;
        }

        if (value == 2) {
            value = core.displayMode != 0 ? 0 : 1;
        }

        core.displayMode = value;
        mainHandler.sendMessage(mainHandler.obtainMessage(23, value == 1));
    }

    /**
     * Does nothing before init has set the renderer.
     */
    public void setPreviewMode(boolean isFront) {
        if (core != null) {
            core.mirrored = isFront;
        }
    }
}
