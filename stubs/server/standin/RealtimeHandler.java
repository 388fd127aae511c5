/*
 * Lets a client join a channel's room only with a backend session token from State that belongs to
 * that channel, and relays events that tests push to the connections in that room; any request to
 * this host is upgraded to a websocket, whatever its method or path.
 */
package standin;

import static standin.Exchange.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

/**
 * The backend's realtime socket (realtime.example): JSON commands in text frames. "subscribe" with
 * a room "session:updates:<channel id>" and that channel's backend session token joins the room.
 * Tests push events (a listener such as "follower-latest" or "follower-total" and its event) to a
 * channel's room with push.
 */
public final class RealtimeHandler implements HostHandler {
    private static final String ROOM = "session:updates:";
    private final State state;
    private final List<Connection> connections = new ArrayList<>();

    RealtimeHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return host.equals("realtime.example");
    }

    @Override
    public MockResponse handle(Exchange ex) {
        return new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** Sends an event to every connection subscribed to the channel's room; gives its id. */
    public String push(State.Account channel, String listener, JsonObject event) {
        String id = State.random(State.HEX, 24);
        String message = obj("id", id, "type", "event", "data", obj("listener", listener, "event", event)).toString();
        synchronized (state) {
            for (Connection c : connections) if (c.rooms.contains(ROOM + channel.id)) c.socket.send(message);
        }
        return id;
    }

    private final class Connection extends SocketConnection<Connection> {
        final Set<String> rooms = new HashSet<>();

        Connection() {
            super(state, connections);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String command, room, token;
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                command = json.get("command").getAsString();
                room = json.getAsJsonObject("data").get("room").getAsString();
                token = json.getAsJsonObject("data").get("token").getAsString();
            } catch (RuntimeException e) {
                webSocket.send(obj("type", "response", "error", "bad request").toString());
                return;
            }
            if (!command.equals("subscribe")) {
                webSocket.send(obj("type", "response", "error", "unknown command").toString());
                return;
            }
            synchronized (state) {
                State.Account account = state.sessions.get(token);
                if (account == null || !room.equals(ROOM + account.id)) {
                    webSocket.send(obj("type", "response", "error", "unauthorized", "data",
                            obj("message", "Not allowed to subscribe to room " + room)).toString());
                    return;
                }
                rooms.add(room);
            }
            webSocket.send(obj("type", "response", "error", null, "data",
                    obj("message", "Successfully subscribed to room " + room)).toString());
        }
    }
}
