package app.core;

/**
 * A frame of one type around its payload, as handed to the sink v_2.
 */
public abstract class AbstractFrame {
    private final FrameSource source;

    public AbstractFrame(FrameSource source) {
        this.source = source;
    }

    public abstract ji getType();

    public FrameSource getSource() {
        return source;
    }
}
