/*
 * Provides AES/CBC/PKCS5Padding encryption to Base64 and decryption from Base64, using a key and
 * IV derived when the object is built. The key comes from the hex SHA-256 digest of constant
 * material, and the IV from a digest that includes AppHelper.userId. encrypt and decrypt apply the
 * same key-length adjustment and catch every exception, returning null or an empty string on
 * failure.
 */
package com.valnoria.safedrink.security

import app.network.AppHelper

import android.util.Base64

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class SecurityUtils() {
    private val keyMaterial = "KEY_MATERIAL_PLACEHOLDER"
    /**
     * AppHelper.userId is read once, at construction. Two instances built under different user ids
     * get different IVs, so text encrypted by one will not decrypt with the other.
     */
    private val ivMaterial = "${AppHelper.userId}" + "IV_SALT_PLACEHOLDER"
    private var aesKey: String = ""
    private var aesIv: String = ""

    init {
        // Derive AES key and IV from the hex SHA-256 digests of the key and IV material
        aesKey = sha256(keyMaterial)?.let { toHex(it).substring(0,32) }.toString()
        // Sixteen hex characters give the 16-byte IV that CBC requires.
        aesIv = sha256(ivMaterial)?.let { toHex(it).substring(0, 16) }.toString()
    }

    /**
     * Masking with 0xFF gives the unsigned value, and single digits get a leading zero, so -1
     * becomes "ff" and 10 becomes "0a". A 32-byte digest therefore becomes 64 characters.
     */
    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Null input returns null. A missing algorithm is rethrown unchecked.
     */
    private fun sha256(data: String?): ByteArray? {
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
        return data?.toByteArray()?.let { digest.digest(it) }
    }

    fun decrypt(base64Data: String?): String {
        try {
            // Ensure keys have correct length
            var fixedKey = aesKey
            // With the 32-character key from init, neither branch changes it. A key shorter than
            // 16 characters would be padded with '0' to 16, and one longer than 32 would be cut to
            // 32.
            if (aesKey.length < 16) {
                for (i in 0 until 16 - aesKey.length) fixedKey += "0"
            } else if (aesKey.length > 32) {
                fixedKey = aesKey.substring(0, 32)
            }

            val ivSpec = IvParameterSpec(aesIv.toByteArray(Charset.forName("UTF-8")))
            val keySpec = SecretKeySpec(fixedKey.toByteArray(Charset.forName("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            // Invalid Base64, a key or padding mismatch, or null input all end in the catch block.
            // Empty plaintext and failure both return "".
            val decrypted = cipher.doFinal(Base64.decode(base64Data, Base64.DEFAULT))
            return String(decrypted, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun encrypt(data: String): String? {
        try {
            // Ensure keys have correct length
            var fixedKey = aesKey
            if (aesKey.length < 16) {
                for (i in 0 until 16 - aesKey.length) fixedKey += "0"
            } else if (aesKey.length > 32) {
                fixedKey = aesKey.substring(0, 32)
            }

            val ivSpec = IvParameterSpec(aesIv.toByteArray(Charset.forName("UTF-8")))
            val keySpec = SecretKeySpec(fixedKey.toByteArray(Charset.forName("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encrypted = cipher.doFinal(data.toByteArray(Charset.forName("UTF-8")))
            // Base64.DEFAULT adds line breaks, which decrypt's Base64.DEFAULT decoding accepts.
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }
}
