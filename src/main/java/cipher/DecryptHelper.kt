package cipher

import javax.crypto.Cipher

/**
 * Written for this build: cipher.DecryptHelper was not in the tree. The reverse of
 * EncryptHelper.encrypt (see there for the encoding): upper-case or lower-case hex of whole 16-byte
 * blocks in, the text with its zero padding removed out. Hex that is not whole blocks throws, as
 * BleManager expects (it counts the failure and may switch schemes).
 */
object DecryptHelper {

    fun decrypt(data: String, key: String): String {
        val bytes = EncryptHelper.toBytes(data.trim())
        require(bytes.isNotEmpty() && bytes.size % 16 == 0) { "not whole AES blocks: ${data.length} hex digits" }
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, EncryptHelper.keySpec(key))
        val plain = cipher.doFinal(bytes)
        var end = plain.size
        while (end > 0 && plain[end - 1].toInt() == 0) end--
        return String(plain, 0, end, Charsets.UTF_8)
    }
}
