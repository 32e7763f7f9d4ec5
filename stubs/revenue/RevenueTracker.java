// Stand-in for the attribution SDK's revenue tracker (not served): plain, it logs each event.
package revenue;

import android.util.Log;

public final class RevenueTracker {
    private RevenueTracker() {
    }

    public static void track(AdRevenueEvent event) {
        Log.i("AttributionSdk", "revenue " + event.network + " " + event.value + " " + event.currency
                + " unit=" + event.adUnit + " placement=" + event.placement);
    }
}
