/*
 * Returns the app-private "vpn_pref" SharedPreferences through a single static PrefsAccessor, and
 * getPrefs simply delegates to it.
 */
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
            // Every caller shares the one "vpn_pref" file.
            return context.getSharedPreferences("vpn_pref", Context.MODE_PRIVATE);
        }
    }
}
