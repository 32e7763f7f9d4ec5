package model

/**
 * The caller's public address and where it is, as the backend's ipinfo call reports it.
 */
data class IpInfo(
    val ip: String,
    val ipCountryCode: String,
    val ipCountryName: String,
    val ipCityName: String,
    val ipLongitude: String,
    val ipLatitude: String
) {
    val city: String get() = ipCityName
    val latitude: String get() = ipLatitude
    val longitude: String get() = ipLongitude
}
