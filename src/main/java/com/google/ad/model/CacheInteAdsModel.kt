package com.google.ad.model

import com.google.android.gms.ads.interstitial.InterstitialAd

/** A cached interstitial with the tag it is stored under and its load time (ms). */
class CacheInteAdsModel(val ad: InterstitialAd, val tag: String, val loadTime: Long)
