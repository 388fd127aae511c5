package common;

import com.melnolor.firestream.R;

/** The stream service's notification icon. */
public final class DrawableIds {
    public static final int ICON = R.drawable.ic_stat_stream;

    private DrawableIds() {
    }
}
