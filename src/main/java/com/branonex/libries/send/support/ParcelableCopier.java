/*
 * Builds a fresh copy of a Parcelable by writing it into a pooled Parcel and reading it back
 * through its CREATOR.
 */
package com.branonex.libries.send.support;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCopier {
    public static <T extends Parcelable> T deepCopy(T parcelable) {

        Parcel parcel = Parcel.obtain();

        try {

            parcel.writeParcelable(parcelable, 0);

            // Rewind first, because writing left the position at the end.
            parcel.setDataPosition(0);

            return parcel.readParcelable(parcelable.getClass().getClassLoader());

        } finally {

            parcel.recycle();

        }

    }
}
