package app.core;

/**
 * Frame types.
 */
public enum FrameType {
    FLUSH_FRAME,
    DYNAMIC_SESSION_INFO,
    CONSENT,
    DISPLAY_METRICS,
    ERROR_REPORT
}
