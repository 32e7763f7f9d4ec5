package app.core;

public final class FrameEvent extends AbstractFrame {
    public FrameEvent(FrameSource source) {
        super(source);
    }

    @Override
    public final FrameType getType() {
        return FrameType.DISPLAY_METRICS;
    }
}
