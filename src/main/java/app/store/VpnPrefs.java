package app.store;

import android.content.Context;
import android.content.SharedPreferences;

public class VpnPrefs {

    public static final PrefsAccessor accessor = new PrefsAccessor();

    public static final SharedPreferences getPrefs(Context context) {
        return accessor.getPreferences(context);
    }

    public static final class PrefsAccessor {

        public PrefsAccessor() {
        }

        public final SharedPreferences getPreferences(Context context) {
            // Mode 0 is MODE_PRIVATE. Every caller shares the one "vpn_pref" file.
            SharedPreferences prefs = context.getSharedPreferences("vpn_pref", 0);
            return prefs;
        }
    }
}
