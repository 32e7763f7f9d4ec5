package app.core;

/**
 * The lifecycle provider: publishes a SessionEvent for each change of the app's lifecycle state.
 */
public class w0_2 extends DataProvider<SessionEvent> {
    public w0_2() {
        super("LifecycleProvider");
    }
}
