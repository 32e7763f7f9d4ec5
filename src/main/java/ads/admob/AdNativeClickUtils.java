/*
 * Decides whether a native ad click is allowed. It takes the AdConfig from the AdMobUtils
 * singleton and rolls isWithinQuota with a rate chosen by the VPN service state. It returns false
 * when there is no instance or config.
 */
package ads.admob;

import app.ads.AdConfig;

import com.google.ad.AdMobUtils;
import com.google.ad.model.AdPositionModel;

import kotlin.jvm.internal.Intrinsics;

import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService;

public final class AdNativeClickUtils {
    public static final boolean isNativeClickAllowed(AdPositionModel ap) {
        Intrinsics.checkNotNullParameter(ap, "ap");
        AdMobUtils utils = AdMobUtils.Companion.getInstance();
        AdConfig adConfig = utils != null ? utils.getAdConfig() : null;
        if (adConfig == null) {
            return false;
        }
        // State 2 uses the connect rate and any other state the enabled rate; both go through the
        // same random draw.
        if (TrekVpnService.Companion.getState() == 2) {
            if (!adConfig.isWithinQuota(ap.getConnectNativeClick())) {
                return false;
            }
        } else if (!adConfig.isWithinQuota(ap.getEnabledNativeClick())) {
            return false;
        }
        return true;
    }
}
