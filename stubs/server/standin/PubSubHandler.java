package standin;

import static standin.Exchange.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

/**
 * Twitch PubSub (pubsub-edge.twitch.tv/v1): JSON messages, one per frame and line. LISTEN with a
 * Twitch account's token subscribes its topics and is answered by a RESPONSE with the same nonce
 * (an error for a bad token); PING is answered by PONG. Tests send a channel's viewer count to the
 * listeners of its "video-playback.<channel>" topic with viewCount.
 */
public final class PubSubHandler implements HostHandler {
    private final State state;
    private final List<Connection> connections = new ArrayList<>();

    PubSubHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return host.equals("pubsub-edge.twitch.tv");
    }

    @Override
    public MockResponse handle(Exchange ex) {
        return ex.match("GET", "/v1") == null ? null : new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** Sends the channel's viewer count to the listeners of its topic; gives how many it reached. */
    public int viewCount(String channel, int viewers) {
        String topic = "video-playback." + channel;
        String message = obj("type", "viewcount", "server_time", System.currentTimeMillis() / 1000.0, "viewers", viewers).toString();
        String frame = obj("type", "MESSAGE", "data", obj("topic", topic, "message", message)) + "\n";
        int reached = 0;
        synchronized (state) {
            for (Connection c : connections) if (c.topics.contains(topic) && c.socket.send(frame)) reached++;
        }
        return reached;
    }

    private final class Connection extends SocketConnection<Connection> {
        final Set<String> topics = new HashSet<>();

        Connection() {
            super(state, connections);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message;
            String type;
            try {
                message = JsonParser.parseString(text).getAsJsonObject();
                type = message.get("type").getAsString();
            } catch (RuntimeException e) {
                webSocket.send(obj("type", "RESPONSE", "error", "ERR_BADMESSAGE", "nonce", "") + "\n");
                return;
            }
            if (type.equals("PING")) {
                // Spaced as the app reads a PONG.
                webSocket.send("{\"type\": \"PONG\"}\n");
                return;
            }
            if (!type.equals("LISTEN") && !type.equals("UNLISTEN")) return;
            String nonce = message.has("nonce") ? message.get("nonce").getAsString() : "";
            JsonObject data = message.getAsJsonObject("data");
            String error = "";
            synchronized (state) {
                State.Account user = data == null || !data.has("auth_token") ? null : state.byAccessToken(data.get("auth_token").getAsString());
                if (data == null || !data.has("topics")) error = "ERR_BADMESSAGE";
                else if (type.equals("LISTEN") && (user == null || !user.provider.equals("twitch"))) error = "ERR_BADAUTH";
                else for (JsonElement topic : data.getAsJsonArray("topics")) {
                    if (type.equals("LISTEN")) topics.add(topic.getAsString());
                    else topics.remove(topic.getAsString());
                }
            }
            webSocket.send(obj("type", "RESPONSE", "error", error, "nonce", nonce) + "\n");
        }
    }
}
