package com.dratetia.support.channel;

import android.content.Context;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel written into the APK: an entry named {@code META-INF/channel_<name>}
 * (or a {@code META-INF/channel} file holding the name). Read once and kept.
 */
public final class ChannelUtils {

    private static final String PREFIX = "META-INF/channel_";
    private static final String FILE = "META-INF/channel";

    private static volatile String cached;

    private ChannelUtils() {
    }

    /** The APK's channel, or defaultChannel when it names none. */
    public static String getChannel(Context context, String defaultChannel) {
        if (cached == null && context != null) {
            cached = readChannel(context);
        }
        return TextUtils.isEmpty(cached) ? defaultChannel : cached;
    }

    private static String readChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apk)) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
                if (name.equals(FILE)) {
                    byte[] data = new byte[(int) Math.min(entry.getSize() < 0 ? 256 : entry.getSize(), 256)];
                    int n = zip.getInputStream(entry).read(data);
                    return n > 0 ? new String(data, 0, n, "UTF-8").trim() : "";
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
