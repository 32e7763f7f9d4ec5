package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Publishes values of T to its observers. Tasks and deliveries run in order on the provider's own
 * thread, named after the provider.
 */
public abstract class DataProvider<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private final ExecutorService executor;

    public DataProvider(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    // Subscribes observer to every later publish.
    public void subscribe(Observer<T> observer) {
        observers.add(observer);
    }

    // Queues task; it runs after everything queued before it.
    public void runTask(Task task) {
        executor.execute(task);
    }

    // Queues delivery of value to each observer subscribed now, in subscription order.
    public void publish(final T value) {
        final List<Observer<T>> targets = new ArrayList<>(observers);
        runTask(new Task() {
            @Override
            public void run() {
                for (Observer<T> observer : targets) {
                    observer.onEvent(value);
                }
            }
        });
    }
}
