package com.google.ad.model

/** Today's ad shows and the time the count started (ms). */
data class LocalAdShowModel(var showAdCount: Int = 0, var currentTime: Long = 0)
