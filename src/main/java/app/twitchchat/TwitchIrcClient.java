package app.twitchchat;

import ad.b0_2;
import ad.d0_2;
import ad.j0_2;

import android.annotation.SuppressLint;

import cb.b_2;

import com.melnolor.firestream.streamcore.StreamCoreUtils;

import connection.ConnectionState;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import sc.d_2;

import websocket.RxSocket;
import websocket.SocketEvent;

/**
 * Single process-wide connection with all state static; call setCredentials before connect.
 */
public final class TwitchIrcClient {

    public static final TwitchIrcClient INSTANCE = new TwitchIrcClient();

    private static j0_2 socket;

    private final static d0_2 request = new d0_2.a_2()
            .k("wss://irc-ws.chat.twitch.tv:443")
            .b();

    private final static b0_2 client;

    private static RxSocket rxSocket;

    private static String token;
    private static String nick;

    private static ConnectionState state = ConnectionState.DISCONNECTED;

    private static b_2 disposable;

    private TwitchIrcClient() {

    }

    static {
        od.a_2 mode = new od.a_2(null, 1, null);
        mode.c(StreamCoreUtils.INSTANCE.getDefaultMode());
        client = new b0_2().F()
                .M(10, TimeUnit.SECONDS)
                .d(15, TimeUnit.SECONDS)
                .O(15, TimeUnit.SECONDS)
                .Q(15, TimeUnit.SECONDS)
                .g(true)
                .h(true)
                .a(mode)
                .b();
        rxSocket = new RxSocket(client, request);
    }

    @SuppressLint("DefaultLocale")
    private void sendCommand(String command, String params) {
        // Commands are dropped while no socket is open; the command word is upper-cased, e.g. "cap
        // req" becomes "CAP REQ".
        if (socket != null)
            //noinspection DataFlowIssue
            socket.c(String.format("%s %s", command.toUpperCase(), params));
    }

    private static void onSocketEvent(SocketEvent socketEvent) {

        if (socketEvent instanceof SocketEvent.Open) {

            ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");

            log.a("Opened Twitch Chat sender");

            socket = ((SocketEvent.Open) socketEvent).getWebSocket();

            // Capabilities are requested first, and PASS goes before NICK and USER as IRC
            // registration requires.
            INSTANCE.sendCommand("cap req", ":twitch.tv/tags twitch.tv/commands twitch.tv/membership");
            INSTANCE.sendCommand("pass", String.format("oauth:%s", token));
            INSTANCE.sendCommand("nick", nick);
            INSTANCE.sendCommand("user " + nick + " 8 * :", nick);
            INSTANCE.sendCommand("join", "#" + nick);

            // Marked connected once login is sent, without waiting for the server to accept it.
            state = ConnectionState.CONNECTED;

        } else if (socketEvent instanceof SocketEvent.Message) {

            StreamCoreUtils.INSTANCE.logDebug(((SocketEvent.Message) socketEvent).getText());

            // Text arriving before the Open event is logged but otherwise ignored.
            if (state == ConnectionState.CONNECTED) {

                var text = ((SocketEvent.Message) socketEvent).getText();

                assert text != null;
                // Line endings become "\n": "a\r\nb" turns into "a\n\nb", and the empty part is
                // skipped below.
                text = sc.l_2.z(text, "\n\r", "\n", false, 4, null);

                text = sc.l_2.z(text, "\r", "\n", false, 4, null);
                var parts = (Iterable<String>) yb.j_2.V(sc.l_2.v0(text, new String[]{"\n"}, false, 0, 6, null));

                for (var part : parts) {
                    if (!part.isEmpty()) {
                        // Keep-alive: the server expects a PONG for every PING
                        if (sc.l_2.I(part, "PING :tmi.twitch.tv", false, 2, null)) {

                            INSTANCE.sendCommand("PONG", ":tmi.twitch.tv");

                        } else if (Intrinsics.areEqual(part, ":tmi.twitch.tv NOTICE * :Login authentication failed")) {

                            ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
                            log.b("Invalid IRC Credentials. Login failed!");
                        }
                    }
                }

                return;
            }

        } else if (socketEvent instanceof SocketEvent.Bytes) {

            if (((SocketEvent.Bytes) socketEvent).getBytes() != null) {
                ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
                //noinspection DataFlowIssue
                log.a(new String(((SocketEvent.Bytes) socketEvent).getBytes().G(), d_2.b));
            }

        } else if (socketEvent instanceof SocketEvent.Closing) {

            ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
            log.a("TwitchIRC Closing -> " + socketEvent);

        } else if (socketEvent instanceof SocketEvent.Failure) {

            ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
            log.a("TwitchIRC Failure-> " + socketEvent);
            // Ends the subscription and resets the state so connect can start over.
            disposable.d();

            state = ConnectionState.DISCONNECTED;

        } else if (socketEvent instanceof SocketEvent.Closed) {

            ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
            log.a("TwitchIRC Closed-> " + socketEvent);
        }
    }

    private static void onSocketError(Throwable throwable) {
        ce.a_2.b_2 log = ce.a_2.h("TwitchIRC");
        log.d(throwable, "TwitchIRC");
    }

    public final void disconnect() {
        try {
            disposable.d();
            // 1000 is the WebSocket normal-closure code; errors are ignored so the reset below
            // always runs.
            if (socket != null) socket.b(1000, "Bye Bye");
        } catch (Throwable ignored) {

        }

        socket = null;
        state = ConnectionState.DISCONNECTED;
    }

    public final boolean sendMessage(String chatMsg) {

        assert chatMsg != null;

        try {

            // Sends to the user's own channel: nick "bob" and "hi" give "PRIVMSG #bob :hi". False
            // when no socket is open or sending throws.
            if (socket != null)
                //noinspection DataFlowIssue
                return socket.c("PRIVMSG #" + nick + " :" + chatMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Read only when the socket opens, so changes apply from the next connection.
     */
    public final void setCredentials(String nick, String token) {
        TwitchIrcClient.nick = nick;
        TwitchIrcClient.token = token;
    }

    public final void connect() {

        try {

            // Only CONNECTED returns early; a call while CONNECTING tears down the pending attempt
            // and starts again.
            if (state == ConnectionState.CONNECTED)
                return;

            if (disposable != null) disconnect();
            state = ConnectionState.CONNECTING;

            disposable = rxSocket
                    .webSocketFlowable(za.a_2.BUFFER)
                    .h(TwitchIrcClient::onSocketEvent, TwitchIrcClient::onSocketError);

        } catch (Throwable ignored) {

        }

    }

}
