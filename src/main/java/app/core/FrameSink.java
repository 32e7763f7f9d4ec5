package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one frame sink: frames passed to send are kept in order in frames. Nothing uploads them.
 */
public final class FrameSink {
    private static final FrameSink INSTANCE = new FrameSink();

    public final List<AbstractFrame> frames = Collections.synchronizedList(new ArrayList<AbstractFrame>());

    public static FrameSink getInstance() {
        return INSTANCE;
    }

    public void send(AbstractFrame frame) {
        frames.add(frame);
    }
}
