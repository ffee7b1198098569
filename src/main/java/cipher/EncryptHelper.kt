package cipher

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Written for this build: cipher.EncryptHelper was not in the tree. It is the purifier's "old"
 * Bluetooth encoding (BleManager uses it while AppHelper.dismissed is false), written from its calls:
 * `EncryptHelper.toBytes(EncryptHelper.encrypt(json, AppHelper.apiKey))` is written to the device,
 * and DecryptHelper.decrypt turns the hex of what is read back into the JSON.
 *
 * The encoding: AES in 16-byte blocks (ECB, no IV), the text padded with zero bytes to a whole
 * block; the key is the UTF-8 bytes of the key text, padded with zero bytes or cut to 16. It travels
 * as upper-case hex. A reply of 40 hex digits is one block plus 4 bytes, of which BleManager
 * decrypts only the block.
 */
object EncryptHelper {

    /** The text encrypted under key, as upper-case hex; null if it cannot be encrypted. */
    fun encrypt(data: String, key: String): String? {
        return try {
            val plain = data.toByteArray(Charsets.UTF_8)
            val padded = plain.copyOf((plain.size + 15) / 16 * 16)
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key))
            buildString { cipher.doFinal(padded).forEach { append(String.format("%02X", it)) } }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Hex text to its bytes, two digits a byte ("0AFF" gives 0x0A, 0xFF). */
    fun toBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    internal fun keySpec(key: String): SecretKeySpec =
        SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), "AES")
}
