package ads.admob;

import app.ads.AdConfig;

import com.google.ad.AdMobUtils;
import com.google.ad.model.AdPositionModel;

import intrinsics.Checks;

import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService;

public final class AdNativeClickUtils {
    /**
     * With no ad config available, native clicks are never allowed.
     */
    public static final boolean isNativeClickAllowed(AdPositionModel ap) {
        Checks.checkParameterNotNull(ap, "ap");
        AdMobUtils utils = AdMobUtils.f.e();
        AdConfig adConfig = utils != null ? utils.k() : null;
        if (adConfig == null) {
            return false;
        }
        // State 2 uses the connected click rate, and any other state the enabled rate. Each rate
        // goes through isWithinQuota.
        if (TrekVpnService.INSTANCE.getConnectionState() == 2) {
            if (!adConfig.isWithinQuota(ap.getConnectNativeClick())) {
                return false;
            }
        } else if (!adConfig.isWithinQuota(ap.getEnabledNativeClick())) {
            return false;
        }
        return true;
    }
}
