package app.core;

/**
 * Lifecycle states of the app; d is the state's code.
 */
public enum p_2 {
    FOREGROUND(1),
    BACKGROUND(2);

    public final int d;

    p_2(int d) {
        this.d = d;
    }
}
