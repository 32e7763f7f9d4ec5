/*
 * Defines the frame type for dynamic session info, plus a static helper that wraps a
 * BackgroundInfoFrame built with the fixed version code and sends it to the shared FrameSink.
 */
package app.core;


public final class DynamicSessionInfoFrame extends AbstractFrame {
    public static final String sdkVersionCode = "14000000";

    public DynamicSessionInfoFrame(FrameSource source) {
        super(source);
    }

    @Override
    public final FrameType getType() {
        return FrameType.DYNAMIC_SESSION_INFO;
    }

    public static void sendSessionInfo() {
        FrameSource preFrameSource = new BackgroundInfoFrame(sdkVersionCode);
        DynamicSessionInfoFrame frameSource = new DynamicSessionInfoFrame(preFrameSource);
        FrameSink.getInstance().send(frameSource);
    }
}
