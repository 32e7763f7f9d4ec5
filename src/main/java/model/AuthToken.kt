package model

/**
 * A connection token issued by the backend's auth call; expiredIn is the expiry in epoch seconds.
 */
data class AuthToken(val type: Int, val value: String, val expiredIn: Int) {
    val accessToken: String get() = value
    val token: String get() = value
    val dns: Int get() = expiredIn
    val expiredTime: Int get() = expiredIn
}
