package crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Symmetric cipher for the app's config payloads (server list, client tokens). AES in CTR mode
 * with the app's fixed key and IV: any length round-trips, and decrypting never fails (it checks
 * nothing), so bytes encrypted under another key come out as meaningless bytes.
 */
object ConfigCipher {
    private val key = SecretKeySpec("trek-config-key!".toByteArray(Charsets.US_ASCII), "AES")
    private val iv = IvParameterSpec("trek-config-iv-0".toByteArray(Charsets.US_ASCII))

    fun encrypt(data: ByteArray): ByteArray = run(Cipher.ENCRYPT_MODE, data)

    fun decrypt(data: ByteArray): ByteArray = run(Cipher.DECRYPT_MODE, data)

    private fun run(mode: Int, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(mode, key, iv)
        return cipher.doFinal(data)
    }
}
