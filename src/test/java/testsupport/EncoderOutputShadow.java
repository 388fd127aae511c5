package testsupport;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Robolectric's MediaCodec hands each input buffer back as output with the input's flags, and an
 * encoder fed by a surface gets no input. This one puts out what a device's encoders do: the AAC
 * encoder's first buffer is its codec config, and the AVC encoder, as if its surface were drawn
 * on, gives SPS and PPS as its config, then a frame every 33 ms, a key frame every 30, and its
 * end-of-stream buffer once its input is ended.
 */
@Implements(MediaCodec.class)
public class EncoderOutputShadow extends ShadowMediaCodec {
    private static final byte[] CONFIG = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80,
            (byte) 0xBF, 0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
    private boolean configQueued;

    /** The microphone gives its samples (16-bit mono, 44.1 kHz) in real time, as a device's does. */
    public static void microphoneInRealTime() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / 88200);
                } catch (InterruptedException e) {
                    return AudioRecord.ERROR_DEAD_OBJECT;
                }
                return sizeInBytes;
            }
        });
    }

    private int frames;
    private long nextFrameAt;
    private volatile boolean inputEnded;
    private boolean endQueued;
    private volatile boolean stopped;

    @Override
    @Implementation
    protected void native_start() {
        stopped = false;
        super.native_start();
    }

    /** A stopped or released codec refuses its buffers, as a device's does, so a loop polling it ends. */
    @Implementation
    protected void native_stop() {
        stopped = true;
    }

    @Implementation
    protected void native_release() {
        stopped = true;
    }

    @Override
    @Implementation
    protected int native_dequeueInputBuffer(long timeoutUs) {
        if (stopped) throw new IllegalStateException("codec stopped");
        return super.native_dequeueInputBuffer(timeoutUs);
    }

    @Override
    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        super.native_queueInputBuffer(index, offset, size, presentationTimeUs,
                configQueued ? flags : flags | MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        configQueued = true;
    }

    @Override
    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (stopped) throw new IllegalStateException("codec stopped");
        if (getInputFormat().getString(MediaFormat.KEY_MIME).startsWith("video/")
                && !endQueued && (inputEnded || System.currentTimeMillis() >= nextFrameAt)) {
            int index = native_dequeueInputBuffer(0);
            if (index >= 0 && inputEnded) {
                super.native_queueInputBuffer(index, 0, 0, frames * 33_333L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endQueued = true;
            } else if (index >= 0) {
                ByteBuffer in = getBuffer(true, index);
                in.clear();
                boolean config = !configQueued, key = frames % 30 == 0;
                in.put(config ? CONFIG : new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) frames, 1, 2, 3});
                super.native_queueInputBuffer(index, 0, in.position(), frames * 33_333L,
                        config ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                if (config) configQueued = true;
                else frames++;
                nextFrameAt = System.currentTimeMillis() + 33;
            }
        }
        return super.native_dequeueOutputBuffer(info, timeoutUs);
    }

    /** The end-of-stream buffer goes in on the thread that takes the output, as the frames do. */
    @Implementation
    public void signalEndOfInputStream() {
        inputEnded = true;
    }
}
