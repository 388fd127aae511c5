/*
 * Lists each open socket for its handler; unlike OkHttp's WebSocketListener, whose callbacks do
 * nothing, it answers a peer's close and drops the connection.
 */
package standin;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** One client of a stand-in websocket host: in its handler's list of open connections while open. */
abstract class SocketConnection<C extends SocketConnection<C>> extends WebSocketListener {
    private final Object lock;
    private final List<C> open;
    WebSocket socket;

    SocketConnection(Object lock, List<C> open) {
        this.lock = lock;
        this.open = open;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (lock) {
            socket = webSocket;
            open.add((C) this);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        onClosed(webSocket, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        synchronized (lock) {
            open.remove(this);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        onClosed(webSocket, 0, "");
    }
}
