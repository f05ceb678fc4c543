package com.dratetia.support.clutils.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The device's lasting identifier: the {@link DeviceUuid} of this install.
 */
final class IdentifierProvider {

    @NonNull
    String getIdentifier(Context context) {
        return DeviceUuid.getInstance(context).getUuid().toString();
    }
}
