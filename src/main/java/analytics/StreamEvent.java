/*
 * Declares seven bare constants in a fixed order, with no fields or methods.
 */
package analytics;

public enum StreamEvent {
    ISCUSTOMRTMP,
    CUSTOMRTMP,
    BRB,
    CAMERA,
    STREAM_ERROR,
    STREAM_DURATION,
    CONCURRENTVIEWS,
}
