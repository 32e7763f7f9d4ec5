// Stand-in for the attribution SDK's start call (not served): plain, it logs and accepts any keys.
package sdk;

import android.content.Context;
import android.util.Log;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize(Context context, SdkConfig config) {
        Log.i("AttributionSdk", "initialize " + context.getPackageName() + " key length "
                + config.getAppKey().length());
    }
}
