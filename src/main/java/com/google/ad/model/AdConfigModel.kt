package com.google.ad.model

/**
 * The ad settings sent as the remote-config value "ad_config" (JSON, keys = property names).
 * Every value has a default, so Gson keeps it when a key is missing.
 */
data class AdConfigModel(
    // Daily limits; a negative limit turns the check off.
    val adClickLimit: Int = -1,
    val adShowLimit: Int = -1,
    // Hours a cached ad stays valid.
    val cacheTime: Double = 1.0,
    // Milliseconds.
    val adRequestTimeout: Long = 15000,
    val connectTimeout: Long = 15000,
    // placement[0] applies within retainHours of install, placement[1] after.
    val retainHours: Double = 0.0,
    val placement: List<Map<String, AdPositionModel>>? = null,
    // pid -> ad unit id; connectedUnits while the VPN is connected.
    val adUnits: Map<String, String> = emptyMap(),
    val connectedUnits: Map<String, String> = emptyMap(),
)
