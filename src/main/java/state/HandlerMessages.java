package state;

import android.os.Handler;

/**
 * Posts the engine's status codes to the service's work handler.
 */
public final class HandlerMessages {

    private HandlerMessages() {
    }

    /** Posts message `what` with no arguments. */
    public static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Reports a failure code on the running stream: message 2 (stream disconnected) with the code in
     * arg2. A live stream then reconnects; otherwise code 10 stops it and reports the failure.
     */
    public static void sendCode(Handler handler, int code) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2, 0, code));
        }
    }

    /** Asks for the stop step, message 1, with the reason in arg2. */
    public static void sendError(Handler handler, int reason) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, 0, reason));
        }
    }
}
