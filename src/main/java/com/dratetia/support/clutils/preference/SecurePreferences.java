package com.dratetia.support.clutils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored encrypted (AES, keyed by the MD5 of {@code key}) and
 * whose names are stored as their SHA-256. Values are kept as typed text ("i:12", "b:true",
 * "s:..."), so a value read under the wrong type falls back to the default.
 */
public class SecurePreferences implements SharedPreferences {

    private final SharedPreferences prefs;
    private final SecretKeySpec keySpec;

    public SecurePreferences(Context context, String name, String key) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hashName(String name) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(d, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(c.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The typed text of name ("s:abc"), or null. */
    private String read(String name, char type) {
        String v = decrypt(prefs.getString(hashName(name), null));
        if (v == null || v.length() < 2 || v.charAt(0) != type) {
            return null;
        }
        return v.substring(2);
    }

    @Override
    public Map<String, ?> getAll() {
        // names are stored hashed, so only the values can be given back
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            all.put(e.getKey(), decrypt(String.valueOf(e.getValue())));
        }
        return all;
    }

    @Override
    public String getString(String key, String defValue) {
        String v = read(key, 's');
        return v == null ? defValue : v;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        String v = read(key, 'S');
        if (v == null) {
            return defValues;
        }
        Set<String> set = new HashSet<>();
        for (String part : v.split("\u0001", -1)) {
            if (!part.isEmpty()) {
                set.add(part);
            }
        }
        return set;
    }

    @Override
    public int getInt(String key, int defValue) {
        String v = read(key, 'i');
        try {
            return v == null ? defValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        String v = read(key, 'l');
        try {
            return v == null ? defValue : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        String v = read(key, 'f');
        try {
            return v == null ? defValue : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String v = read(key, 'b');
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(hashName(key));
    }

    @Override
    public Editor edit() {
        return new SecureEditor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class SecureEditor implements Editor {

        private final Editor editor;

        SecureEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String key, char type, String value) {
            editor.putString(hashName(key), encrypt(type + ":" + value));
            return this;
        }

        @Override
        public Editor putString(String key, String value) {
            if (value == null) {
                return remove(key);
            }
            return put(key, 's', value);
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            if (values == null) {
                return remove(key);
            }
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                sb.append(v).append('\u0001');
            }
            return put(key, 'S', sb.toString());
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, 'i', String.valueOf(value));
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, 'l', String.valueOf(value));
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, 'f', String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, 'b', String.valueOf(value));
        }

        @Override
        public Editor remove(String key) {
            editor.remove(hashName(key));
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
