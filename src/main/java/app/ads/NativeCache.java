/*
 * Keeps loaded native ads with their tag and load time, and hands each one out once to a fetch
 * with the same tag. hasValidCache prunes entries older than the configured cache hours by
 * building a new list; fetchAd runs that pruning, then removes and returns the earliest-added
 * entry with the tag, or null. The one-argument fetchAd fills in the default ad unit as the tag.
 */
package app.ads;

import com.google.ad.model.CacheNvAdsModel;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NativeCache {
    public final AdConfig config;
    /**
     * Replaced, not modified, on each hasValidCache call, so a reference taken earlier goes on
     * holding the unpruned entries.
     */
    public List<CacheNvAdsModel> caches = new ArrayList();

    public NativeCache(AdConfig adConfig) {
        Intrinsics.checkNotNull(adConfig, "adConfig");
        this.config = adConfig;
    }

    // Drops expired entries, then reports whether any entry with the given tag remains.
    public final boolean hasValidCache(String ap) {
        List<CacheNvAdsModel> list = this.caches;
        ArrayList arrayList = new ArrayList();
        for (Object element : list) {
            boolean z = false;
            CacheNvAdsModel cacheAdsModel = (CacheNvAdsModel) element;
            // With getCacheHours() of 1 the limit is 3,600,000 ms; an ad loaded at least that long
            // ago is dropped.
            if (System.currentTimeMillis() - cacheAdsModel.getLoadTime() < this.config.getCacheHours() * 3600 * 1000) {
                z = true;
            }
            if (z) {
                arrayList.add(element);
            }
        }
        List list2 = CollectionsKt.toMutableList(arrayList);
        this.caches = list2;
        List<CacheNvAdsModel> list3 = list2;
        ArrayList arrayList2 = new ArrayList();
        for (Object element2 : list3) {
            if (Intrinsics.areEqual(((CacheNvAdsModel) element2).getTag(), ap)) {
                arrayList2.add(element2);
            }
        }
        return arrayList2.size() > 0;
    }

    public static boolean hasValidCache$default(NativeCache nativeCache, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = nativeCache.config.getDefaultAdUnit();
        }
        return nativeCache.hasValidCache(str);
    }

    public final void addCache(String ap, NativeAd ad, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        Intrinsics.checkNotNull(ad, "ad");
        // No expiry check happens here; an entry only leaves through pruning or fetchAd.
        this.caches.add(new CacheNvAdsModel(ad, tag, System.currentTimeMillis()));
        this.config.track("add_cache_native", "adUnit", ap);
    }

    public final NativeAd fetchAd(String ap, String tag) {
        Intrinsics.checkNotNull(ap, "ap");
        // The cache check runs with the requested tag.
        if (hasValidCache(tag)) {
            List<CacheNvAdsModel> list = this.caches;
            ArrayList arrayList = new ArrayList();
            for (Object element : list) {
                if (Intrinsics.areEqual(((CacheNvAdsModel) element).getTag(), tag)) {
                    arrayList.add(element);
                }
            }
            if (!arrayList.isEmpty()) {
                CacheNvAdsModel it = (CacheNvAdsModel) CollectionsKt.first(arrayList);
                // Removal from the new list means the ad cannot be fetched again.
                this.caches.remove(it);
                this.config.track("fetch_cache_native", "adUnit", ap);
                return it.getAd();
            }
        }
        return null;
    }

    /**
     * Bit 1 of the mask substitutes the default ad unit for tag.
     */
    public static NativeAd fetchAd$default(NativeCache nativeCache, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = nativeCache.config.getDefaultAdUnit();
        }
        return nativeCache.fetchAd(str, str2);
    }

    /**
     * Passes mask 2, so the tag becomes the default ad unit.
     */
    public final NativeAd fetchAd(String ap) {
        return fetchAd$default(this, ap, null, 2, null);
    }
}
