/*
 * Hands each error report to ErrorReportFrame.send, then logs its name at info level only when
 * verbose logging is on.
 */
package app.core;


public final class ErrorReportObserver implements Observer<ErrorReport> {
    @Override
    public final void onEvent(ErrorReport event) {
        ErrorReportFrame.send(event);
        Logger.logIfVerboseAtLevel(4, "ErrorObserver", event.errorName + "FlurryErrorProvider");
    }
}
