package overlay;

import android.graphics.Canvas;

/**
 * Draws the overlay pixels that the renderer lays over the video.
 */
public interface OverlayDrawer {
    /** Draws the overlay into canvas; returns 1 when a frame was drawn or queued, 0 when none. */
    int draw(Canvas canvas);

    /** True while the overlay should stay on the video even when the picture is muted. */
    boolean isKeepAlive();
}
