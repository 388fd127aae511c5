package com.melnolor.firestream.streamcore.ui.materialprogressbar;

/**
 * Marks a progress drawable that shows no amount, only activity.
 */
public interface ProgressIndeterminate {
}
