/*
 * Declares what other modules call on the clchelun module: media and community fragments, and
 * scheme handling.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierMarker;

@CourierInject("clchelun")
public interface ClchelunCourierClient extends CourierMarker {

    Fragment getFragmentMedia();

    Fragment getFragmentCommunity();

    boolean handleScheme(Context context, Uri uri, Bundle bundle);

    /**
     * Overload of getFragmentMedia with share settings; the no-argument form above takes none.
     */
    Fragment getFragmentMedia(boolean isShowShare, String shareFrom);

}
