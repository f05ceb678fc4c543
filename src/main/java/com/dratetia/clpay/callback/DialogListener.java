/*
 * Callbacks for a dialog's open, link, content-attach and close events.
 */
package com.dratetia.clpay.callback;

import android.view.View;

public interface DialogListener {
    void onOpen();
    void onLink(String url);
    void onAttach(View contentView);
    void onClose();
}
