/*
 * Keeps one realtime WebSocket connection open for a channel, turns its JSON messages into stored
 * alerts and a follower count, and reconnects after failures. init must run before start, since
 * the subscribe message, resource lookups and storage all read the values it sets. start
 * subscribes to the socket's event stream; on open, the socket is stored and a subscribe command
 * is sent. Each text message is then routed by substring to a follower count update, to
 * handleEvent, or to a placeholder alert. A failure disconnects and schedules a new start after a
 * delay, which cancelReconnect can stop; all state lives in this singleton.
 */
package app.alerts

import android.content.res.Resources
import android.util.Log
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject
import websocket.RxWebSocket
import websocket.SocketEvent
import java.util.concurrent.TimeUnit

object HelixWebSocket {
    private val webSocketClient: Request =
        Request.Builder().url("wss://realtime.example/").build()

    private var webSocket: WebSocket? = null
    private var reconnectJob: Job? = null
    private lateinit var disposable: Disposable
    private lateinit var setok: String
    private lateinit var channelId: String
    private var database: FireStreamDatabase? = null
    private var prefs: RxSharedPreferences? = null
    private lateinit var resources: Resources

    /**
     * Connect times out after 10 s and reads or writes after 15 s, and a ping every 15 s keeps an
     * idle connection open between events.
     */
    private val socketOptions: OkHttpClient =
        OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).pingInterval(15, TimeUnit.SECONDS).retryOnConnectionFailure(true)
            .followRedirects(true).addInterceptor(ServerOverride).addInterceptor(HttpLoggingInterceptor().also { it.level = StreamCoreUtils.getDefaultMode() }).build()
    private val rxWSocket = RxWebSocket(socketOptions, webSocketClient)

    private fun logMessageBytes(byteString: ByteString) {
        Log.d("HelixWebSocket", "HelixWebSocket Receive Message Byte: $byteString")
    }
    /**
     * Builds an Alert from a message; for example, data.listener "cheer-latest" with event.amount
     * "100" gives the cheer icon and the bits string formatted with "100". A message without an
     * id, or with a listener not listed below, stores nothing. A missing required field makes
     * getString throw JSONException, which the caller catches and logs.
     */
    private fun handleEvent(e: JSONObject) {
        Log.d("HelixWebSocket", "HelixWebSocket Received: $e")
        val id = e.optString("id")
        if (id.isNullOrBlank()) {
            return
        }
        val data = e.getJSONObject("data")
        val listener = data.getString("listener")
        val event = data.getJSONObject("event")
        val alert = Alert(alertId = id).also {
            it.rawMsg = data.toString()
        }
        when (listener) {
            "follower-latest" -> {
                alert.eventIcon = R.drawable.follower
                alert.details = resources.getString(R.string.just_followed_you)
            }
            "cheer-latest" -> {
                alert.eventIcon = R.drawable.cheer
                val bits = event.getString("amount")
                alert.details = String.format(resources.getString(R.string.bits), bits)
            }
            "redemption-latest" -> {
                alert.eventIcon = R.drawable.redemption
                alert.details = resources.getString(R.string.redeemed)
            }
            "superchat-latest" -> {
                alert.eventIcon = R.drawable.superchat
                val amount = event.getString("amount")
                // An amount of "5" gives "$5".
                alert.details = "${"$"}$amount"
            }
            "tip-latest" -> {
                alert.eventIcon = R.drawable.tip
                val amount = event.getString("amount")
                alert.details = "${"$"}$amount"
            }
            "host-latest" -> {
                alert.eventIcon = R.drawable.host
                val amount = event.getString("amount")
                alert.details = String.format(resources.getString(R.string.host), amount)
            }
            "subscriber-latest" -> {
                // A subscriber event without an amount is shown as 1.
                val amount = event.optString("amount", "1")
                alert.eventIcon = R.drawable.subscriber
                alert.details = String.format(resources.getString(R.string.subs_alert), amount)
            }
            "raid-latest" -> {
                val amount = event.getString("amount")
                alert.eventIcon = R.drawable.raid
                alert.details = String.format(resources.getString(R.string.raid), amount)
            }
            "sponsor-latest" -> {
                alert.eventIcon = R.drawable.subscriber
                alert.details = resources.getString(R.string.sponsor)
            }
            else -> {
                return
            }
        }
        alert.username = event.getString("name")
        alert.message = event.optString("message")
        // A non-blank message sets type to 1, which the adapter uses to show the message line.
        if (alert.message.isNotBlank()) {
            alert.type = 1
        }
        Log.d("HelixWebSocket", "HelixWebSocket insertAlert $alert")
        // A real alert replaces the system placeholder
        try {
            database?.alertDao()?.deleteAlertById("seSystem")
        }catch (_: Exception){}
        database?.alertDao()?.insertAndTrim(alert)
    }

    private fun sendMessage(it: String) {
        Log.d("HelixWebSocket", "HelixWebSocket sendMessage")
        // Requires webSocket to be set, which happens only on the Open event; if it is called
        // earlier, the !! throws.
        rxWSocket.send(webSocket!!, it)
    }

    private fun onSocketEvent(event: SocketEvent) {
        when (event) {
            is SocketEvent.Open -> {
                Log.d("HelixWebSocket", "Opened HelixWebSocket")
                // Stored before the subscribe is sent, because sendMessage reads it.
                webSocket = event.webSocket
                val msg =
                    "{\"command\": \"subscribe\",\"data\": {\"room\": \"session:updates:%s\",\"token\": \"%s\"}}"
                // Fills the room with channelId and the token with setok, so init must have run.
                sendMessage(String.format(msg, channelId, setok))
            }
            is SocketEvent.Message -> {
                StreamCoreUtils.logDebug("HelixWebSocket ${event.text}")
                if (!event.text.isNullOrBlank()) {
                    // The checks run in this order, so a message containing "follower-total" goes
                    // only to the count branch, even if it also contains "latest".
                    if (event.text!!.contains("follower-total")) {
                        val e = JSONObject(event.text!!)
                        val id = e.optString("id")
                        if (id.isNullOrBlank()) {
                            return
                        }
                        val data = e.getJSONObject("data")
                        val ev = data.getJSONObject("event")
                        val type = ev.optString("type")
                        // Only events without a type update the count. A missing count gives -1,
                        // and that leaves the stored value unchanged.
                        if (!type.isNullOrBlank()) {
                            return
                        }
                        val followerCount = ev.optLong("count", -1)
                        if (followerCount != -1L) {
                            StreamCoreUtils.logDebug("HelixWebSocket Followers Count: $followerCount")
                            prefs?.getLong("flcnt")?.set(followerCount)
                        }
                    } else if (event.text!!.contains("latest")) {
                        try {
                            handleEvent(JSONObject(event.text!!))
                        } catch (e: JSONException) {
                            onSocketError(e)
                        }
                    } else if (event.text!!.contains("Successfully subscribed to room")) {
                        // Placeholder shown while no alerts have been received
                        val seAlert = Alert(alertId = "seSystem", type = 1)
                        seAlert.also {
                            it.eventIcon = R.drawable.system
                            it.username = "LiveCast"
                            it.message = "You currently have 0 events"
                            it.details = "LiveCast"
                        }
                        if (database?.alertDao()?.countAlerts() == 0) {
                            database?.alertDao()?.insertAndTrim(seAlert)
                        }
                    }
                }
            }
            is SocketEvent.Bytes -> {
                Log.d("HelixWebSocket", "HelixWebSocket doOnMsgByte")
                logMessageBytes(event.bytes)
            }
            is SocketEvent.Closing -> {
                Log.e("HelixWebSocket", "HelixWebSocket Closing -> $event")
            }
            is SocketEvent.Failure -> {
                Log.e("HelixWebSocket", "HelixWebSocket Failure-> $event")
                // Only Failure triggers a reconnect; Closing and Closed are only logged.
                reconnect()
            }
            is SocketEvent.Closed -> {
                Log.d("HelixWebSocket", "HelixWebSocket Closed-> $event")
            }
        }
    }

    private fun onSocketError(e: Throwable) {
        StreamCoreUtils.logError(e)
    }

    /**
     * Tears down the current connection at once, waits 5.8 s on a background coroutine, then calls
     * start with tryReconnect true, which disconnects again before subscribing. The isActive check
     * lets cancelReconnect stop the restart during the wait.
     */
    private fun reconnect() {
        Log.d("HelixWebSocket", "HelixWebSocket reconnectFlow")
        disconnect()
        reconnectJob = GlobalScope.launch(Dispatchers.Default) {
            delay(5800)
            if (isActive) {
                start(true)
            }
        }
    }

    /**
     * Before the first start the disposable is not initialized yet; that error is swallowed along
     * with any close failure, and webSocket is still cleared. Close code 1000 is the normal
     * WebSocket closure.
     */
    fun disconnect() {
        Log.d("HelixWebSocket", "HelixWebSocket dispose")
        Exception().printStackTrace()
        try {
            disposable.dispose()
            webSocket?.close(1000, "Bye Bye")
        } catch (_: Throwable) {
        }
        webSocket = null
    }

    fun init(setok: String, channelId: String, dbInstance: FireStreamDatabase, prefs: RxSharedPreferences, resources: Resources) {
        this.setok = setok
        this.channelId = channelId
        this.database = dbInstance
        this.prefs = prefs
        this.resources = resources
    }

    fun start(tryReconnect: Boolean) {
        Log.d("HelixWebSocket", "HelixWebSocket start")
        try {
            if (tryReconnect) {
                try {
                    disconnect()
                } catch (_: Exception) {
                }
            }
            // BUFFER queues every socket event when the subscriber falls behind, so none are
            // dropped. Stream errors go to onSocketError, and anything thrown while subscribing is
            // swallowed.
            disposable = rxWSocket.webSocketFlowable(BackpressureStrategy.BUFFER).subscribe({
                onSocketEvent(it)
            }, {
                onSocketError(it)
            })
        } catch (_: Throwable) {
        }
    }

    /**
     * Stops only a pending delayed restart; it does not close an open connection.
     */
    fun cancelReconnect() {
        reconnectJob?.cancel()
    }
}
