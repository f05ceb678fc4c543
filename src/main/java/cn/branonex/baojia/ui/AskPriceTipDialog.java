/*
 * Shows a tip dialog that covers the whole screen and closes on a tap either on its root view or
 * outside the window.
 */
package cn.branonex.baojia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.ScreenUtils;

public class AskPriceTipDialog extends AlertDialog {
    public AskPriceTipDialog(Context context) {
        super(context, R.style.Baojia_dialogTipsTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_dialog_askprice_tip);

        Window window = getWindow();
        // The window size is set after setContentView; if getWindow returns null, the dialog keeps
        // the size its theme gives it.
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ScreenUtils.getScreenWidth(getContext());
            attr.height = ScreenUtils.getScreenHeight(getContext());
            window.setAttributes(attr);
        }

        // Clicks that reach the root view dismiss the dialog, so tapping the tip itself closes it
        // as well as tapping outside.
        findViewById(R.id.root_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        setCanceledOnTouchOutside(true);
    }
}
