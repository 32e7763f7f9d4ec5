package app.core;

public final class ConsentEvent extends AbstractFrame {
    public ConsentEvent(FrameSource source) {
        super(source);
    }

    @Override
    public final FrameType getType() {
        return FrameType.CONSENT;
    }
}
