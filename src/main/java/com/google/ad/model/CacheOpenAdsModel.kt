package com.google.ad.model

import com.google.android.gms.ads.appopen.AppOpenAd

/** A cached app-open ad with the tag it is stored under and its load time (ms). */
class CacheOpenAdsModel(val ad: AppOpenAd, val tag: String, val loadTime: Long)
