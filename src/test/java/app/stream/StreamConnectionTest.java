/*
 * Drives StreamService through a StreamConnection the way the home screen does: a Client activity
 * binds it and records each message's what in order. Tests start RTMP to a local RtmpIngest and
 * wait on those codes: 12 when connected, 7 when live, 8 when stopped, 15 when reconnecting and 19
 * for a refused retry. Meanwhile they check the service's windows, prefs and engine flags. until
 * and idle advance the main looper's clock while the ingest and encoders run on real threads. The
 * last test checks the web overlay's URL and its drawing into video frames.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import app.drawer.LobbyActivityContext;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.melnolor.firestream.FireStream;
import com.melnolor.firestream.R;
import com.melnolor.firestream.network.ServerOverride;
import com.melnolor.firestream.streamcore.StreamCoreUtils;
import com.melnolor.firestream.streamcore.StreamService;
import com.melnolor.firestream.streamcore.engine.GLTextureView;
import com.melnolor.firestream.streamcore.engine.RtmpIngest;
import common.SmartStreamListener;
import standin.StandInServer;
import standin.State;
import testsupport.EncoderOutputShadow;
import testsupport.StreamingDeviceKt;

/** A bound StreamService going live on the local nginx ingest, as the home screen drives it. */
@RunWith(RobolectricTestRunner.class)
public class StreamConnectionTest {
    /**
     * Keeps every message's what in arrival order; tests clear the list when only later messages
     * should count.
     */
    public static class Client extends LobbyActivityContext implements SmartStreamListener {
        final List<Integer> messages = new ArrayList<>();

        @Override
        public void onMessage(Message msg) {
            messages.add(msg.what);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<StreamService> controller;
    private StreamService service;
    private Client client;
    private StreamConnection connection;
    private final RxSharedPreferences prefs = FireStream.prefs;

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Binding completes through the main looper, so idle() must run before isBound can be checked.
     * The service is then resumed and given a view to render into.
     */
    @Before
    public void bindService() {
        controller = StreamingDeviceKt.streamingDevice();
        service = controller.get();
        client = Robolectric.buildActivity(Client.class).setup().get();
        connection = new StreamConnection(client);
        connection.bind(new Intent(app, StreamService.class), app);
        idle();
        assertTrue(connection.isBound());
        connection.resumeService();
        connection.attachView(new GLTextureView(app, null));
    }

    /**
     * Destroys the service after each test, so no stream or window carries over to the next one.
     */
    @After
    public void destroyService() {
        controller.destroy();
    }

    @Test
    public void goesLiveWithCountdownAndStreamBarThenStops() throws Exception {
        // The engine is checked later to have picked up this muted-audio pref.
        prefs.getBoolean("mtaud").set(true);
        State.Account account = server.state.twitch("streamer");
        prefs.getString("setok").set("Bearer " + server.state.newSession(account));
        // The heartbeat URL is built from the account id; the server records each heartbeat on
        // that account.
        prefs.getString("goHtBeat").set("https://api.melnolor.com/kappa/v2/mobile/" + account.id + "/1/live");
        prefs.getBoolean("smartStSett").set(true);
        // Shown later as the bar's follower count, "5".
        prefs.getLong("flcnt").set(5L);
        connection.setDatabase(FireStream.Companion.getDatabase());
        connection.startStream(1, "streamer", account.providerId, "key", account.accessToken);
        // The heartbeat checked below carries live-sjc, the first label of this template's host,
        // together with this room.
        connection.startTemplateStream("room-7", 1, "rtmp://live-sjc.twitch.tv/app/{stream_key}", "key", 720, 3f);
        connection.setSmartStreamEnabled(true);
        // The countdown is the first child of the aux view; the watcher records each text it
        // shows.
        TextView count = (TextView) ((ViewGroup) service.auxHooks.getView()).getChildAt(0);
        List<String> counted = new ArrayList<>();
        count.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int c, int a) {}
            public void onTextChanged(CharSequence s, int start, int b, int c) {}
            public void afterTextChanged(Editable s) {
                counted.add(s.toString());
            }
        });
        try (RtmpIngest ingest = new RtmpIngest()) {
            connection.startRtmp(ingest.url("home"));
            // Message 12 must come before 7, since the countdown runs between them.
            until("connected", () -> client.messages.contains(12));
            assertFalse("the countdown runs first", client.messages.contains(7));
            until("live", () -> client.messages.contains(7));
            // The countdown shows exactly 3, 2 and 1, in that order.
            assertEquals(List.of("3", "2", "1"), counted);
            assertTrue(connection.isReady());
            Notification live = shadowOf(service).getLastForegroundNotification();
            // The foreground notification's tap must carry the SHOW_HOME action.
            assertEquals("the tap opens home", "com.melnolor.firestream.SHOW_HOME",
                    shadowOf(live.contentIntent).getSavedIntent().getAction());

            View bar = barView();
            assertEquals(View.VISIBLE, bar.getVisibility());
            TextView timer = bar.findViewById(R.id.timerText);
            until("the timer counts", () -> timer.getText().toString().equals("00:00:01"));
            until("the smart-start heartbeat", () -> {
                // Locks server.state while reading the account's heartbeat list.
                synchronized (server.state) {
                    return !account.heartbeats.isEmpty();
                }
            });
            // The first heartbeat's body must be exactly this JSON.
            assertEquals("{\"region\":\"live-sjc\",\"room\":\"room-7\"}", account.heartbeats.get(0).toString());
            // Asks the pubsub for 12 viewers on each step until it reports a positive count and
            // the bar shows 12.
            until("viewers from the channel's pubsub", () -> server.pubsub.viewCount("streamer", 12) > 0
                    && text(bar, R.id.viewerCountText).equals("12"));
            assertEquals("followers", "5", text(bar, R.id.followCountText));
            // With shwViCnt on, the viCnt pref receives 30 while the bar shows 0.
            prefs.getBoolean("shwViCnt").set(true);
            until("hidden viewer count", () -> server.pubsub.viewCount("streamer", 30) > 0
                    && prefs.getInteger("viCnt").get() == 30);
            assertEquals("hidden viewer count", "0", text(bar, R.id.viewerCountText));

            assertTrue("muted audio pref reaches the engine", service.streamEngine.isAudioMuted());
            // The toggle flips the engine's mute and writes the new state back to the pref; idle
            // lets it run.
            connection.toggleAudio();
            idle();
            assertFalse(service.streamEngine.isAudioMuted());
            assertFalse("the engine's state reaches the pref", prefs.getBoolean("mtaud").get());

            connection.stopRtmp();
            // Message 8 marks the stop, after which isReady must be false.
            until("stopped", () -> client.messages.contains(8));
            assertFalse(connection.isReady());
        }
    }

    @Test
    public void aPhoneCallMutesTheStreamWithAutoMuteOnUntilItEnds() throws Exception {
        // Auto-mute makes a ringing call mute both audio and video until the call state returns to
        // idle.
        prefs.getBoolean("amute").set(true);
        try (RtmpIngest ingest = new RtmpIngest()) {
            connection.startRtmp(ingest.url("home"));
            until("live", () -> client.messages.contains(7));
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
            idle();
            assertTrue("audio muted", service.streamEngine.isAudioMuted());
            assertTrue("video muted", service.streamEngine.isVideoMuted());
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            until("restored", () -> !service.streamEngine.isAudioMuted() && !service.streamEngine.isVideoMuted());
            // Audio muted by hand before the next call stays muted when that call ends.
            connection.toggleAudio();
            idle();
            assertTrue(service.streamEngine.isAudioMuted());
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
            idle();
            assertTrue("video muted again", service.streamEngine.isVideoMuted());
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            // Only video comes back, because audio was muted by hand before the call.
            until("video restored", () -> !service.streamEngine.isVideoMuted());
            assertTrue("audio stays muted", service.streamEngine.isAudioMuted());
        }
    }

    @Test
    public void droppedConnectionReconnectsAndRefusedRetriesGoOn() throws Exception {
        // Makes the microphone's encoder output run in real time.
        EncoderOutputShadow.microphoneInRealTime();
        int port;
        try (RtmpIngest ingest = new RtmpIngest()) {
            // The port is kept so the ingest can later come back on the same address.
            port = ingest.port;
            connection.startRtmp(ingest.url("home"));
            until("live", () -> client.messages.contains(7));
            // Clears the list so that the reconnect waits below see only messages sent after going
            // live.
            client.messages.clear();
        }
        // Closing the ingest drops the connection: message 15 arrives, the connection still counts
        // as streaming, and the timer shows the pausing text.
        until("reconnecting", () -> client.messages.contains(15));
        assertTrue(connection.isStreaming());
        assertEquals(service.getString(R.string.stream_pausing), text(barView(), R.id.timerText));
        // With the ingest down, the first retries are refused and each leads to the next.
        until("two refused retries", () -> client.messages.stream().filter(m -> m == 19).count() >= 3);
        client.messages.clear();
        // Restarting on the saved port lets the pending retries reach a listener again.
        try (RtmpIngest again = new RtmpIngest(port)) {
            until("live again", () -> client.messages.contains(7));
            assertFalse("no countdown on a reconnect", client.messages.contains(12));
            // The reconnected stream goes on: no failed start, and the ingest keeps recording.
            int recorded = again.recorded("home").size();
            // Watches for 3 s of real time. Each step advances the looper by 100 ms and sleeps 5
            // ms, so any late failure would show up.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
            // Messages 3 and 10 mark a failed start, and neither may follow the reconnect.
            assertFalse("no failed start", client.messages.contains(3) || client.messages.contains(10));
            assertTrue(connection.isStreaming());
            assertTrue("the recording grows", again.recorded("home").size() > recorded);
            connection.stopRtmp();
            until("stopped", () -> client.messages.contains(8));
        }
    }

    @Test
    public void webOverlayLoadsTheOverlayUrlAndDrawsIntoTheVideo() throws InterruptedException {
        String url = StreamCoreUtils.buildOverlayUrl("abc", "key");
        // Gives the overlay URL together with the value "5000".
        connection.setDelayUrl(url, "5000");
        WebView web = (WebView) window(WebView.class);
        // The loaded URL gets the hide and progress flags; setAudio(true) then adds muted=true.
        assertEquals(ServerOverride.rewrite(url + "?mshide=true&msprogress=false"), shadowOf(web).getLastLoadedUrl());
        connection.setAudio(true);
        assertEquals(ServerOverride.rewrite(url + "?mshide=true&msprogress=false&muted=true"), shadowOf(web).getLastLoadedUrl());
        // The service itself serves as the renderer's overlay renderer.
        assertSame(service, service.renderer.overlayRenderer);
        // draw yields one frame even before the page has finished loading.
        assertEquals("a frame for the video", 1, service.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888))));
        // Reports the page as finished, as the web view would.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("a frame once the page has loaded", 1, service.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888))));

        // Asked from the renderer's thread, the frame is in the canvas by the time draw returns.
        AtomicBoolean drawn = new AtomicBoolean();
        AtomicBoolean drawnOnReturn = new AtomicBoolean();
        // Calls to save() are taken as the sign that draw has started drawing into this canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
            @Override
            public int save() {
                drawn.set(true);
                return super.save();
            }
        };
        // Records true only if draw, called off the main thread, returned 1 and save had already
        // run by then.
        Thread renderer = new Thread(() -> drawnOnReturn.set(service.draw(canvas) == 1 && drawn.get()));
        renderer.start();
        // If draw has not returned within 300 ms, the main looper keeps running until it does, so
        // any work draw waits for on the main thread can finish.
        renderer.join(300);
        while (renderer.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(drawnOnReturn.get());
    }

    /**
     * Returns the first window root of the given type, and fails if there is none.
     */
    private View window(Class<?> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        for (View root : windows.getViews()) {
            if (type.isInstance(root)) return root;
        }
        throw new AssertionError("no window " + type);
    }

    /**
     * The stream bar is the window whose tree contains the timer text.
     */
    private View barView() {
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        for (View root : windows.getViews()) {
            if (root.findViewById(R.id.timerText) != null) return root;
        }
        throw new AssertionError("no stream bar window");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every main-looper task already due, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper in 100 ms steps of its clock while the ingest works in real time. */
    private static void until(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s of real time and is checked only while the condition is false. A
        // slow run ends with "timed out: " plus the name of the wait.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
