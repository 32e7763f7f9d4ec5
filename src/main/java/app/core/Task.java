package app.core;

/**
 * Work queued on a DataProvider with m.
 */
public abstract class Task implements Runnable {
}
