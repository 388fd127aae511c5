package pubsub

import ad.b0_2
import ad.d0_2
import ad.j0_2
import android.os.Handler
import cb.b_2
import com.melnolor.firestream.streamcore.StreamCoreUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import na.ConnectionState
import org.json.JSONObject
import pd.h_2
import qa.RxWebSocket
import qa.SocketEvent

object TwEdgeWebSocket {

    private lateinit var nick: String
    private lateinit var tkn: String

    private var handler: Handler? = null

    private lateinit var disposable: b_2
    private var socket: j0_2? = null
    private var reconnectJob: Job? = null

    private var state: ConnectionState = ConnectionState.DISCONNECTED
    private val url = "wss://pubsub-edge.twitch.tv/v1:443"
    private val request: d0_2 = d0_2.a_2()
        .k(url)
        .b()
    private val client = b0_2().F().M(30, TimeUnit.SECONDS).a(od.a_2().apply { c(StreamCoreUtils.getDefaultMode()) }).c(null).b()
    private val rxWSocket: RxWebSocket = RxWebSocket(client, request)

    private fun logReceivedBytes(bytes: h_2) {
        ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket Receive Message Byte: $bytes")
    }

    private fun reconnectFlow() {
        // Disposes the old subscription before a new one is made by start.
        disconnect()
        state = ConnectionState.DISCONNECTED
        // Starts again after a short random delay unless cancelled
        reconnectJob = GlobalScope.launch(Dispatchers.IO) {
            // Waits 1,800 to 5,999 ms; the upper bound is exclusive.
            delay(Random.nextLong(1800L, TimeUnit.SECONDS.toMillis(6L)))
            if (isActive) {
                start()
            }
        }
    }

    private fun sendMessage(message: String) {

       try {
           // The auth token is kept out of the log
           val logged = if (::tkn.isInitialized && tkn.isNotEmpty()) message.replace(tkn, "***") else message
           ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket sendMessage: $logged")
       } catch (e: OutOfMemoryError) {}

        socket?.let {
            rxWSocket.sendMessage(it, message)
        }
    }

    private fun onSocketEvent(event: SocketEvent) {
        when (event) {
            is SocketEvent.StringMessage -> {
                if (event.text == null) {
                } else {

                    try {
                        ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket incoming ${event.text}")
                    } catch (e: OutOfMemoryError) {}

                    // Matches only this exact text, trailing newline included, with the nonce sent
                    // in LISTEN; any other RESPONSE, including one with a non-empty error, leaves
                    // the state at CONNECTING.
                    if (event.text == "{\"type\":\"RESPONSE\",\"error\":\"\",\"nonce\":\"1234567890asdfg\"}\n") {
                        state = ConnectionState.CONNECTED
                    } else {
                        if (event.text == "{\"type\": \"RECONNECT\"}") {
                            reconnectFlow()
                        } else {
                            if (event.text!!.contains("\"type\": \"PONG\"")) {
                                pongReceived.set(true)

                                // Pings again after a random wait and reconnects if no PONG arrives within 10 seconds
                                GlobalScope.launch(Dispatchers.IO) {
                                    // Waits 60 to 95 seconds, e.g. 60,000 ms plus a random 0 to
                                    // 34,999 ms.
                                    delay(Random.nextLong(0L, TimeUnit.SECONDS.toMillis(35L)) + TimeUnit.MINUTES.toMillis(1L))
                                    if (!isActive) return@launch

                                    sendMessage("{\"type\":\"PING\"}")
                                    pongReceived.set(false)
                                    delay(TimeUnit.SECONDS.toMillis(10L))

                                    // getAndSet leaves the flag true, so a reconnect happens only
                                    // when no PONG arrived during the 10-second wait.
                                    if (!pongReceived.getAndSet(true)) {
                                        reconnectFlow()
                                    }
                                }
                            } else {
                                if (event.text!!.contains("viewcount")) {
                                    try {
                                        val jsonObject = JSONObject(event.text)
                                        // The message field is itself a JSON string, so it is
                                        // parsed a second time. If either parse fails, viewerCount
                                        // keeps its previous value.
                                        viewerCount = JSONObject(jsonObject.optJSONObject("data").optString("message")).optLong("viewers").toInt()
                                    } catch (e: Exception) {
                                    }

                                    // -1 means no count has been read yet. The handler gets what =
                                    // 11 and arg1 = the count.
                                    if (viewerCount != -1) {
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
            is SocketEvent.ByteStringMessage -> {
                logReceivedBytes(event.bytes)
            }
            is SocketEvent.Failure -> {
                try {
                    ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket Failure-> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Closed -> {
                try {
                    ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket Closed-> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Closing -> {
                try {
                    ce.a_2.h("TwEdgeWebSocket").a("TwEdgeWebSocket Closing -> $event")
                } catch (e: OutOfMemoryError) {}
            }
            is SocketEvent.Open -> {
                ce.a_2.h("TwEdgeWebSocket").a("Opened TwEdgeWebSocket")
                socket = event.webSocket

                // The nonce must match the RESPONSE check above. configure must run before the
                // socket opens, or reading nick or tkn throws.
                sendMessage("{\"type\":\"LISTEN\",\"nonce\":\"1234567890asdfg\",\"data\":{\"topics\":[\"video-playback.${nick}\"],\"auth_token\":\"${tkn}\"}}")
                // This first PING starts the cycle: each PONG schedules the next PING.
                sendMessage("{\"type\":\"PING\"}")
            }
        }
    }

    private fun onSocketError(e: Throwable) {
        try {
            ce.a_2.h("TwEdgeWebSocket").d(e, "TwEdgeWebSocket")
        } catch (e: OutOfMemoryError) {}
        reconnectFlow()
    }

    fun disconnect() {
        try {
            // Throws if start never assigned disposable; the catch still lets socket and state
            // reset below. 1000 is the WebSocket normal-closure code.
            disposable.d()
            socket?.b(1000, "Bye Bye")
        } catch (e: Throwable) {
        }
        socket = null
        state = ConnectionState.DISCONNECTED
    }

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

    fun start() {
        try {
            // Only CONNECTED returns early; a call while CONNECTING subscribes again and replaces
            // disposable.
            if (state == ConnectionState.CONNECTED) return
            state = ConnectionState.CONNECTING
            disposable = rxWSocket.webSocketFlowable(za.a_2.BUFFER).h({ onSocketEvent(it) }, { onSocketError(it) })
        } catch (e: Throwable) {
        }
    }

    fun cancelReconnect() {
        reconnectJob?.cancel()
    }


    private val pongReceived = AtomicBoolean(false)
    private var viewerCount: Int = -1
}
