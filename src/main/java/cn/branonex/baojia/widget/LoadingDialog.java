/*
 * Loading dialog that ignores outside touches, shows a layout, and routes setTitle into that
 * layout's title text instead of the window title.
 */
package cn.branonex.baojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * Function:  loading框
 */
public class LoadingDialog extends Dialog{
    TextView titleView;
    public LoadingDialog(Context context)
    {
        super(context, R.style.Baojia_LoadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.bj_widget_dialog_loading, null);
        titleView = (TextView) view.findViewById(R.id.dialog_loading_title);

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
