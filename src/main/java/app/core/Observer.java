package app.core;

public interface Observer<T> {
    void onEvent(T event);
}
