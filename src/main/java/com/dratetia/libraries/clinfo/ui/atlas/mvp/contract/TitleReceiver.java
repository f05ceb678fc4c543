/*
 * Callback through which a title string is handed to a receiver.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.contract;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TitleReceiver {

    void onTitleReceived(String title);

}
