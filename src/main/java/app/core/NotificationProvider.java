package app.core;


public final class NotificationProvider extends DataProvider<NotificationInfo> {
    public String token;
    public boolean enabled = false;
    public Observer<SessionEvent> notificationObserver;
    public w0_2 lifecycleProvider;

    public NotificationProvider(w0_2 lifecycleProvider) {
        super("NotificationProvider");
        notificationObserver = new Observer<SessionEvent>() {
            @Override
            public final void onEvent(SessionEvent event) {
                // Every lifecycle event republishes the current token and flag, whatever the
                // state.
                NotificationInfo notificationInfo = new NotificationInfo(token, enabled);
                t(notificationInfo);
            }
        };
        this.lifecycleProvider = lifecycleProvider;

        lifecycleProvider.v(notificationObserver);
    }

    @Override
    public final void v(final Observer<NotificationInfo> observer) {
        super.v(observer);
        // The snapshot is taken at subscription, so the task delivers values as they were in v,
        // not in run.
        final NotificationInfo notificationInfo = new NotificationInfo(token, enabled);
        m(new Task() {
            @Override
            public final void run() {
                observer.onEvent(notificationInfo);
            }
        });
    }
}
