package app.core;

/**
 * The lifecycle provider: publishes a SessionEvent for each change of the app's lifecycle state.
 */
public class LifecycleProvider extends DataProvider<SessionEvent> {
    public LifecycleProvider() {
        super("LifecycleProvider");
    }
}
