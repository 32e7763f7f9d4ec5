package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one frame sink: frames sent with b are kept in order in frames. Nothing uploads them.
 */
public final class v_2 {
    private static final v_2 INSTANCE = new v_2();

    public final List<AbstractFrame> frames = Collections.synchronizedList(new ArrayList<AbstractFrame>());

    public static v_2 a() {
        return INSTANCE;
    }

    public void b(AbstractFrame frame) {
        frames.add(frame);
    }
}
