/*
 * Keeps one WebSocket subscription to a pub/sub edge server open, listens on a single playback
 * topic and forwards parsed viewer counts to an Android Handler. configure must run before
 * connect, because the Open event reads nick and tkn to build the LISTEN message. connect
 * subscribes to the RxWebSocket flowable. onSocketEvent then stores the socket, sends LISTEN and a
 * first PING, marks the state CONNECTED on the matching response, and keeps a PING/PONG cycle
 * running. An error, a RECONNECT message or a missed PONG all go through reconnectFlow, which
 * disconnects and calls connect again later from an IO coroutine.
 */
package pubsub

import android.os.Handler
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.StreamCoreUtils
import connection.ConnectionState
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import org.json.JSONObject
import websocket.RxWebSocket
import websocket.SocketEvent

/**
 * A singleton, so every caller shares one connection, one handler and one set of jobs.
 */
object TwEdgeWebSocket {

    private lateinit var nick: String
    private lateinit var tkn: String

    private var handler: Handler? = null

    private lateinit var disposable: Disposable
    private var socket: WebSocket? = null
    private var reconnectJob: Job? = null
    private var pingJob: Job? = null

    /**
     * Moves DISCONNECTED to CONNECTING in connect, to CONNECTED only on the exact LISTEN response
     * text, and back to DISCONNECTED in disconnect and reconnectFlow.
     */
    private var state: ConnectionState = ConnectionState.DISCONNECTED
    private val url = "wss://pubsub-edge.twitch.tv:443/v1"
    private val request: Request = Request.Builder()
        .url(url)
        .build()
    /**
     * Interceptors run in the order added, so ServerOverride acts before the logging interceptor
     * sees the request; caching is turned off.
     */
    private val client = OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).addInterceptor(ServerOverride).addInterceptor(HttpLoggingInterceptor().apply { level = StreamCoreUtils.getDefaultMode() }).cache(null).build()
    /**
     * Built once and reused, so each connect subscribes again to this same RxWebSocket.
     */
    private val rxWSocket: RxWebSocket = RxWebSocket(client, request)

    private fun logReceivedBytes(bytes: ByteString) {
        Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket Receive Message Byte: $bytes")
    }

    private fun reconnectFlow() {
        // Disposes the old subscription before a new one is made by connect.
        pingJob?.cancel()
        disconnect()
        state = ConnectionState.DISCONNECTED
        // Starts again after a short random delay unless cancelled
        reconnectJob = GlobalScope.launch(Dispatchers.IO) {
            // nextLong's upper bound is exclusive, so the wait is between 1800 and 5999 ms.
            delay(Random.nextLong(1800L, TimeUnit.SECONDS.toMillis(6L)))
            if (isActive) {
                connect()
            }
        }
    }

    /**
     * While socket is null, meaning before Open or after disconnect, the message is logged but not
     * sent.
     */
    private fun sendMessage(message: String) {

       try {
           // The auth token is kept out of the log
           val logged = if (::tkn.isInitialized && tkn.isNotEmpty()) message.replace(tkn, "***") else message
           Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket sendMessage: $logged")
       } catch (e: OutOfMemoryError) {}

        socket?.let {
            rxWSocket.send(it, message)
        }
    }

    private fun onSocketEvent(event: SocketEvent) {
        when (event) {
            is SocketEvent.Message -> {
                if (event.text == null) {
                } else {

                    try {
                        Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket incoming ${event.text}")
                    } catch (e: OutOfMemoryError) {}

                    // An exact match that includes the trailing newline and the same nonce sent in
                    // LISTEN; any other response text leaves the state CONNECTING.
                    if (event.text == "{\"type\":\"RESPONSE\",\"error\":\"\",\"nonce\":\"1234567890asdfg\"}\n") {
                        state = ConnectionState.CONNECTED
                    } else {
                        if (event.text == "{\"type\": \"RECONNECT\"}") {
                            reconnectFlow()
                        } else {
                            // A substring test that needs the space after the colon; "type":"PONG"
                            // without that space would not match.
                            if (event.text!!.contains("\"type\": \"PONG\"")) {
                                pongReceived.set(true)

                                // Pings again after a random wait and reconnects if no PONG arrives within 10 seconds
                                pingJob = GlobalScope.launch(Dispatchers.IO) {
                                    // The wait is between 60 000 and 94 999 ms.
                                    delay(Random.nextLong(0L, TimeUnit.SECONDS.toMillis(35L)) + TimeUnit.MINUTES.toMillis(1L))
                                    // A disconnected socket ends the cycle instead of reconnecting.
                                    if (!isActive || state == ConnectionState.DISCONNECTED) return@launch

                                    sendMessage("{\"type\":\"PING\"}")
                                    pongReceived.set(false)
                                    delay(TimeUnit.SECONDS.toMillis(10L))

                                    // getAndSet reads the flag and restores it in one step; true
                                    // means a PONG arrived during the 10 s wait.
                                    if (!pongReceived.getAndSet(true)) {
                                        reconnectFlow()
                                    }
                                }
                            } else {
                                if (event.text!!.contains("viewcount")) {
                                    try {
                                        val jsonObject = JSONObject(event.text)
                                        // The message field is itself a JSON string that is parsed
                                        // a second time, so {"viewers":42} gives 42. A missing
                                        // viewers key gives 0. A missing data object throws, which
                                        // the catch swallows, and viewerCount keeps its last
                                        // value.
                                        viewerCount = JSONObject(jsonObject.optJSONObject("data").optString("message")).optLong("viewers").toInt()
                                    } catch (e: Exception) {
                                    }

                                    // Nothing is sent until the first successful parse. After
                                    // that, a failed parse resends the previous count.
                                    if (viewerCount != -1) {
                                        // arg1 carries the count and arg2 is -1; nothing is
                                        // delivered once clearHandler has run.
                                        handler?.obtainMessage(11, viewerCount, -1)?.let { msg ->
                                            handler?.sendMessage(msg)
                                        }
                                        StreamCoreUtils.logDebug("Viewer Count: $viewerCount")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is SocketEvent.Bytes -> {
                logReceivedBytes(event.bytes)
            }
            is SocketEvent.Failure -> {
                try {
                    Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket Failure-> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Closed -> {
                try {
                    Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket Closed-> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Closing -> {
                try {
                    Logger.tag("TwEdgeWebSocket").debug("TwEdgeWebSocket Closing -> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Open -> {
                Logger.tag("TwEdgeWebSocket").debug("Opened TwEdgeWebSocket")
                // Stored before the sends below, because sendMessage needs a non-null socket.
                socket = event.webSocket

                // Reads nick and tkn, so configure must have been called before connect.
                sendMessage("{\"type\":\"LISTEN\",\"nonce\":\"1234567890asdfg\",\"data\":{\"topics\":[\"video-playback.${nick}\"],\"auth_token\":\"${tkn}\"}}")
                sendMessage("{\"type\":\"PING\"}")
            }
        }
    }

    /**
     * An error ends the flowable subscription, so a new one is scheduled through reconnectFlow.
     */
    private fun onSocketError(e: Throwable) {
        try {
            Logger.tag("TwEdgeWebSocket").exception(e)
        } catch (e: OutOfMemoryError) {}
        reconnectFlow()
    }

    /**
     * Cancels neither pingJob nor reconnectJob, so a pending reconnect can still call connect
     * afterwards.
     */
    fun disconnect() {
        try {
            // Throws if connect never assigned disposable; the catch still lets socket and state
            // reset below. 1000 is the WebSocket normal-closure code.
            disposable.dispose()
            socket?.close(1000, "Bye Bye")
        } catch (e: Throwable) {
        }
        socket = null
        state = ConnectionState.DISCONNECTED
    }

    /**
     * Viewer counts are still parsed after this but are no longer delivered.
     */
    fun clearHandler() {
        try {
            handler = null
        } catch (e: Throwable) {}
    }

    fun configure(nick: String, tkn: String, mHandler: Handler) {
        this.nick = nick
        this.tkn = tkn
        this.handler = mHandler
    }

    fun connect() {
        try {
            // Only CONNECTED returns early; a call while CONNECTING first disposes the previous
            // subscription and socket, then subscribes again.
            if (state == ConnectionState.CONNECTED) return
            if (state == ConnectionState.CONNECTING) disconnect()
            state = ConnectionState.CONNECTING
            // BUFFER queues every socket event when the consumer falls behind, so none are
            // dropped.
            disposable = rxWSocket.webSocketFlowable(BackpressureStrategy.BUFFER).subscribe({ onSocketEvent(it) }, { onSocketError(it) })
        } catch (e: Throwable) {
        }
    }

    /**
     * delay is cancellable, so a job cancelled during its wait never reaches connect.
     */
    fun cancelReconnect() {
        reconnectJob?.cancel()
    }


    /**
     * Written by the PONG handler and read by the ping coroutine, which can run on different
     * threads.
     */
    private val pongReceived = AtomicBoolean(false)
    /**
     * -1 means no count has been parsed yet.
     */
    private var viewerCount: Int = -1
}
