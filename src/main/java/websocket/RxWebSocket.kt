/*
 * Wraps an OkHttp WebSocket in an RxJava Flowable: each subscription opens its own socket and
 * turns every listener callback into a SocketEvent. Sending stays outside the flow and goes
 * through the WebSocket handed out in the Open event.
 */
package websocket

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One OkHttp WebSocket per subscription: its events flow as [SocketEvent]s. A failure is reported
 * as a Failure event and then as the flow's error; a close ends the flow. Disposing closes the
 * socket.
 */
class RxWebSocket(private val client: OkHttpClient, private val request: Request) {

    /**
     * The strategy decides what happens when events arrive faster than the subscriber requests
     * them, such as buffering or dropping them.
     */
    fun webSocketFlowable(strategy: BackpressureStrategy): Flowable<SocketEvent> =
        Flowable.create({ emitter ->
            val socket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) =
                    emitter.onNext(SocketEvent.Open(webSocket, response))

                override fun onMessage(webSocket: WebSocket, text: String) =
                    emitter.onNext(SocketEvent.Message(text))

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) =
                    emitter.onNext(SocketEvent.Bytes(bytes))

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    emitter.onNext(SocketEvent.Closing(code, reason))
                    // Answers the peer's close so that OkHttp goes on to onClosed. Code 1005 means
                    // the peer sent no code, and it may not be sent back, so 1000, a normal
                    // closure, goes out instead.
                    webSocket.close(if (code == 1005) 1000 else code, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    emitter.onNext(SocketEvent.Closed(code, reason))
                    emitter.onComplete()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    emitter.onNext(SocketEvent.Failure(t, response))
                    // tryOnError does not raise an undeliverable error when the subscriber has
                    // already cancelled.
                    emitter.tryOnError(t)
                }
            })
            // Runs when the subscriber cancels and closes the socket with 1000.
            emitter.setCancellable { socket.close(1000, null) }
        }, strategy)

    fun send(webSocket: WebSocket, text: String): Boolean = webSocket.send(text)
}
