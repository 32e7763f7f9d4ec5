package app.core;

import java.io.Closeable;

public final class IoUtils {
    // Skips null and ignores anything close throws.
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
