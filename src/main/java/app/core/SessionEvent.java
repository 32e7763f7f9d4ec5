package app.core;

/**
 * One lifecycle transition, from previousState to currentState.
 */
public final class SessionEvent {
    public final LifecycleState previousState;
    public final LifecycleState currentState;

    public SessionEvent(LifecycleState previousState, LifecycleState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
