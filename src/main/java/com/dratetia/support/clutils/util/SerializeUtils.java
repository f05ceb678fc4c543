/*
 * Writes an object by Java serialization to <fileName>.bin in the app's files directory; every
 * exception is caught and dropped, so callers see no failure.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

@Deprecated
public class SerializeUtils {
    public static void saveObject(Context context, Object object, String fileName) {
        final String file = String.format(context.getFilesDir() + "/%s.bin", fileName);
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(object);
        } catch (Exception e) {}
    }
}
