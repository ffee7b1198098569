package app.crypto

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Written for this build: app.crypto.AnswerCrypto was not in the tree. It is the purifier's "new"
 * Bluetooth encoding (BleManager uses it while AppHelper.dismissed is true), written from its calls.
 * Every value crosses the link as bytes and reaches this object as upper-case hex.
 *
 * Handshake (challenge and answer):
 * 1. createInitiateToken(): the app draws a fresh 16-byte nonce A and writes it.
 * 2. The device answers on its read characteristic with its own 16-byte nonce B followed by
 *    SHA-256(SECRET | A | B) (32 bytes): 48 bytes in all.
 * 3. validateInput(answer): a wrong length or proof gives "restartInitiation" (the app starts over);
 *    a right one sets the session key, the first 16 bytes of SHA-256(SECRET | B | A), and gives
 *    "authenticated".
 *
 * Payloads (the JSON commands and replies): AES/CBC/PKCS5Padding under the session key, a random
 * 16-byte IV in front of the ciphertext. A reply that cannot be decrypted gives "encryptionFailed".
 * A new initiate token drops the session key.
 *
 * SECRET is the key shared with the purifier's firmware; the firmware's key is not in the tree, so it
 * is a placeholder like AppHelper.apiKey.
 */
object AnswerCrypto {

    const val RESTART_INITIATION = "restartInitiation"
    const val AUTHENTICATED = "authenticated"
    const val ENCRYPTION_FAILED = "encryptionFailed"

    private const val NONCE_SIZE = 16
    private const val PROOF_SIZE = 32
    private val SECRET = "YOUR_DEVICE_KEY".toByteArray(Charsets.UTF_8)

    private val random = SecureRandom()

    @Volatile
    private var initiateNonce: ByteArray? = null

    @Volatile
    private var sessionKey: ByteArray? = null

    /** A fresh challenge (hex) for the device; any earlier session ends. */
    fun createInitiateToken(): String {
        val nonce = ByteArray(NONCE_SIZE)
        random.nextBytes(nonce)
        initiateNonce = nonce
        sessionKey = null
        return toHex(nonce)
    }

    /**
     * Checks the device's answer (hex) to the last initiate token; "restartInitiation" when it does
     * not prove the shared key, else "authenticated" with the session key set.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun validateInput(input: String): String {
        val nonceA = initiateNonce ?: return RESTART_INITIATION
        val answer = fromHex(input) ?: return RESTART_INITIATION
        if (answer.size != NONCE_SIZE + PROOF_SIZE) return RESTART_INITIATION
        val nonceB = answer.copyOfRange(0, NONCE_SIZE)
        val proof = answer.copyOfRange(NONCE_SIZE, answer.size)
        if (!MessageDigest.isEqual(proof, sha256(SECRET, nonceA, nonceB))) return RESTART_INITIATION
        sessionKey = sha256(SECRET, nonceB, nonceA).copyOf(16)
        return AUTHENTICATED
    }

    /** The JSON text encrypted for the device, as hex (IV then ciphertext). */
    fun encryptAnswer(plain: String): String {
        val key = sessionKey ?: throw IllegalStateException("no session: handshake not done")
        val iv = ByteArray(16)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return toHex(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    /** The device's reply (hex) decrypted to its JSON text, or "encryptionFailed". */
    fun decryptAnswer(hex: String): String {
        return try {
            val key = sessionKey ?: return ENCRYPTION_FAILED
            val data = fromHex(hex.trim()) ?: return ENCRYPTION_FAILED
            if (data.size < 32 || data.size % 16 != 0) return ENCRYPTION_FAILED
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, 16))
            String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
        } catch (e: Exception) {
            ENCRYPTION_FAILED
        }
    }

    /** The session key, for the device stand-in and tests; null before a good handshake. */
    fun currentSessionKey(): ByteArray? = sessionKey?.copyOf()

    @Throws(NoSuchAlgorithmException::class)
    internal fun sha256(vararg parts: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        parts.forEach { digest.update(it) }
        return digest.digest()
    }

    internal fun toHex(bytes: ByteArray): String =
        buildString(bytes.size * 2) { bytes.forEach { append(String.format("%02X", it)) } }

    internal fun fromHex(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        return try {
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        } catch (e: NumberFormatException) {
            null
        }
    }
}
