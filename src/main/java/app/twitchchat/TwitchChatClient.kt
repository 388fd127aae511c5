/*
 * Keeps one IRC-over-WebSocket connection to the Twitch chat server and turns what arrives into
 * ChatMsg rows in the app database. setCredentials has to run before connect, because the Open
 * handler sends the stored token and nick. connect subscribes to the shared RxWebSocket stream and
 * routes each event to onSocketEvent. Text frames are split into lines for handleIrcLine, which
 * matches moderation, host and bookkeeping lines by their text and otherwise parses an IrcMessage,
 * storing it or passing it to handleUserNotice. connectionState, webSocket, disposable and
 * failureNotified are shared by all of these, and a Failure event schedules a reconnect after 4.5
 * seconds.
 */
package app.twitchchat

import android.annotation.SuppressLint
import android.content.Context
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.StreamCoreUtils
import connection.ConnectionState
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor
import toast.AppToaster
import websocket.RxWebSocket
import websocket.SocketEvent

object TwitchChatClient {
    /**
     * Every write goes through ?. so lines received before setCredentials are parsed but nothing
     * is stored.
     */
    private var database: FireStreamDatabase? = null

    private lateinit var tkn: String
    /**
     * Used to log in, as the joined channel name (#nick) and to recognise server lines addressed
     * to this channel.
     */
    private lateinit var nick: String
    /**
     * The same Request is reused for every reconnect.
     */
    private val request = Request.Builder().url("wss://irc-ws.chat.twitch.tv:443").build()
    /**
     * Set only when the socket opens and cleared by disconnect, so sendCommand does nothing while
     * it is null.
     */
    private var webSocket: WebSocket? = null
    /**
     * connect checks isInitialized on this to decide whether an earlier subscription must be torn
     * down first.
     */
    private lateinit var disposable: Disposable

    /**
     * Limits the "Chat Connection Lost" toast to one per run of failures; the Open handler resets
     * it.
     */
    private var failureNotified: Boolean = false
    /**
     * pingInterval makes OkHttp send WebSocket pings, so a silent dead link surfaces as a Failure
     * event, which starts the reconnect path.
     */
    private val httpClient = OkHttpClient().newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .pingInterval(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .followRedirects(true)
        .addInterceptor(ServerOverride)
        .addInterceptor(HttpLoggingInterceptor().apply { level = StreamCoreUtils.getDefaultMode() })
        .build()

    private val rxWSocket = RxWebSocket(httpClient, request)
    /**
     * Moves DISCONNECTED -> CONNECTING in connect, CONNECTING -> CONNECTED on Open, and back to
     * DISCONNECTED on Failure or disconnect.
     */
    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED

    /**
     * A resub produces two rows: one with the system text and one with the user's own message. Any
     * other USERNOTICE produces a single row.
     */
    private fun handleUserNotice(message: IrcMessage) {
        if (message.command() != "USERNOTICE")
            return

        var chatMsg: ChatMsg? = null
        var systemMsg: ChatMsg? = null

        // Tags are key=value pairs joined by ";", e.g. "msg-id=resub;system-msg=Foo\ssubscribed"
        // gives ["msg-id=resub", "system-msg=Foo\ssubscribed"].
        val params = message.tags()?.split(Regex(";"))
        val isResub = message.tags()?.contains("msg-id=resub")!!

        if (isResub) {
            systemMsg = ChatMsg(
                tags = message.tags(),
                color = message.color(),
                emotes = message.emotes(),
                badges = message.badges()
            )
            chatMsg = ChatMsg(
                displayName = message.user() + ": ",
                message = message.text(),
                command = message.command(),
                tags = message.tags(),
                color = message.color(),
                emotes = message.emotes(),
                badges = message.badges()
            )

            if (params != null) {
                for (p in params) {
                    val keyValue = p.split("=")

                    if (keyValue[0] == "system-msg")
                        // "\\s" is the literal two characters backslash and s, and String.replace
                        // with a String argument matches literally, so "Foo\ssubscribed" becomes
                        // "Foo subscribed".
                        systemMsg.message = keyValue[1].replace("\\s", " ")
                }
            }
        }
        else {
            chatMsg = ChatMsg(
                displayName = message.user() + ": ",
                message = message.text(),
                command = message.command(),
                tags = message.tags(),
                color = message.color(),
                emotes = message.emotes(),
                badges = message.badges(),
            )

            if (params != null) {
                for (p in params) {
                    val keyValue = p.split("=")

                    if (keyValue[0] == "system-msg")
                        // If a system-msg tag exists, the stored text is the system text instead
                        // of the user's text; otherwise message.text() stays.
                        chatMsg.message = keyValue[1].replace("\\s", " ")
                }
            }
        }

        // The system row is inserted before the user's message row.
        if (systemMsg != null) {
            database?.chatDao()?.insertChatMsgNoTrim(systemMsg)
        }

        if (chatMsg != null) {
            database?.chatDao()?.insertChatMsgNoTrim(chatMsg)
        }
    }

    private fun handleIrcLine(line: String) {
        // Answering the server's PING with PONG keeps the server from dropping the connection.
        if (line.contains("PING :tmi.twitch.tv")) {
            sendCommand("PONG", ":tmi.twitch.tv")
            return
        }
        else if (line == ":tmi.twitch.tv NOTICE * :Login authentication failed")
        {
            // Failed authentication is only logged; the socket stays open and no reconnect starts
            // here.
            Logger.tag("TwitchIRC").error("Invalid IRC Credentials. Login failed!")
            return
        }
        // Server bookkeeping lines that need no handling
        else if ((line.startsWith(":") && line.split(" ").getOrNull(1) == "JOIN")
            || line.contains("tmi.twitch.tv 353 $nick")
            || line.contains("tmi.twitch.tv 366 $nick")
            || line.contains(":tmi.twitch.tv CAP * ACK :twitch.tv/membership twitch.tv/tags twitch.tv/commands")
            || (line.startsWith(":") && line.split(" ").getOrNull(1) == "MODE")
            || line.contains("PART #$nick")
        ) {
            return
        }
        else if (line.contains( "@msg-id=host_on :tmi.twitch.tv NOTICE #$nick :Now hosting")) {
            // Takes the text after the last ":Now hosting" as the hosted target. A malformed line
            // is swallowed by the empty catch and dropped.
            try {
                val lineArray = line.split(":Now hosting")
                val chatMsg = ChatMsg(
                    displayName = "${nick}: ",
                    message = "is now hosting " + lineArray[lineArray.size-1]
                )

                database?.chatDao()?.insertChatMsgNoTrim(chatMsg)
            } catch (e: Exception) { }
            return
        }
        else if (line.contains(":jtv!jtv@jtv.tmi.twitch.tv PRIVMSG $nick")  && line.contains("is now hosting you.")) {
            try {
                // The last ":"-separated piece looks like "foo is now hosting you.", so
                // displayName becomes "foo: ".
                val lineArray = line.split(":")
                val chatMsg = ChatMsg(
                    displayName = "${lineArray[lineArray.size - 1].split(" is now hosting you.")[0]}: ",
                    message = "is now hosting you."
                )

                database?.chatDao()?.insertChatMsgNoTrim(chatMsg)
            } catch (e: Exception) {}
            return
        }
        else {
            try {
                // A timeout: the user's messages are removed outright, while the ban branches
                // below only mark them deleted.
                if (line.startsWith("@ban-duration") && line.contains(":tmi.twitch.tv CLEARCHAT #$nick :")) {
                    val modLine = line.substringAfter(":tmi.twitch.tv CLEARCHAT #$nick :")
                    database?.chatDao()?.deleteChatMsgsByUser(modLine)

                    // ban-duration is the first tag, so "@ban-duration=600;..." gives
                    // split(";")[0] = "ban-duration=600" and then "600".
                    val banDuration = line.split(";")[0].split("=")[1]

                    val chatMsg = ChatMsg(
                        message = "$modLine timed out for $banDuration seconds",
                        color = "#6e6779",
                    )

                    database?.chatDao()?.insertChatMsg(chatMsg)
                    return
                }
                else if (line.contains("@msg-id=ban_success :tmi.twitch.tv")) {
                    // The banned user is the first word of the notice text, e.g. ":tmi.twitch.tv
                    // NOTICE #nick :foo is now banned" gives "foo".
                    val modLine = line.substringAfter(":tmi.twitch.tv NOTICE #$nick :").split(" ")[0]

                    database?.chatDao()?.markChatMsgsDeletedByUser(modLine)

                    val chatMsg = ChatMsg(
                        message = "$modLine is now banned from this channel",
                        color = "#6e6779",
                    )

                    database?.chatDao()?.insertChatMsg(chatMsg)
                    return
                }
                else if (line.startsWith("@room-id") && line.contains(":tmi.twitch.tv CLEARCHAT") && line.contains(";target-user-id=")) {
                    // A targeted CLEARCHAT that did not start with @ban-duration reaches this
                    // branch and is reported as a permanent ban.
                    val modLine = line.substringAfter(":tmi.twitch.tv CLEARCHAT #$nick :").split(" ")[0]

                    database?.chatDao()?.markChatMsgsDeletedByUser(modLine)

                    val chatMsg = ChatMsg(
                        color = "#6e6779",
                        message = "$modLine is now banned from this channel",
                    )

                    database?.chatDao()?.insertChatMsg(chatMsg)
                    return
                }
                else if (line.startsWith("@login=") && line.contains(":tmi.twitch.tv CLEARMSG") && line.contains(";target-msg-id=")) {
                    // The target-msg-id value, read up to the next ";", matches the twID that
                    // ordinary chat rows store.
                    val modLine = line.substringAfter(";target-msg-id=").split(";")[0]

                    database?.chatDao()?.markChatMsgDeletedByTwId(modLine)

                    val chatMsg = ChatMsg(
                        message = "1 message was deleted by a moderator.",
                        color = "#6e6779",
                    )

                    database?.chatDao()?.insertChatMsg(chatMsg)
                    return
                }
                else if (line.startsWith("@msg-id=untimeout_success") && line.contains(":tmi.twitch.tv NOTICE ")) {
                    // The notice text after the channel prefix is shown unchanged.
                    val modLine = line.substringAfter(":tmi.twitch.tv NOTICE #$nick :")
                    val chatMsg = ChatMsg(
                        message = modLine,
                        color = "#6e6779",
                    )

                    database?.chatDao()?.insertChatMsg(chatMsg)
                    return
                }
                else if (line.startsWith("@room-id") && line.contains(":tmi.twitch.tv CLEARCHAT"))
                {
                    // Reached only by a CLEARCHAT that matched none of the targeted branches
                    // above, so the whole stored chat is cleared.
                    database?.chatDao()?.deleteAllChatMsgs()
                    return
                }

                // These defaults are always overwritten before the row is built.
                var user: String = ""
                var color: String = ""
                var msg: String = ""
                var id: String = ""
                var timestamp: Long = 0.toLong()

                var msgInfo: String? = ""
                var chatMsg: ChatMsg? = null

                val message = IrcMessage(line)

                // Anything that is not a plain chat message goes to the USERNOTICE handler
                if (!message.isChatMessage()) {
                    // handleUserNotice itself ignores anything whose command is not USERNOTICE, so
                    // other non-chat lines are dropped.
                    handleUserNotice(message)
                    return
                }
                else {
                    user = message.user()
                    msg = message.text()
                    color = message.color()
                    timestamp = message.timestamp()
                    id = message.id()
                    msgInfo = message.tags()
                }

                // Unlike the other rows, displayName here has no ": " suffix.
                chatMsg = ChatMsg(
                    displayName = user,
                    message = msg,
                    color = color,
                    command = message.command(),
                    tmiSentTs = timestamp,
                    twID = id,
                    tags = msgInfo,
                    emotes = message.emotes(),
                    badges = message.badges(),
                )

                database?.chatDao()?.insertChatMsgNoTrim(chatMsg)
            }
            catch (e: Throwable) {
                // The raw line is logged with the exception, and the caller's loop goes on with
                // the next line.
                Logger.tag("TwitchIRC").error(line)
                Logger.tag("TwitchIRC").exception(e)
            }
        }
    }

    private fun onSocketError(e: Throwable) {
        Logger.tag("TwitchIRC").exception(e)
    }

    @SuppressLint("DefaultLocale")
    private fun sendCommand(cmd: String, param: String) {
        // Only the command is upper-cased, e.g. ("cap req", ":twitch.tv/tags ...") is sent as "CAP
        // REQ :twitch.tv/tags ...".
        webSocket?.send(String.format("%s %s", cmd.uppercase(), param))
    }

    private fun onSocketEvent(context: Context, event: SocketEvent) {
        when (event) {
            is SocketEvent.Open -> {
                Logger.tag("TwitchIRC").debug("Opened TwitchIRC")

                // Stored before sending so that the sendCommand calls below have a socket to write
                // to.
                webSocket = event.webSocket

                // Login order: capability request, then PASS, then NICK, then JOIN of the channel
                // "#" + nick.
                sendCommand(cmd = "cap req",        param = ":twitch.tv/tags twitch.tv/commands twitch.tv/membership")
                sendCommand(cmd = "pass",           param = String.format("oauth:%s", tkn))
                sendCommand(cmd = "nick",           param = nick)
                 sendCommand(cmd = "join",          param = "\u0023".plus(nick))

                // Marked CONNECTED as soon as the commands are queued, without waiting for any
                // server confirmation.
                connectionState = ConnectionState.CONNECTED
                failureNotified = false

                var chatMsg = ChatMsg(
                    message = "Welcome to the chat room!",
                    color = "#FFFFFF",
                )

                database?.chatDao()?.insertChatMsg(chatMsg)
            }
            is SocketEvent.Message -> {
                StreamCoreUtils.logDebug(event.text)

                // Frames that arrive while the state is not CONNECTED are dropped unparsed.
                if (connectionState == ConnectionState.CONNECTED) {
                    // One frame may carry several IRC lines
                    (
                        event.text!!
                            .replace("\n\r", "\n")
                            .replace("\r", "\n")
                            .split("\n")
                    ).toList().forEach { value: String ->
                        if (value.isEmpty())
                            // "a\r\nb" becomes "a\n\nb" after the two replaces, then ["a", "",
                            // "b"] after the split; the empty piece is skipped here.
                            return@forEach

                        handleIrcLine(value)
                    }
                }
            }
            is SocketEvent.Bytes -> {
                // Binary frames are only logged and never parsed.
                if (event.bytes != null) {
                    val str = event.bytes.toByteArray()
                    Logger.tag("TwitchIRC").debug(String(str))
                }
            }
            is SocketEvent.Closing -> Logger.tag("TwitchIRC").debug("Closing -> $event")
            is SocketEvent.Failure -> {
                Logger.tag("TwitchIRC").debug("Failure-> $event")

                if (!failureNotified) {
                    failureNotified = true

                    GlobalScope.launch(Dispatchers.Main) {
                        val toast = AppToaster.makeText(
                            context.applicationContext,
                            "Chat Connection Lost",
                            1,
                            AppToaster.ERROR
                        )
                        toast.show()
                    }
                }

                // The state is reset to DISCONNECTED after disposing so that the connect guard
                // does not return early on the retry.
                disposable.dispose()

                connectionState = ConnectionState.DISCONNECTED

                GlobalScope.launch(Dispatchers.IO) {
                    // Runs after every Failure, so retries repeat every 4.5 seconds until an Open
                    // event succeeds.
                    delay(4500)
                    connect(context)
                }
            }
            is SocketEvent.Closed -> Logger.tag("TwitchIRC").debug("Closed-> $event")
        }
    }

    /**
     * dispose on an uninitialised lateinit throws, which the empty catch absorbs. Close code 1000
     * is the normal-closure code.
     */
    fun disconnect() {
        try {
            disposable.dispose()
            webSocket?.close(1000, "Bye Bye")
        }
        catch (e: Throwable) { }

        // Runs even if disposing or closing threw, so the socket reference and state are always
        // cleared.
        webSocket = null
        connectionState = ConnectionState.DISCONNECTED
    }

    /**
     * Must be called before connect; otherwise the Open handler reads uninitialised lateinit
     * fields.
     */
    fun setCredentials(nick: String, tkn: String, dbInstance: FireStreamDatabase) {
        this.nick = nick
        this.tkn = tkn
        this.database = dbInstance
    }

    fun connect(context: Context) {
        try {
            // Only CONNECTED returns early. A call while CONNECTING disposes the pending
            // subscription and starts a new one.
            if (connectionState == ConnectionState.CONNECTED)
                return

            if (this::disposable.isInitialized)
                disconnect()

            connectionState = ConnectionState.CONNECTING
            // BUFFER keeps every event if the subscriber falls behind. Stream errors go to
            // onSocketError, which only logs and does not schedule a reconnect.
            disposable = rxWSocket.webSocketFlowable(BackpressureStrategy.BUFFER).subscribe({ event ->
                    onSocketEvent(context, event)
                }, { error ->
                    onSocketError(error)
                })
        } catch (e: Throwable) { }
    }
}
