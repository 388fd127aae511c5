/*
 * Static helpers shared by the stream core: the distance between two touch points, overlay URL
 * building, a fixed table of standard frame sizes, and logging under one tag.
 */
package com.melnolor.firestream.streamcore;

import android.util.SparseIntArray;
import android.view.MotionEvent;

import kotlin.text.StringsKt;

import logging.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public final class StreamCoreUtils {
    // The members are static: Kotlin callers use StreamCoreUtils.logInfo(...), Java callers INSTANCE.
    public static final StreamCoreUtils INSTANCE = new StreamCoreUtils();

    /**
     * Mutable holder of three ints, all starting at zero until set.
     */
    public final static class Triple {

        private int r_;
        private int g_;

        public final int getFirst() {
            return r_;
        }

        public final void setFirst(int r) {
            this.r_ = r;
        }

        public final int getSecond() {
            return g_;
        }

        public final void setSecond(int g) {
            this.g_ = g;
        }

        public final int getThird() {
            return b_;
        }

        public final void setThird(int b) {
            this.b_ = b;
        }

        private int b_;

    }

    /**
     * Needs an event with at least two pointers. For points (0,0) and (3,4) it returns sqrt(9+16)
     * = 5.
     */
    public static float pointerDistance(MotionEvent event) {
        float delta_x = event.getX(0) - event.getX(1);
        float delta_y = event.getY(0) - event.getY(1);


        return (float) Math.sqrt(delta_x * delta_x + delta_y * delta_y);
    }


    public static String buildOverlayUrl(String id, String api) {
        // If either part is empty the result is an empty string. With id "a" and api "b" the
        // result is the overlay base followed by /overlay/a/b.
        if ((id.length() == 0)|| (api.length() == 0)) return "";

        return BuildConfig.OVERLAY + "/overlay/"+id + "/"+api;
    }


    /**
     * Maps a frame height to its 16:9 width, for example 720 to 1280.
     */
    private final static SparseIntArray RESOLUTIONS;

    static {
        RESOLUTIONS = new SparseIntArray(5);
        RESOLUTIONS.put(360, 640);
        RESOLUTIONS.put(480, 854);
        RESOLUTIONS.put(540, 960);
        RESOLUTIONS.put(720, 1280);
        RESOLUTIONS.put(1080, 1920);
    }

    /**
     * Returns the shared table itself, so a caller's changes are seen by every other caller.
     */
    public static SparseIntArray getResolutions() {
        return RESOLUTIONS;
    }


    public static void logDebug(String msg) {
        // Debug messages are not logged
    }

    public static void logInfo(String msg) {
        // Null or whitespace-only messages are dropped, and the tag is set again before each
        // message.
        if (msg == null || StringsKt.isBlank(msg)) return;
        Logger.tag("SE");
        Logger.info((msg));
    }


    public static void logError(Throwable s) {
        Logger.tag("SE");
        Logger.error(s);
    }






    public static HttpLoggingInterceptor.Level getDefaultMode() {
        return HttpLoggingInterceptor.Level.NONE;
    }


    /**
     * Private, so INSTANCE is the only object.
     */
    private StreamCoreUtils() {
    }


}
