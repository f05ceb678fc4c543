/*
 * Base dialog that takes a context and implements a click listener whose handler does nothing.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseClpayDialog extends Dialog implements View.OnClickListener{

    protected BaseClpayDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }
}
