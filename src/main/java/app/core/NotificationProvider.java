/*
 * Publishes NotificationInfo snapshots of its token and enabled fields. A lifecycle observer
 * registered in the constructor republishes them on every lifecycle event regardless of state.
 * Each new subscriber receives one snapshot through runTask.
 */
package app.core;


public final class NotificationProvider extends DataProvider<NotificationInfo> {
    public String token;
    public boolean enabled = false;
    public Observer<SessionEvent> notificationObserver;
    public LifecycleProvider lifecycleProvider;

    public NotificationProvider(LifecycleProvider lifecycleProvider) {
        super("NotificationProvider");
        notificationObserver = new Observer<SessionEvent>() {
            @Override
            public final void onEvent(SessionEvent event) {
                // Values are read when the event arrives, so each publish reflects the fields at
                // that moment.
                NotificationInfo notificationInfo = new NotificationInfo(token, enabled);
                publish(notificationInfo);
            }
        };
        this.lifecycleProvider = lifecycleProvider;

        lifecycleProvider.subscribe(notificationObserver);
    }

    @Override
    public final void subscribe(final Observer<NotificationInfo> observer) {
        super.subscribe(observer);
        // The snapshot is taken at subscription, so the task delivers values as they were in subscribe,
        // not in run.
        final NotificationInfo notificationInfo = new NotificationInfo(token, enabled);
        runTask(new Task() {
            @Override
            public final void run() {
                observer.onEvent(notificationInfo);
            }
        });
    }
}
