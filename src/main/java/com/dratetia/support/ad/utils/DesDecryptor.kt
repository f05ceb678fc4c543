/*
 * Turns hex-encoded DES ciphertext into text. decrypt hex-decodes the input, decrypts the bytes
 * with the key it passes to desDecrypt, and builds a String with the platform default charset. Any
 * failure, from bad hex to bad padding, is thrown to the caller.
 */
package com.dratetia.support.ad.utils

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object DesDecryptor {
    @Throws(Exception::class)
    fun decrypt(data: String): String {
        return String(desDecrypt(hexToBytes(data.toByteArray()), "".toByteArray()))
    }

    /**
     * @建说明:  DES解密
     */
    @Throws(Exception::class)
    private fun desDecrypt(data: ByteArray, key: ByteArray): ByteArray {
        val sr = SecureRandom()
        val dks = DESKeySpec(key)
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(dks)
        // The bare "DES" transformation takes the provider's default mode and padding, commonly
        // ECB with PKCS5 padding.
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr)
        return cipher.doFinal(data)
    }

    /**
     * @建说明: 十六进制转二进制
     * @参数 data - 十六进制字符串
     * @返回 byte[] - 二进制
     */
    private fun hexToBytes(data: ByteArray): ByteArray {
        // Each byte needs two hex digits, so inputs of odd length are rejected.
        if (data.size % 2 != 0) {
            throw IllegalArgumentException("长度不是偶数")
        }
        val b = ByteArray(data.size / 2)
        var i = 0
        while (i < data.size) {
            val item = String(data, i, 2)
            // Each pair of digits becomes one byte: "7f" parses to 127, and "ff" parses to 255,
            // which toByte wraps to -1.
            b[i / 2] = item.toInt(16).toByte()
            i += 2
        }
        return b
    }
}
