/*
 * Hands the binder from the service-connection callback to a waiting thread through a one-slot
 * blocking queue. onServiceConnected puts the binder in, and awaitBinder takes it out on the
 * caller's thread.
 */
package app.store;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdServiceConnection implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean connected;

    // Blocks until the service is bound; the binder may only be taken once.
    public final IBinder awaitBinder() throws InterruptedException {
        // After the first take the queue is empty, so a second call could block indefinitely and
        // fails at once instead.
        if (connected) {
            throw new IllegalStateException("Check failed.");
        }
        connected = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
