package state;

import params.StartParams;

/**
 * The service's stream state. liveState: 2 idle, 4 live (the pipe reported connected), 5 stopping,
 * 6 reconnecting. phase: 0 none, 1 waiting for the camera before recording, 6 a reconnect that
 * reached the server again. attempts counts failed starts.
 */
public class StreamState extends StartParams {
    public int liveState;
    public int phase;
    public int attempts;

    public StreamState(int rotation) {
        super(rotation);
    }

    /** Live, or reconnecting after a drop. */
    public boolean isStreaming() {
        return liveState == 4 || liveState == 6;
    }

    /** A stream was started and its stop step has not run yet, so its notification is up. */
    public boolean isNotifying() {
        return liveState >= 4;
    }

    /** The stream is on air for the client: live or reconnecting. */
    public boolean isActive() {
        return isStreaming();
    }
}
