package app.core;

import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean hasPermission(String permission) {
        return AppContext.get().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
