package app.core;

import android.text.TextUtils;

public final class Validator {
    // Only the first two arguments are checked.
    public static boolean allNonNull(Object... objects) {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException, and arguments past the
        // second are ignored.
        for (int i = 0; i < 2; i++) {
            if (objects[i] == null) {
                return false;
            }
        }
        return true;
    }

    // Only the first four arguments are checked.
    public static boolean allNonEmpty(String... strings) {
        // Likewise needs at least four strings. Null counts as empty.
        for (int i = 0; i < 4; i++) {
            if (TextUtils.isEmpty(strings[i])) {
                return false;
            }
        }
        return true;
    }
}
