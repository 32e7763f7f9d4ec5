/*
 * Keeps loaded app-open ads with their load times in a list, pruning those older than the
 * configured cache hours whenever hasValidCache runs. addCache appends an entry and reports it
 * through config.track; fetchAd prunes first, then removes and returns the earliest-added entry,
 * or null when none is left.
 */
package app.ads;

import com.google.ad.model.CacheOpenAdsModel;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// App-open ads are always stored and looked up under an empty tag.
public final class AppOpenCache {
    /**
     * Supplies the cache lifetime, the default ad unit and the track hook.
     */
    public final AdConfig config;
    /**
     * Kept in insertion order, so the first matching entry is the earliest added.
     */
    public List<CacheOpenAdsModel> caches = new ArrayList();

    public AppOpenCache(AdConfig adConfig) {
        Intrinsics.checkNotNull(adConfig, "adConfig");
        this.config = adConfig;
    }

    /**
     * Returns true when any unexpired entry has the empty tag; the ap argument does not affect the
     * result.
     */
    public final boolean hasValidCache(String ap) {
        List<CacheOpenAdsModel> list = this.caches;
        ArrayList arrayList = new ArrayList();
        for (Object element : list) {
            boolean z = false;
            CacheOpenAdsModel cacheAdsModel = (CacheOpenAdsModel) element;
            // With getCacheHours() of 2 the limit is 2 * 3600 * 1000 = 7,200,000 ms; an ad loaded
            // that long ago or earlier is dropped.
            if (System.currentTimeMillis() - cacheAdsModel.getLoadTime() < this.config.getCacheHours() * 3600 * 1000) {
                z = true;
            }
            if (z) {
                arrayList.add(element);
            }
        }
        // Clearing and refilling keeps the same list object, so references to caches stay current.
        this.caches.clear();
        this.caches.addAll(arrayList);
        List<CacheOpenAdsModel> list2 = this.caches;
        ArrayList arrayList2 = new ArrayList();
        for (Object element2 : list2) {
            if (Intrinsics.areEqual(((CacheOpenAdsModel) element2).getTag(), "")) {
                arrayList2.add(element2);
            }
        }
        return arrayList2.size() > 0;
    }

    /**
     * Bit 0 of the mask substitutes the default ad unit for ap.
     */
    public static boolean hasValidCache$default(AppOpenCache appOpenCache, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = appOpenCache.config.getDefaultAdUnit();
        }
        return appOpenCache.hasValidCache(str);
    }

    public final void addCache(String ap, AppOpenAd cacheAd, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        Intrinsics.checkNotNull(cacheAd, "cacheAd");
        // The tag argument is not stored; each entry gets the empty tag.
        this.caches.add(new CacheOpenAdsModel(cacheAd, "", System.currentTimeMillis()));
        this.config.track("add_cache_inte", "adUnit", ap);
    }

    public static void addCache$default(AppOpenCache appOpenCache, String str, AppOpenAd appOpenAd, String str2, int i, Object obj) {
        if ((i & 4) != 0) {
            str2 = appOpenCache.config.getDefaultAdUnit();
        }
        appOpenCache.addCache(str, appOpenAd, str2);
    }

    public final AppOpenAd fetchAd(String ap, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        // Pruning before the search means an expired ad is never returned.
        if (hasValidCache$default(this, null, 1, null)) {
            List<CacheOpenAdsModel> list = this.caches;
            ArrayList arrayList = new ArrayList();
            for (Object element : list) {
                if (Intrinsics.areEqual(((CacheOpenAdsModel) element).getTag(), "")) {
                    arrayList.add(element);
                }
            }
            if (!arrayList.isEmpty()) {
                CacheOpenAdsModel it = (CacheOpenAdsModel) CollectionsKt.first(arrayList);
                // Removing the entry means each cached ad is handed out at most once.
                this.caches.remove(it);
                this.config.track("fetch_chche_inte", "adUnit", ap);
                return it.getAd();
            }
        }
        return null;
    }

    public static AppOpenAd fetchAd$default(AppOpenCache appOpenCache, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = appOpenCache.config.getDefaultAdUnit();
        }
        return appOpenCache.fetchAd(str, str2);
    }

    public final AppOpenAd fetchAd(String ap) {
        return fetchAd$default(this, ap, null, 2, null);
    }

    public final void addCache(String ap, AppOpenAd ad) {
        addCache$default(this, ap, ad, null, 4, null);
    }
}
