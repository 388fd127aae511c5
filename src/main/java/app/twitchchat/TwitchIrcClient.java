/*
 * Keeps a single Twitch IRC WebSocket connection in static state behind one shared instance.
 * connect subscribes to a flowable of socket events, and onSocketEvent drives the rest: on Open it
 * stores the socket, sends the login handshake and joins the user's own channel, and while
 * connected it answers PINGs. setCredentials has to run before connect, because the handshake
 * reads nick and token only when the socket opens. sendMessage posts chat lines to that same
 * channel, and disconnect tears down the subscription and the socket.
 */
package app.twitchchat;

import android.annotation.SuppressLint;

import com.melnolor.firestream.network.ServerOverride;
import com.melnolor.firestream.streamcore.StreamCoreUtils;

import connection.ConnectionState;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.logging.HttpLoggingInterceptor;

import websocket.RxWebSocket;
import websocket.SocketEvent;

public final class TwitchIrcClient {

    public static final TwitchIrcClient INSTANCE = new TwitchIrcClient();

    /**
     * Set on Open and cleared on Closed or disconnect; while it is null, sendCommand does nothing
     * and sendMessage returns false.
     */
    private static WebSocket socket;

    private final static Request request = new Request.Builder()
            .url("wss://irc-ws.chat.twitch.tv:443")
            .build();

    private final static OkHttpClient client;

    private static RxWebSocket rxSocket;

    private static String token;
    private static String nick;

    /**
     * Guards connect against a second subscription and decides whether incoming text is scanned
     * for PINGs.
     */
    private static ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Subscription made by connect; it is disposed on Failure and in disconnect.
     */
    private static Disposable disposable;

    private TwitchIrcClient() {

    }

    static {
        HttpLoggingInterceptor mode = new HttpLoggingInterceptor();
        mode.level(StreamCoreUtils.INSTANCE.getDefaultMode());
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .pingInterval(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .addInterceptor(ServerOverride.INSTANCE)
                .addInterceptor(mode)
                .build();
        rxSocket = new RxWebSocket(client, request);
    }

    @SuppressLint("DefaultLocale")
    private void sendCommand(String command, String params) {
        // Joins the upper-cased command and the params with one space, e.g. ("pass", "oauth:abc")
        // sends "PASS oauth:abc".
        if (socket != null)
            //noinspection DataFlowIssue
            socket.send(String.format("%s %s", command.toUpperCase(), params));
    }

    private static void onSocketEvent(SocketEvent socketEvent) {

        if (socketEvent instanceof SocketEvent.Open) {

            Logger.Tagged log = Logger.tag("TwitchIRC");

            log.debug("Opened Twitch Chat sender");

            socket = ((SocketEvent.Open) socketEvent).getWebSocket();

            // Capabilities are requested first, and PASS goes before NICK as IRC login expects.
            INSTANCE.sendCommand("cap req", ":twitch.tv/tags twitch.tv/commands twitch.tv/membership");
            INSTANCE.sendCommand("pass", String.format("oauth:%s", token));
            INSTANCE.sendCommand("nick", nick);
            INSTANCE.sendCommand("user " + nick + " 8 * :", nick);
            INSTANCE.sendCommand("join", "#" + nick);

            // Marked connected as soon as the handshake is sent, before the server has confirmed
            // the login.
            state = ConnectionState.CONNECTED;

        } else if (socketEvent instanceof SocketEvent.Message) {

            StreamCoreUtils.INSTANCE.logDebug(((SocketEvent.Message) socketEvent).getText());

            if (state == ConnectionState.CONNECTED) {

                var text = ((SocketEvent.Message) socketEvent).getText();

                assert text != null;
                // Line endings are normalised so that one frame carrying several IRC lines splits
                // into one entry each, e.g. "A\r\nB" becomes "A\n\nB" and splits into "A", "",
                // "B"; the empty entry is skipped below.
                text = StringsKt.replace(text, "\n\r", "\n", false);

                text = StringsKt.replace(text, "\r", "\n", false);
                var parts = (Iterable<String>) StringsKt.split(text, new String[]{"\n"}, false, 0);

                for (var part : parts) {
                    if (!part.isEmpty()) {
                        // Keep-alive: the server expects a PONG for every PING
                        if (StringsKt.contains(part, "PING :tmi.twitch.tv", false)) {

                            INSTANCE.sendCommand("PONG", ":tmi.twitch.tv");

                        } else if (Intrinsics.areEqual(part, ":tmi.twitch.tv NOTICE * :Login authentication failed")) {

                            Logger.Tagged log = Logger.tag("TwitchIRC");
                            log.error("Invalid IRC Credentials. Login failed!");
                        }
                    }
                }

                return;
            }

        } else if (socketEvent instanceof SocketEvent.Bytes) {

            if (((SocketEvent.Bytes) socketEvent).getBytes() != null) {
                Logger.Tagged log = Logger.tag("TwitchIRC");
                //noinspection DataFlowIssue
                log.debug(new String(((SocketEvent.Bytes) socketEvent).getBytes().toByteArray(), Charsets.UTF_8));
            }

        } else if (socketEvent instanceof SocketEvent.Closing) {

            Logger.Tagged log = Logger.tag("TwitchIRC");
            log.debug("TwitchIRC Closing -> " + socketEvent);

        } else if (socketEvent instanceof SocketEvent.Failure) {

            Logger.Tagged log = Logger.tag("TwitchIRC");
            log.debug("TwitchIRC Failure-> " + socketEvent);
            // Disposing here means the next connect call builds a fresh subscription instead of
            // reusing the failed stream.
            disposable.dispose();

            state = ConnectionState.DISCONNECTED;

        } else if (socketEvent instanceof SocketEvent.Closed) {

            Logger.Tagged log = Logger.tag("TwitchIRC");
            log.debug("TwitchIRC Closed-> " + socketEvent);

            socket = null;
            state = ConnectionState.DISCONNECTED;
        }
    }

    private static void onSocketError(Throwable throwable) {
        Logger.Tagged log = Logger.tag("TwitchIRC");
        log.exception(throwable);
    }

    public final void disconnect() {
        // Failures in dispose or close, including a subscription that was never made, are ignored
        // so the reset below always runs.
        try {
            disposable.dispose();
            // 1000 is the WebSocket code for a normal closure.
            if (socket != null) socket.close(1000, "Bye Bye");
        } catch (Throwable ignored) {

        }

        socket = null;
        state = ConnectionState.DISCONNECTED;
    }

    /**
     * Returns what WebSocket.send returns, or false when there is no socket or the send throws.
     */
    public final boolean sendMessage(String chatMsg) {

        assert chatMsg != null;

        try {

            if (socket != null)
                //noinspection DataFlowIssue
                return socket.send("PRIVMSG #" + nick + " :" + chatMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void setCredentials(String nick, String token) {
        TwitchIrcClient.nick = nick;
        TwitchIrcClient.token = token;
    }

    /**
     * Does nothing when already connected; in any other state an existing subscription is torn
     * down first, so a call made while still connecting starts over. Exceptions are swallowed.
     */
    public final void connect() {

        try {

            if (state == ConnectionState.CONNECTED)
                return;

            if (disposable != null) disconnect();
            state = ConnectionState.CONNECTING;

            disposable = rxSocket
                    .webSocketFlowable(BackpressureStrategy.BUFFER)
                    .subscribe(TwitchIrcClient::onSocketEvent, TwitchIrcClient::onSocketError);

        } catch (Throwable ignored) {

        }

    }

}
