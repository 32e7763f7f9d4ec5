package com.google.ad.model

/** Today's native ad clicks and the time the count started (ms). */
data class LocalAdClickModel(var clickAdCount: Int = 0, var currentTime: Long = 0)
