/*
 * Immutable pair of a token and an enabled flag, passed to notification observers.
 */
package app.core;

public final class NotificationInfo {
    public final boolean enabled;
    public final String token;

    public NotificationInfo(String token, boolean enabled) {
        this.token = token;
        this.enabled = enabled;
    }
}
