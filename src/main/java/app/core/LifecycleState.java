package app.core;

/**
 * Lifecycle states of the app, each with its code.
 */
public enum LifecycleState {
    FOREGROUND(1),
    BACKGROUND(2);

    public final int code;

    LifecycleState(int code) {
        this.code = code;
    }
}
