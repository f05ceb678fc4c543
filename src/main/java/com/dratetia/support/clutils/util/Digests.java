package com.dratetia.support.clutils.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex strings.
 */
public final class Digests {

    private Digests() {
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 in hex. */
    public static final class HashUtils {

        private HashUtils() {
        }

        /** MD5 of the UTF-8 bytes of text; "" for null. */
        public static String md5(String text) {
            if (text == null) {
                return "";
            }
            return hex(md5Digest().digest(text.getBytes(StandardCharsets.UTF_8)));
        }

        /** MD5 of everything the stream holds; the stream is closed. Null when it cannot be read. */
        public static String md5(InputStream in) {
            if (in == null) {
                return null;
            }
            MessageDigest digest = md5Digest();
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
                return hex(digest.digest());
            } catch (IOException e) {
                return null;
            } finally {
                IoUtils.closeQuietly(in);
            }
        }

        /** The request signature of content: its MD5. */
        public static String sign(String content) {
            return md5(content);
        }
    }
}
