package app.core;

public final class FrameEvent extends AbstractFrame {
    public FrameEvent(FrameSource source) {
        super(source);
    }

    @Override
    public final ji getType() {
        return ji.DISPLAY_METRICS;
    }
}
