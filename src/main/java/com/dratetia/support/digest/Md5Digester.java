/*
 * Hashes a string with MD5 and returns the 16-byte result as a base-36 number, or an empty string
 * when the input is null or empty.
 */
package com.dratetia.support.digest;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要算法
 */
public class Md5Digester implements Digester {

    @Override
    public String digest(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] md5Bytes = md5(content.getBytes());
        // The digest bytes are read as a signed two's-complement number, so abs() maps a negative
        // value to its positive form and the sign is lost.
        BigInteger bi = new BigInteger(md5Bytes).abs();

        return bi.toString(36);
    }

    private byte[] md5(byte[] plainText) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText);
            digest = md.digest();
        } catch (NoSuchAlgorithmException ignored) {

        }
        return digest;
    }
}
