package com.dratetia.support.clutils.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the texts the maker's servers encrypt (remote config, patch links): AES in ECB
 * mode with PKCS5 padding, keyed by the MD5 of the app's shared secret.
 */
public final class CipherHelper {

    /** The shared secret; the real one is not part of the sources. */
    static final String SECRET = "YOUR_CIPHER_KEY";

    private CipherHelper() {
    }

    /** A cipher that decrypts; null when the platform has no AES. */
    public static Cipher getCipher() {
        return getCipher(Cipher.DECRYPT_MODE);
    }

    /** A cipher in the given mode ({@link Cipher#DECRYPT_MODE} or {@link Cipher#ENCRYPT_MODE}). */
    public static Cipher getCipher(int mode) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(SECRET.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }
}
