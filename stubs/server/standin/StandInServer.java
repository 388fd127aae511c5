package standin;

import com.melnolor.firestream.network.ServerOverride;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A stand-in for every host the app calls, on one local port: the backend (three placeholder names
 * and its mobile API), the sign-in page, Twitch (Helix, ingests, emotes, CDN, chat, PubSub), Google
 * (YouTube Data API v3 with live chat, token info, avatars), the realtime alert socket and the
 * analytics host. The app reaches it through its host setting
 * (ServerOverride): each request arrives as /<original host>/<path>, and the dispatcher hands it to
 * the handler of that host's family. Handlers keep what they are sent in the shared State and
 * answer from it. As a JUnit rule it starts before each test and points the app at itself.
 */
public final class StandInServer extends ExternalResource {
    public final State state = new State();
    public final BackendHandler backend = new BackendHandler(state);
    public final TwitchHandler twitch = new TwitchHandler(state);
    public final GoogleHandler google = new GoogleHandler(state);
    public final AnalyticsHandler analytics = new AnalyticsHandler();
    public final TwitchChatHandler chat = new TwitchChatHandler(state);
    public final RealtimeHandler realtime = new RealtimeHandler(state);
    public final PubSubHandler pubsub = new PubSubHandler(state);
    public final YouTubeChatHandler youtubeChat = new YouTubeChatHandler(state);
    private final List<HostHandler> handlers = new ArrayList<>(List.of(backend, twitch, google, analytics, chat,
            realtime, pubsub, youtubeChat));
    private final MockWebServer server = new MockWebServer();

    public StandInServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return route(request);
            }
        });
    }

    /** Adds the handler of another host family. */
    public <T extends HostHandler> T add(T handler) {
        handlers.add(handler);
        return handler;
    }

    private MockResponse route(RecordedRequest request) {
        Exchange exchange;
        try {
            exchange = new Exchange(request);
        } catch (RuntimeException e) {
            return Exchange.status(400);
        }
        for (HostHandler handler : handlers) {
            if (!handler.serves(exchange.host)) continue;
            MockResponse response;
            synchronized (state) {
                response = handler.handle(exchange);
            }
            if (response != null) return response;
        }
        return Exchange.status(404);
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The base URL the app's host setting takes. */
    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    @Override
    protected void before() throws Throwable {
        start();
        ServerOverride.setServer(url());
    }

    @Override
    protected void after() {
        ServerOverride.setServer(null);
        try {
            shutdown();
        } catch (IOException ignored) {
        }
    }
}
