package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;

/**
 * Twitch chat (irc-ws.chat.twitch.tv): IRC lines in websocket text frames. PASS oauth:<token> of a
 * Twitch account then NICK logs in (else the auth-failure NOTICE and a close); CAP REQ is
 * acknowledged; JOIN, PART and PING are answered; each PRIVMSG goes to the other connections joined
 * to its channel, with tags (display name, id, sent time, the global emotes it holds...) for those
 * that asked for them. Tests speak as other chatters through say, and moderate through ban and
 * deleteMessage, which send CLEARCHAT and CLEARMSG to the channel.
 */
public final class TwitchChatHandler implements HostHandler {
    private final State state;
    private final List<Connection> connections = new ArrayList<>();
    /** Relayed messages by id: channel, sender login, text. */
    private final Map<String, String[]> messages = new HashMap<>();

    TwitchChatHandler(State state) {
        this.state = state;
    }

    @Override
    public boolean serves(String host) {
        return host.equals("irc-ws.chat.twitch.tv");
    }

    @Override
    public MockResponse handle(Exchange ex) {
        return new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** How many connections have joined the channel. */
    public int joined(String channel) {
        synchronized (state) {
            return (int) connections.stream().filter(c -> c.channels.contains(channel)).count();
        }
    }

    /** Bans a user from a channel: its messages are cleared on every joined connection. */
    public void ban(String channel, String login) {
        State.Account room = account(channel), user = account(login);
        send(channel, "@room-id=" + id(room) + ";target-user-id=" + id(user) + ";tmi-sent-ts=" + System.currentTimeMillis(),
                ":tmi.twitch.tv CLEARCHAT #" + channel + " :" + login);
    }

    /** Deletes one relayed message by its id. */
    public void deleteMessage(String msgId) {
        synchronized (state) {
            String[] m = messages.get(msgId);
            if (m == null) return;
            send(m[0], "@login=" + m[1] + ";room-id=" + id(account(m[0])) + ";target-msg-id=" + msgId
                    + ";tmi-sent-ts=" + System.currentTimeMillis(), ":tmi.twitch.tv CLEARMSG #" + m[0] + " :" + m[2]);
        }
    }

    private void send(String channel, String tags, String line) {
        synchronized (state) {
            for (Connection c : connections) if (c.channels.contains(channel)) c.send(c.tags ? tags + " " + line : line);
        }
    }

    private State.Account account(String login) {
        for (State.Account a : state.accounts) if (a.provider.equals("twitch") && a.username.equalsIgnoreCase(login)) return a;
        return null;
    }

    private static String id(State.Account a) {
        return a == null ? "" : a.providerId;
    }

    private final class Connection extends SocketConnection<Connection> {
        String pass;
        State.Account user;
        boolean tags;
        final Set<String> channels = new HashSet<>();

        void send(String line) {
            socket.send(line + "\r\n");
        }

        Connection() {
            super(state, connections);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (state) {
                for (String line : text.split("\r?\n")) if (!line.isEmpty()) line(line);
            }
        }

        private void line(String line) {
            String[] p = line.split(" ", 2);
            String arg = p.length > 1 ? p[1] : "";
            switch (p[0].toUpperCase()) {
                case "CAP":
                    if (!arg.startsWith("REQ :")) return;
                    tags |= arg.contains("twitch.tv/tags");
                    send(":tmi.twitch.tv CAP * ACK " + arg.substring(4));
                    return;
                case "PASS":
                    pass = arg.startsWith("oauth:") ? arg.substring(6) : arg;
                    return;
                case "NICK":
                    user = state.byAccessToken(pass);
                    if (user == null || !user.provider.equals("twitch")) {
                        send(":tmi.twitch.tv NOTICE * :Login authentication failed");
                        socket.close(1000, null);
                        return;
                    }
                    send(":tmi.twitch.tv 001 " + login() + " :Welcome, GLHF!");
                    send(":tmi.twitch.tv 376 " + login() + " :>");
                    return;
                case "PING":
                    send("PONG " + arg);
                    return;
                case "JOIN":
                    if (user == null) return;
                    for (String c : arg.split(",")) {
                        String channel = c.replace("#", "").toLowerCase();
                        channels.add(channel);
                        send(":" + login() + "!" + login() + "@" + login() + ".tmi.twitch.tv JOIN #" + channel);
                        send(":" + login() + ".tmi.twitch.tv 353 " + login() + " = #" + channel + " :" + login());
                        send(":" + login() + ".tmi.twitch.tv 366 " + login() + " #" + channel + " :End of /NAMES list");
                    }
                    return;
                case "PART":
                    for (String c : arg.split(",")) channels.remove(c.replace("#", "").toLowerCase());
                    return;
                case "PRIVMSG":
                    int colon = arg.indexOf(" :");
                    String channel = colon < 0 ? "" : arg.substring(0, colon).replace("#", "").toLowerCase();
                    if (user == null || !channels.contains(channel)) return;
                    relay(this, user, channel, arg.substring(colon + 2));
            }
        }

        private String login() {
            return user.username.toLowerCase();
        }
    }

    /** A line said in a channel by a Twitch user who is not connected through the app. */
    public void say(State.Account user, String channel, String text) {
        synchronized (state) {
            relay(null, user, channel, text);
        }
    }

    /** Sends a user's PRIVMSG to the channel's other connections, tagged for those that asked. */
    private void relay(Connection from, State.Account user, String channel, String text) {
        String id = UUID.randomUUID().toString(), login = user.username.toLowerCase();
        messages.put(id, new String[]{channel, login, text});
        State.Account room = account(channel);
        String tagged = "@badge-info=;badges=" + (room == user ? "broadcaster/1" : "") + ";color=;display-name="
                + user.displayName + ";emotes=" + emotes(text) + ";flags=;id=" + id + ";mod=0;room-id=" + id(room)
                + ";subscriber=0;tmi-sent-ts=" + System.currentTimeMillis() + ";turbo=0;user-id=" + user.providerId + ";user-type=";
        String relayed = ":" + login + "!" + login + "@" + login + ".tmi.twitch.tv PRIVMSG #" + channel + " :" + text;
        for (Connection c : connections) {
            if (c != from && c.channels.contains(channel)) c.send(c.tags ? tagged + " " + relayed : relayed);
        }
    }

    /**
     * The emotes tag: each global emote whose code is a word of the text, as id:start-end (the
     * word's first and last character), its positions joined by ',' and the emotes by '/'.
     */
    private String emotes(String text) {
        Map<String, List<String>> found = new LinkedHashMap<>();
        int start = 0;
        for (String word : text.split(" ", -1)) {
            String id = state.emotes.get(word);
            if (id != null) found.computeIfAbsent(id, k -> new ArrayList<>()).add(start + "-" + (start + word.length() - 1));
            start += word.length() + 1;
        }
        List<String> entries = new ArrayList<>();
        found.forEach((id, positions) -> entries.add(id + ":" + String.join(",", positions)));
        return String.join("/", entries);
    }
}
