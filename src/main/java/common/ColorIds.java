package common;

import com.melnolor.firestream.R;

/** Colours the stream service's notifications use. */
public final class ColorIds {
    public static final int PRIMARY = R.color.colorPrimary;
    public static final int ACCENT = R.color.colorAccent;

    private ColorIds() {
    }
}
