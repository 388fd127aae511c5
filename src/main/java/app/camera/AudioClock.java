package app.camera;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The microphone: an AudioRecord (mono, 16-bit PCM) read on its own thread into chunks of
 * bufferSize bytes, one AAC frame (1024 samples) each. readChunk hands them out with their
 * timestamps, in microseconds from the base nanoTime stored in timestamp.
 */
public class AudioClock {
    private static final int SAMPLES_PER_CHUNK = 1024;
    private static final int CHANNELS = 1;

    /** Bytes in one chunk. */
    public final int bufferSize = SAMPLES_PER_CHUNK * 2 * CHANNELS;
    /** The System.nanoTime that chunk timestamps count from. */
    public long timestamp;

    private final int sampleRate;
    private final BlockingQueue<byte[]> chunks = new ArrayBlockingQueue<>(16);
    private final ConcurrentLinkedQueue<byte[]> spare = new ConcurrentLinkedQueue<>();
    private AudioRecord recorder;
    private Thread reader;
    private volatile boolean running;
    private volatile boolean failed;
    private long startOffsetUs = -1;
    private long samplesRead;
    private long chunkTimestamp;

    public AudioClock(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return CHANNELS;
    }

    /** Opens the microphone and starts reading; isRunning tells whether it started. */
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (running) return;
        try {
            int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, bufferSize) * 4);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = null;
                return;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.release();
                recorder = null;
                return;
            }
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return;
        }
        startOffsetUs = -1;
        samplesRead = 0;
        failed = false;
        running = true;
        final AudioRecord source = recorder;
        reader = new Thread(() -> readLoop(source), "AudioClock");
        reader.start();
    }

    private void readLoop(AudioRecord source) {
        while (running) {
            byte[] chunk = spare.poll();
            if (chunk == null) chunk = new byte[bufferSize];
            int filled = 0;
            while (running && filled < chunk.length) {
                int n = source.read(chunk, filled, chunk.length - filled);
                if (n < 0) {
                    failed = true;
                    running = false;
                    return;
                }
                filled += n;
            }
            try {
                while (running && !chunks.offer(chunk, 10, TimeUnit.MILLISECONDS)) { }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The next chunk, or null when none is ready yet. Throws IOException once the recorder has
     * stopped or failed and every chunk it read has been handed out.
     */
    public byte[] readChunk() throws IOException, InterruptedException {
        byte[] chunk = chunks.poll(5, TimeUnit.MILLISECONDS);
        if (chunk == null) {
            if (!running || failed) throw new IOException("audio recorder stopped");
            return null;
        }
        if (startOffsetUs < 0) {
            startOffsetUs = Math.max(0, (System.nanoTime() - timestamp) / 1000);
        }
        chunkTimestamp = startOffsetUs + samplesRead * 1000000L / sampleRate;
        samplesRead += chunk.length / (2 * CHANNELS);
        return chunk;
    }

    /** The timestamp of the chunk readChunk returned last, in microseconds. */
    public long getChunkTimestamp() {
        return chunkTimestamp;
    }

    /** Takes a chunk back for reuse once its bytes are copied. */
    public void recycle(byte[] chunk) {
        if (chunk != null && chunk.length == bufferSize) spare.offer(chunk);
    }

    public synchronized void stop() {
        running = false;
        if (reader != null) {
            try {
                reader.join(100);
            } catch (InterruptedException ignored) {
            }
            reader = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public synchronized void release() {
        stop();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
