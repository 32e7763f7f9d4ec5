package app.core;

/**
 * Error report frame.
 */
public final class ErrorReportFrame extends AbstractFrame {
    public ErrorReportFrame(FrameSource source) {
        super(source);
    }

    @Override
    public final FrameType getType() {
        return FrameType.ERROR_REPORT;
    }

    // Sends the report to the sink in an error report frame.
    public static void send(ErrorReport report) {
        FrameSink.getInstance().send(new ErrorReportFrame(report));
    }
}
