package app.ads;

import com.google.ad.AdMobUtils;

import util.Checks;

public abstract class AdLoadTask {
    public abstract void loadAd();
    public void showAd(String ap) {
        Checks.checkNotNull(ap, "ap");
        AdMobUtils adMobUtils = AdMobUtils.Companion.getInstance();
        // getInstance may return null; in that case nothing is shown.
        if (adMobUtils != null) {
            AdMobUtils.showAd$default(adMobUtils, ap, null, 2, null);
        }
    }
}
