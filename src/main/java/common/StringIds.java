/*
 * Gives the notification title and its live and stopped texts fixed names as string resource ids.
 */
package common;

import com.melnolor.firestream.R;

/** The stream service's notification texts. */
public final class StringIds {
    public static final int TITLE = R.string.notification_title;
    public static final int LIVE_CONTENT = R.string.notification_live;
    public static final int STOP_CONTENT = R.string.notification_stop;

    private StringIds() {
    }
}
