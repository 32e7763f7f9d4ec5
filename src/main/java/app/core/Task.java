package app.core;

/**
 * Work queued on a DataProvider with runTask.
 */
public abstract class Task implements Runnable {
}
