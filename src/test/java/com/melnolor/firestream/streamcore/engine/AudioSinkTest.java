/*
 * Exercises AudioSink against a real nginx ingest started by RtmpIngest. Codec configs plus 30
 * audio and 30 video frames must come back in the recorded FLV with their payloads intact. Refused
 * and dropped connections must be posted to the handler, and a TLS ingest must fail until its
 * certificate is trusted and names the host. Pipe states arrive on a handler thread that feeds the
 * arg1 of each what-0 message into pipeStates, which the tests poll with a 10 s timeout.
 */
package com.melnolor.firestream.streamcore.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;


import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioSinkTest {
    /**
     * Fixed codec config bytes fed to the sink. The test only compares them with what the ingest
     * recorded.
     */
    private static final byte[] ASC = {0x12, 0x08};
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF};
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x3C, (byte) 0x80};

    /**
     * Holds the arg1 of each what-0 message the sink posts. Other messages make the callback
     * return false and fall through to the handler's empty default.
     */
    private final LinkedBlockingQueue<Integer> pipeStates = new LinkedBlockingQueue<>();
    private final HandlerThread thread = new HandlerThread("sink-test");
    private Handler handler;

    /**
     * Starts the shared thread, so each test may call this once; starting the same HandlerThread a
     * second time throws. offer always succeeds on this unbounded queue, so matched messages count
     * as handled.
     */
    private AudioSink newSink() {
        thread.start();
        handler = new Handler(thread.getLooper(), m -> m.what == 0 && pipeStates.offer(m.arg1));
        return new AudioSink(RuntimeEnvironment.getApplication(), handler);
    }

    @After
    public void tearDown() {
        thread.quit();
    }

    private static MediaCodec.BufferInfo info(int size, long ptsUs, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, size, ptsUs, flags);
        return info;
    }

    /**
     * Joins NALs into an Annex B stream, placing each behind a four-byte big-endian 1 (00 00 00
     * 01). SPS and PPS need 8+4 and 4+4 bytes, giving a 20-byte array.
     */
    private static byte[] annexB(byte[]... nals) {
        ByteBuffer b = ByteBuffer.allocate(Arrays.stream(nals).mapToInt(n -> n.length + 4).sum());
        for (byte[] nal : nals) b.putInt(1).put(nal);
        return b.array();
    }

    /**
     * Builds a recognisable payload in which every byte is index+1 except the first, which is
     * type. For example, frame(0x21, 2, 40) is 0x21 followed by 39 bytes of 3.
     */
    private static byte[] frame(int type, int index, int length) {
        byte[] nal = new byte[length];
        Arrays.fill(nal, (byte) (index + 1));
        nal[0] = (byte) type;
        return nal;
    }

    @Test
    public void publishesConfigsAndFramesThatTheIngestRecords() throws Exception {
        try (RtmpIngest ingest = new RtmpIngest()) {
            AudioSink sink = newSink();
            sink.open(ingest.url("cam"), 0);
            // open reports its outcome through the handler rather than through a return value, so
            // the test waits for PIPE_CONNECTED there.
            assertEquals(Integer.valueOf(AudioSink.PIPE_CONNECTED), pipeStates.poll(10, TimeUnit.SECONDS));

            // The audio overload takes a flag and the sample rate, and the video overload takes
            // width and height. Both must return 1 for a buffer flagged BUFFER_FLAG_CODEC_CONFIG.
            assertEquals(1, sink.writeConfig(ByteBuffer.wrap(ASC), info(2, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG), false, 44100));
            byte[] config = annexB(SPS, PPS);
            assertEquals(1, sink.writeConfig(ByteBuffer.wrap(config), info(config.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG), 1280, 720));
            sink.start();
            // Interleaves 30 audio frames 23.22 ms apart with 30 video frames 33.333 ms apart.
            // Indices 0, 10 and 20 are flagged as key frames and get a different first byte, and
            // pump must return 0 while the pipe is up.
            for (int i = 0; i < 30; i++) {
                byte[] aac = frame(0x21, i, 40);
                sink.writeFrame(ByteBuffer.wrap(aac), info(aac.length, i * 23_220L, 0));
                byte[] video = annexB(frame(i % 10 == 0 ? 0x65 : 0x41, i, 60));
                assertEquals(0, sink.pump(ByteBuffer.wrap(video), info(video.length, i * 33_333L,
                        i % 10 == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)));
            }
            sink.stop();

            List<byte[]> tags = null;
            // nginx writes the FLV as data arrives, so the file is polled every 100 ms, for up to
            // 5 s, until it holds at least 60 tags, one per frame sent. A shorter list still
            // reaches the assertions and fails there.
            for (int i = 0; i < 50 && (tags == null || tags.size() < 60); i++) {
                Thread.sleep(100);
                tags = ingest.recorded("cam");
            }
            // Sequence headers are the tags whose second data byte is 0. In the audio one, two
            // bytes precede the config, so the config starts at index 3.
            byte[] aacHeader = find(tags, 8, (byte) 0xAE, (byte) 0);
            assertNotNull("AAC sequence header recorded", aacHeader);
            assertArrayEquals(ASC, Arrays.copyOfRange(aacHeader, 3, aacHeader.length));
            byte[] avcHeader = find(tags, 9, (byte) 0x17, (byte) 0);
            assertNotNull("AVC sequence header recorded", avcHeader);
            // In the video header, the configuration record starts at index 6. Inside it, SPS
            // starts at offset 8, and PPS runs from 11 + SPS.length, which is 19, to the end.
            byte[] record = Arrays.copyOfRange(avcHeader, 6, avcHeader.length);
            assertArrayEquals(SPS, Arrays.copyOfRange(record, 8, 8 + SPS.length));
            assertArrayEquals(PPS, Arrays.copyOfRange(record, 11 + SPS.length, record.length));

            int audioFrames = 0, videoFrames = 0;
            // Frames are the tags whose second data byte is 1. They are compared in recording
            // order against a payload rebuilt from a running count, so a lost, duplicated or
            // reordered frame fails.
            for (byte[] tag : tags) {
                if (tag[0] == 8 && tag[2] == 1) {
                    assertArrayEquals(frame(0x21, audioFrames++, 40), Arrays.copyOfRange(tag, 3, tag.length));
                } else if (tag[0] == 9 && tag[2] == 1) {
                    int index = videoFrames++;
                    // Each video frame must start with 0x17 at key frames and 0x27 otherwise.
                    // Bytes 6 to 9 must hold the length 60 that replaced the start code, and the
                    // NAL itself follows from index 10.
                    assertEquals(index % 10 == 0 ? 0x17 : 0x27, tag[1] & 0xFF);
                    assertEquals(60, ByteBuffer.wrap(tag, 6, 4).getInt());
                    assertArrayEquals(frame(index % 10 == 0 ? 0x65 : 0x41, index, 60), Arrays.copyOfRange(tag, 10, tag.length));
                }
            }
            assertEquals(30, audioFrames);
            assertEquals(30, videoFrames);
            // The queue must still be empty after stop, so the sink's own stop posts nothing.
            assertTrue("no state posted for a local stop", pipeStates.isEmpty());
        }
    }

    /**
     * Returns the first tag of the given type whose first two data bytes match, or null if none
     * does. The length check guards the reads of tag[1] and tag[2].
     */
    private static byte[] find(List<byte[]> tags, int type, byte first, byte second) {
        for (byte[] tag : tags) {
            if (tag[0] == type && tag.length > 2 && tag[1] == first && tag[2] == second) return tag;
        }
        return null;
    }

    @Test
    public void refusedAndDroppedConnectionsReachTheHandler() throws Exception {
        AudioSink sink = newSink();
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the sink's connection is refused.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        sink.open("rtmp://127.0.0.1:" + closedPort + "/live/key", 0);
        Integer refused = pipeStates.poll(10, TimeUnit.SECONDS);
        assertNotNull(refused);
        assertTrue("failed state below 2", refused < 2);

        RtmpIngest ingest = new RtmpIngest();
        try {
            sink.open(ingest.url("drop"), 0);
            assertEquals(Integer.valueOf(AudioSink.PIPE_CONNECTED), pipeStates.poll(10, TimeUnit.SECONDS));
        } finally {
            ingest.close();
        }
        assertEquals(Integer.valueOf(AudioSink.PIPE_DROPPED), pipeStates.poll(10, TimeUnit.SECONDS));
        assertEquals(AudioSink.PIPE_DROPPED, sink.pump(ByteBuffer.wrap(new byte[]{0, 0, 1, 0x41}), info(4, 0, 0)));
    }

    @Test
    public void tlsIngestFailsUnlessItsCertificateIsTrustedAndNamesTheHost() throws Exception {
        AudioSink sink = newSink();
        // SSLContext.setDefault and the default hostname verifier are process-wide, so the
        // originals are saved here and restored in finally.
        SSLContext platformContext = SSLContext.getDefault();
        HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try (RtmpIngest ingest = RtmpIngest.withTls()) {
            sink.open(ingest.tlsUrl("key"), 0);
            // With the platform defaults, the ingest's self-signed certificate is not trusted and
            // the open fails.
            assertEquals("untrusted", Integer.valueOf(AudioSink.PIPE_FAILED), pipeStates.poll(10, TimeUnit.SECONDS));

            SSLContext.setDefault(ingest.trustingContext());
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
            sink.open("rtmps://localhost:" + ingest.tlsPort + "/live/key", 0);
            assertEquals("not named", Integer.valueOf(AudioSink.PIPE_FAILED), pipeStates.poll(10, TimeUnit.SECONDS));
            // The trusted certificate, reached at the IP it names, connects. Only that combination
            // succeeds.
            sink.open(ingest.tlsUrl("key"), 0);
            assertEquals(Integer.valueOf(AudioSink.PIPE_CONNECTED), pipeStates.poll(10, TimeUnit.SECONDS));
            sink.stop();
        } finally {
            SSLContext.setDefault(platformContext);
            HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
        }
    }
}
