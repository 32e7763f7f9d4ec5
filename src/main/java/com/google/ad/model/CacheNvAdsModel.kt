package com.google.ad.model

import com.google.android.gms.ads.nativead.NativeAd

/** A cached native ad with the tag it is stored under and its load time (ms). */
class CacheNvAdsModel(val ad: NativeAd, val tag: String, val loadTime: Long)
