/*
 * Pulls PCM chunks from an AudioClock, silences or scales them, and feeds them to an AAC-LC
 * MediaCodec encoder, handing its output to an AudioSink. The codec config goes to the sink once,
 * and frames go only while the sink is streaming. configureCodec must succeed before the thread
 * starts. run() then alternates between draining encoded output and queuing one input chunk until
 * running is cleared, a failure occurs or end of stream is reached. Failures post message 10 to
 * the handler, and end of stream posts message 1 after a delay.
 */
package com.melnolor.firestream.streamcore.engine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;

import app.camera.AudioClock;

import com.melnolor.firestream.streamcore.StreamCoreUtils;

import state.HandlerMessages;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioEncoderThread extends Thread {

    // Handler that receives the encoder's status messages
    private Handler handler;

    // Data source for PCM frames
    private AudioClock source;
    /**
     * Created and configured by configureCodec, started and stopped by run, and freed by
     * releaseCodec.
     */
    private MediaCodec codec;

    private AudioSink sink;
    /**
     * Set only when configureCodec fully succeeds, and cleared when run ends.
     */
    boolean configured;
    /**
     * Checked on every pass of the encoder loop; clearing it from another thread ends run.
     */
    boolean running;
    /**
     * Captured at configuration and passed to the sink with the codec config.
     */
    boolean stereo = false;
    int sampleRate = 0;
    /**
     * Set when run starts; config and frames reach the sink only while it is true.
     */
    private AtomicBoolean active;
    boolean silence; // feed silence instead of the recorded audio
    private volatile float gain = 1f; // applied to the recorded samples


    AudioEncoderThread(Handler h, AudioSink s, AudioClock a) {
        sink = s;
        handler = h;
        source = a;

        running = false;
        configured = false;
        codec = null;


        active = new AtomicBoolean(false);


    }

    /**
     * With a null or already released codec the resulting exception is caught, so a repeated call
     * does nothing.
     */
    void releaseCodec() {
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {

        }
    }

    /**
     * bitrate is in kbit/s, so 128 becomes 128000 bit/s. Only a missing sink throws; failures in
     * creation or configuration are logged and return with codec null and configured still false.
     */
    void configureCodec(int bitrate) throws Exception {

        MediaFormat format;

        if ( sink == null) throw (new Exception("GStream core not available"));


        try {
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        } catch (Exception e) {
            codec = null;

            StreamCoreUtils.INSTANCE.logInfo( "Audio encoder creation failed: " + e.toString());
            StreamCoreUtils.INSTANCE.logInfo( e.toString());
            return;
        }

        format = MediaFormat.createAudioFormat("audio/mp4a-latm", source.getSampleRate(), source.getChannelCount());

        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1000);
        // Sized to the source buffer so that every chunk read later fits in one input buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, source.bufferSize);


        try {
            stereo = source.getChannelCount() == 2;
            sampleRate = source.getSampleRate();
            codec.configure(format, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);

        } catch (Exception e) {

            StreamCoreUtils.INSTANCE.logInfo("Audio encoder configuration failed: " + e.toString());
            StreamCoreUtils.INSTANCE.logInfo(e.toString());
            // The created codec is released before the reference is dropped.
            codec.release();
            codec = null;

            return;
        }

        StreamCoreUtils.INSTANCE.logDebug("Audio Encoder configured");


        configured = true;
    }

    /**
     * gain is volatile, so the encoder thread picks up the new value with the next chunk.
     */
    public void setGain(float value) {
        gain = value;
    }

    /** Scales the 16-bit little-endian samples in place, clipped to their range. */
    private void applyGain(byte[] chunk) {
        // For bytes 0x00,0x40 the sample is 16384; with gain 2.5 that becomes 40960, is clipped to
        // 32767 and is written back as 0xFF,0x7F. A trailing odd byte is left as it is.
        for (int i = 0; i + 1 < chunk.length; i += 2) {
            int sample = (int) (((short) ((chunk[i] & 0xFF) | (chunk[i + 1] << 8))) * gain);
            sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
            chunk[i] = (byte) sample;
            chunk[i + 1] = (byte) (sample >> 8);
        }
    }

    /**
     * Writes straight into the source, which stamps the chunks that follow.
     */
    public void setTimestamp(final long value) {
        this.source.timestamp = value;
    }

    @Override
    public void run() {

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer inputBuffer, buf;
        int inputBufferIndex, outputBufferIndex;
        // Kept across chunks so that an end-of-stream buffer carries the last chunk's timestamp.
        long ts = 0;

        try {
            codec.start();
        } catch (Exception e) {
            StreamCoreUtils.INSTANCE.logError(e);
        }


        running = true;
        active.set(true);

        StreamCoreUtils.INSTANCE.logInfo("a.th.start");


        // Leaving this loop stops the encoder and ends the thread
        encoderLoop:
        while (true) {

            // A new input buffer is dequeued after each queued chunk
            inputBufferIndex = -1;

            // Main encoder loop
            while (true) {

                if (!running) break encoderLoop;



                try {
                    // Waits at most 1000 microseconds, so input feeding is never held up long by
                    // an empty output queue.
                    outputBufferIndex = codec.dequeueOutputBuffer(info, 1000);

                } catch (Exception e) {
                    StreamCoreUtils.INSTANCE.logInfo( "Audio Encoder Failed");
                    StreamCoreUtils.INSTANCE.logError(e);
                    HandlerMessages.send(handler, 10);
                    break encoderLoop;
                }
                if (outputBufferIndex >= 0) {

                    // Process the encoded output
                    try {
                        buf = codec.getOutputBuffer(outputBufferIndex);

                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // configSent lives on the sink, so once a config has been sent any
                            // repeated config buffer is released and dropped.
                            if (sink != null && sink.configSent) {
                                StreamCoreUtils.INSTANCE.logInfo("audio config repeat");
                                codec.releaseOutputBuffer(outputBufferIndex, false);
                                continue;
                            }
                            if (active.get()) {
                                // info buffer - configuration
                                if (sink.writeConfig(buf, info, stereo, sampleRate) == 0) {

                                    // A zero result counts as failure: the handler is told, the
                                    // buffer is released and configSent stays false.
                                    StreamCoreUtils.INSTANCE.logInfo("audio config failure");
                                    HandlerMessages.send(handler, 10);
                                    codec.releaseOutputBuffer(outputBufferIndex, false);
                                    continue;
                                }
                                if (sink != null) sink.configSent = true;
                            }


                        } else {
                            // Encoded frames are discarded until the sink is streaming.
                            if (sink != null && sink.streaming)
                                if (active.get()) {
                                    // real frames
                                    sink.writeFrame(buf, info);
                                }
                        }

                        // Every output buffer is released whether or not it was written out.
                        try {
                            codec.releaseOutputBuffer(outputBufferIndex, false);
                        } catch (IllegalStateException e) {
                        }

                        // Draining goes on until the codec marks end of stream.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            continue;
                        }

                        StreamCoreUtils.INSTANCE.logDebug("audio EOS reached");
                        // Tells the handler after one second that the audio stream has ended; the
                        // thread then leaves the loop.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } catch (IllegalStateException e) {
                        continue;
                    }
                    break encoderLoop;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Nothing to do on a format change
                    continue;
                }


                // Process the input
                if (inputBufferIndex < 0) {
                    // Reached only when no output was ready. An input slot is claimed once and
                    // kept until a chunk is queued into it.
                    try {
                        inputBufferIndex = codec.dequeueInputBuffer(1000);
                    } catch (Exception e) {
                        StreamCoreUtils.INSTANCE.logInfo( e.toString());
                        break encoderLoop;
                    }

                    // With no free slot, control goes back to draining output.
                    if (inputBufferIndex < 0) continue;
                }

                byte[] chunk;


                try {
                    // A null chunk leaves the claimed slot in place and the loop retries.
                    chunk = source.readChunk();
                    ts = source.getChunkTimestamp();


                } catch (IOException e) {

                    StreamCoreUtils.INSTANCE.logInfo("audio recorder failed (read) -- ending stream");

                    // Signal EOS
                    try {
                        // An empty buffer flagged as end of stream is queued, and the loop keeps
                        // draining until the codec emits that flag.
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, ts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } catch (Exception e2) {
                        break encoderLoop;
                    }
                    break;
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without signalling end of stream.
                    break encoderLoop;
                }catch (Exception e)
                {
                    StreamCoreUtils.INSTANCE.logInfo("null ar handler");
                    StreamCoreUtils.INSTANCE.logInfo(e.toString());
                    break encoderLoop;
                }


                if (chunk != null) {

                    inputBuffer = null;
                    try {
                        inputBuffer = codec.getInputBuffer(inputBufferIndex);
                    } catch (Exception e) {

                        StreamCoreUtils.INSTANCE.logInfo( e.toString());
                    }


                    if (inputBuffer == null) {
                        HandlerMessages.send(handler, 10);
                        StreamCoreUtils.INSTANCE.logInfo("got a null input buffer (audio encoder)");
                        break encoderLoop;
                    }

                    // Silence zeroes the bytes but keeps their length and timestamp, so stream
                    // timing continues unbroken.
                    if (silence) {

                        Arrays.fill(chunk, (byte)0);

                    } else if (gain != 1f) {
                        applyGain(chunk);
                    }

                    ((Buffer) inputBuffer).clear();
                    inputBuffer.put(chunk);


                    try {
                        // A failure to queue is ignored, and the chunk is still recycled.
                        codec.queueInputBuffer(inputBufferIndex, 0, chunk.length, ts, 0);
                    } catch (Exception e) {

                    }

                    // Hands the array back to the source for reuse, so it must not be touched
                    // after this.
                    source.recycle(chunk);
                    // Leaves the inner loop so that the next pass starts with no input slot
                    // claimed.
                    break;
                }
            }
        }

        // Runs only when the loop ended for a reason other than running being cleared; in that
        // case the codec is stopped here.
        if (running) {

            StreamCoreUtils.INSTANCE.logDebug("stopping audio encoder");
            try {
                codec.stop();
            } catch (Exception e) {

                StreamCoreUtils.INSTANCE.logInfo( e.toString());
            }

            running = false;
        }

        StreamCoreUtils.INSTANCE.logInfo("a.th.end");

        // Marks the codec as unconfigured once the thread finishes.
        configured = false;


    }


}
