/*
 * Wraps a FlushReasonFrame carrying a numeric code and reason text into a frame of type
 * FLUSH_FRAME; createFlushFrame builds both in one call.
 */
package app.core;

import androidx.annotation.NonNull;


public final class FlushFrame extends AbstractFrame {

    public FlushFrame(FrameSource source) {
        super(source);
    }

    @Override
    public final FrameType getType() {
        return FrameType.FLUSH_FRAME;
    }

    public static FlushFrame createFlushFrame(int flushCode, @NonNull String flushReason) {
        FrameSource frameSource = new FlushReasonFrame(flushCode, flushReason);
        return new FlushFrame(frameSource);
    }
}
