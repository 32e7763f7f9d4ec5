/*
 * Declares the read-only properties a frame exposes: type, timing, session, priority, enablement
 * and source.
 */
package app.core;


public interface FrameSpec {
    FrameType getType();

    long getDuration();

    String getSessionId();

    long getTimestamp();

    byte getPriority();

    boolean isEnabled();

    FrameSource getSource();
}
