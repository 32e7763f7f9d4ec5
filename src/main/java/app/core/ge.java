package app.core;

/**
 * Error report frame.
 */
public final class ge extends AbstractFrame {
    public ge(FrameSource source) {
        super(source);
    }

    @Override
    public final ji getType() {
        return ji.ERROR_REPORT;
    }

    // Sends the report to the sink in an error report frame.
    public static void h(ErrorReport report) {
        v_2.a().b(new ge(report));
    }
}
