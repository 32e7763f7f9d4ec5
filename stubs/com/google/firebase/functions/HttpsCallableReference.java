// Stand-in for firebase-functions: one callable function. call() runs it in the in-process
// server (appserver.AppServer) on a background thread; the result, the server's error or a
// timeout settles a real Task. Without an active network the call fails at once, as on a device.
package com.google.firebase.functions;

import android.app.ActivityThread;
import android.net.ConnectivityManager;
import appserver.AppServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This stub runs the function in the in-process AppServer rather than over HTTPS, with the SDK's
 * default 70-second timeout. Failures arrive as raw exceptions such as IOException, the server's
 * own exception or TimeoutException, not as the SDK's FirebaseFunctionsException.
 */
public class HttpsCallableReference {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "functions-call");
        thread.setDaemon(true);
        return thread;
    });

    private final String name;
    private final long timeoutMillis;

    HttpsCallableReference(String name, long timeoutMillis) {
        this.name = name;
        this.timeoutMillis = timeoutMillis;
    }

    public HttpsCallableReference withTimeout(long timeout, TimeUnit units) {
        return new HttpsCallableReference(name, units.toMillis(timeout));
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        ConnectivityManager network = ActivityThread.currentApplication().getSystemService(ConnectivityManager.class);
        if (network.getActiveNetwork() == null) {
            source.setException(new IOException("UNAVAILABLE: no network"));
            return source.getTask();
        }
        Future<Object> response = NETWORK.submit(() -> AppServer.handle(name, data));
        NETWORK.execute(() -> {
            try {
                source.setResult(new HttpsCallableResult(response.get(timeoutMillis, TimeUnit.MILLISECONDS)));
            } catch (ExecutionException e) {
                source.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                response.cancel(true);
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
