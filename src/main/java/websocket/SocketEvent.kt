/*
 * Each event carries its callback's arguments as given; only Open keeps the WebSocket, which
 * callers then pass to RxWebSocket.send.
 */
package websocket

import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

/** What a [RxWebSocket] reports, one event per OkHttp WebSocketListener callback. */
sealed class SocketEvent {
    data class Open(val webSocket: WebSocket, val response: Response) : SocketEvent()
    data class Message(val text: String?) : SocketEvent()
    data class Bytes(val bytes: ByteString) : SocketEvent()
    /**
     * Holds the peer's code as received, before the reply maps 1005 to 1000.
     */
    data class Closing(val code: Int, val reason: String) : SocketEvent()
    data class Closed(val code: Int, val reason: String) : SocketEvent()
    data class Failure(val throwable: Throwable, val response: Response?) : SocketEvent()
}
