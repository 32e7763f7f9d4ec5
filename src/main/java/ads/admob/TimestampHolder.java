/*
 * Holds one process-wide timestamp in a mutable static field; it reads 0 until it is set.
 */
package ads.admob;

public final class TimestampHolder {
    public static final void setLastTimestamp(long timestamp) {
        lastTimestamp = timestamp;
    }

    public static long lastTimestamp = 0;

    public static final long getLastTimestamp() {
        return lastTimestamp;
    }
}
