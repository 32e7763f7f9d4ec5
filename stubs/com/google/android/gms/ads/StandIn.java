// Helper of the AdMob stand-in (not an SDK class): every load answers on the main looper, as the
// SDK does, and a load without an ad unit id fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Null when the unit id can load an ad, else the error the load reports. */
    public static LoadAdError checkUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid request: no ad unit id") : null;
    }
}
