package app.core;

/**
 * One lifecycle transition, from previousState to currentState.
 */
public final class SessionEvent {
    public final p_2 previousState;
    public final p_2 currentState;

    public SessionEvent(p_2 previousState, p_2 currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
