package com.melnolor.firestream.streamcore.ui.materialprogressbar;

/**
 * A progress drawable that may draw a track under its progress. One that draws none keeps these
 * defaults.
 */
public interface TrackVisibility {

  default boolean isTrackVisible() {
    return false;
  }

  default void setTrackVisible(boolean visible) {
  }
}
