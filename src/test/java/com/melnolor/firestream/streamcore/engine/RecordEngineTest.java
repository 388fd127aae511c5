/*
 * Runs the whole recording path once, ending at a TLS nginx ingest. Robolectric's MediaCodec
 * shadows supply encoders that copy input to output, a GLThread renders for the camera source, and
 * RecordEngine publishes to RtmpIngest. Messages the engine posts are kept as what/arg1 strings.
 * The test waits for the connection message, for recorded audio and video tags, and for the
 * message that follows stop, then reads nginx's error log to see the stream published and later
 * deleted.
 */
package com.melnolor.firestream.streamcore.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystemClock;

import app.camera.CameraSource;
import com.melnolor.firestream.streamcore.StreamCoreUtils;
import overlay.OverlayDrawer;
import state.StreamState;
import testsupport.EncoderOutputShadow;

@RunWith(RobolectricTestRunner.class)
public class RecordEngineTest {
    /** Stands for the service: the context RecordEngine is given is also the overlay drawer. */
    static class Service extends ContextWrapper implements OverlayDrawer {
        Service() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int draw(Canvas canvas) {
            return 0;
        }

        @Override
        public boolean isKeepAlive() {
            return false;
        }
    }

    @Test
    public void goesLiveOverTlsOnTheIngestAndStops() throws Exception {
        EncoderOutputShadow.microphoneInRealTime();
        // Both encoders copy each input buffer to the output unchanged, using 4096-byte input and
        // output buffers.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // Registers one AVC encoder that takes surface input with a 1920x1080 format and lists no
        // profile levels.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build()).build());
        LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();
        HandlerThread thread = new HandlerThread("service");
        thread.start();
        // Each message is stored as what/arg1. For example, a connection gives 0/ plus
        // PIPE_CONNECTED, and the step after stop gives 1/0.
        Handler handler = new Handler(thread.getLooper(), m -> messages.offer(m.what + "/" + m.arg1));
        GLThread gl = new GLThread();
        SSLContext platformContext = SSLContext.getDefault();
        HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try (RtmpIngest ingest = RtmpIngest.withTls()) {
            // The test alone trusts the ingest's certificate; hosts are checked as Android does.
            SSLContext.setDefault(ingest.trustingContext());
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
            Service service = new Service();
            StreamCoreUtils.Triple screen = new StreamCoreUtils.Triple();
            CameraSource camera = new CameraSource(service, handler,
                    (WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE), new StreamState(0), 0);
            GlRenderer renderer = new GlRenderer(gl, camera, screen);
            gl.attachRenderer(renderer);
            RecordEngine engine = new RecordEngine(handler);
            // EncoderSettings is an inner class, so it has to be created through the engine
            // instance.
            RecordEngine.EncoderSettings settings = engine.new EncoderSettings();
            settings.width = 1280;
            settings.height = 720;
            settings.bitrate = 3000;
            settings.sampleRate = 44100;
            settings.audioBitrate = 128;

            // init opens the TLS connection under the key engine, and the connected state arrives
            // as a what-0 message.
            assertTrue(engine.init(service, settings, renderer, screen, ingest.tlsUrl("engine"), 0));
            assertEquals("0/" + AudioSink.PIPE_CONNECTED, messages.poll(10, TimeUnit.SECONDS));
            assertTrue("encoders and microphone start", engine.start(service, new StreamState(0)));
            assertTrue(engine.isStarted());
            // Polls for up to 10 s until more than one audio tag and more than one video tag are
            // on record. Each pass rereads the whole FLV.
            for (int i = 0; i < 100 && !(recorded(ingest, 8) > 1 && recorded(ingest, 9) > 1); i++) Thread.sleep(100);
            assertTrue("audio and video recorded", recorded(ingest, 8) > 1 && recorded(ingest, 9) > 1);

            engine.stop();
            // Robolectric's clock does not move on its own, so it is advanced 2 s after stop.
            // Messages are then drained until 1/0 arrives, or until a poll waits 10 s in vain and
            // yields null, which fails the next check.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            String message;
            do {
                message = messages.poll(10, TimeUnit.SECONDS);
            } while (message != null && !message.equals("1/0"));
            assertEquals("stop step follows", "1/0", message);
            engine.release(0);
            engine.releaseCore();
            String log = "";
            // The log is reread every 100 ms for up to 5 s. (?s) lets .* cross line breaks, so the
            // publish of engine only has to appear somewhere before deleteStream.
            for (int i = 0; i < 50 && !log.contains("deleteStream"); i++) {
                Thread.sleep(100);
                log = new String(Files.readAllBytes(new File(ingest.dir, "error.log").toPath()));
            }
            assertTrue("published, then unpublished", log.matches("(?s).*publish: name='engine'.*deleteStream.*"));
        } finally {
            SSLContext.setDefault(platformContext);
            HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
            // Whether or not the test passed, the GL thread is asked to exit and given 2 s to
            // join, and the handler thread quits.
            gl.requestExit();
            gl.join(2000);
            thread.quit();
        }
    }

    /** How many audio (8) or video (9) tags the ingest recorded for the engine's key. */
    private static int recorded(RtmpIngest ingest, int type) throws java.io.IOException {
        // Rereads the FLV on each call and matches the type byte that RtmpIngest.recorded puts
        // first in every tag.
        return (int) ingest.recorded("engine").stream().filter(tag -> tag[0] == type).count();
    }
}
