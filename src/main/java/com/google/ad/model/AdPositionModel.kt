package com.google.ad.model

/**
 * One ad position (P0..P10): its format pid ("P_Inte", "P_Native" or "Open"), the rate at which it
 * is requested, whether a cached ad may serve it, and the native click rates.
 */
data class AdPositionModel(
    val pid: String = "",
    val probability: Double = 0.0,
    val isCache: Boolean = false,
    val showMedia: Boolean = false,
    val connectNativeClick: Double = 0.0,
    val enabledNativeClick: Double = 0.0,
)
