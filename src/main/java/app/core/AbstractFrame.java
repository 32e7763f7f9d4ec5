package app.core;

/**
 * A frame of one type around its payload, as handed to the sink FrameSink.
 */
public abstract class AbstractFrame {
    private final FrameSource source;

    public AbstractFrame(FrameSource source) {
        this.source = source;
    }

    public abstract FrameType getType();

    public FrameSource getSource() {
        return source;
    }
}
