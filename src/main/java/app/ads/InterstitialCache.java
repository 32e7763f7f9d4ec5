/*
 * Keeps loaded interstitial ads with their tag and load time, so an ad stored under a tag is later
 * handed out once under the same tag. Entries older than the configured cache hours are pruned
 * whenever hasValidCache runs, and fetchAd calls it before removing and returning the
 * earliest-added entry with that tag, or null. The one- and two-argument overloads route through
 * the $default bridges, which use the default ad unit as the tag.
 */
package app.ads;

import com.google.ad.model.CacheInteAdsModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import com.orhanobut.logger.Logger;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialCache {
    public final AdConfig config;
    /**
     * Kept in insertion order; addCache appends, fetchAd removes, and hasValidCache clears and
     * refills it in place.
     */
    public List<CacheInteAdsModel> caches = new ArrayList();

    public InterstitialCache(AdConfig adConfig) {
        Intrinsics.checkNotNull(adConfig, "adConfig");
        this.config = adConfig;
    }

    // Drops expired entries, then reports whether any entry with the given tag remains.
    public final boolean hasValidCache(String ap) {
        List<CacheInteAdsModel> list = this.caches;
        ArrayList arrayList = new ArrayList();
        for (Object element : list) {
            boolean z = false;
            CacheInteAdsModel cacheAdsModel = (CacheInteAdsModel) element;
            // With getCacheHours() of 0.5 the limit is 1,800,000 ms; an ad loaded 1,800,000 ms ago
            // or earlier is dropped.
            if (System.currentTimeMillis() - cacheAdsModel.getLoadTime() < this.config.getCacheHours() * 3600 * 1000) {
                z = true;
            }
            if (z) {
                arrayList.add(element);
            }
        }
        this.caches.clear();
        this.caches.addAll(arrayList);
        List<CacheInteAdsModel> list2 = this.caches;
        ArrayList arrayList2 = new ArrayList();
        for (Object element2 : list2) {
            if (Intrinsics.areEqual(((CacheInteAdsModel) element2).getTag(), ap)) {
                arrayList2.add(element2);
            }
        }
        // Logs the tag and the matching entries through Logger on every check.
        Logger.d("Inte缓存  检查缓存是否存在" + ap + " 广告 " + arrayList2);
        return arrayList2.size() > 0;
    }

    /**
     * Bit 0 of the mask replaces ap with the default ad unit, which is then matched as a tag.
     */
    public static boolean hasValidCache$default(InterstitialCache interstitialCache, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = interstitialCache.config.getDefaultAdUnit();
        }
        return interstitialCache.hasValidCache(str);
    }

    public final void addCache(String ap, InterstitialAd cacheAd, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        Intrinsics.checkNotNull(cacheAd, "cacheAd");
        // Entries are stored under tag, while ap is only reported to track.
        this.caches.add(new CacheInteAdsModel(cacheAd, tag, System.currentTimeMillis()));
        this.config.track("add_cache_inte", "adUnit", ap);
    }

    /**
     * Bit 2 of the mask substitutes the default ad unit for tag.
     */
    public static void addCache$default(InterstitialCache interstitialCache, String str, InterstitialAd interstitialAd, String str2, int i, Object obj) {
        if ((i & 4) != 0) {
            str2 = interstitialCache.config.getDefaultAdUnit();
        }
        interstitialCache.addCache(str, interstitialAd, str2);
    }

    public final InterstitialAd fetchAd(String ap, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        // The cache check runs with the requested tag.
        if (hasValidCache(tag)) {
            List<CacheInteAdsModel> list = this.caches;
            ArrayList arrayList = new ArrayList();
            for (Object element : list) {
                if (Intrinsics.areEqual(((CacheInteAdsModel) element).getTag(), tag)) {
                    arrayList.add(element);
                }
            }
            if (!arrayList.isEmpty()) {
                CacheInteAdsModel it = (CacheInteAdsModel) CollectionsKt.first(arrayList);
                // Removing the entry ensures each cached ad is handed out at most once; a null
                // return means nothing valid was stored under tag.
                this.caches.remove(it);
                this.config.track("fetch_chche_inte", "adUnit", ap);
                return it.getAd();
            }
        }
        return null;
    }

    public static InterstitialAd fetchAd$default(InterstitialCache interstitialCache, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = interstitialCache.config.getDefaultAdUnit();
        }
        return interstitialCache.fetchAd(str, str2);
    }

    public final InterstitialAd fetchAd(String ap) {
        return fetchAd$default(this, ap, null, 2, null);
    }

    public final void addCache(String ap, InterstitialAd ad) {
        addCache$default(this, ap, ad, null, 4, null);
    }
}
