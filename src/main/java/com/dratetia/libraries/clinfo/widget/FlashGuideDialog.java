/*
 * Builds the flash guide dialog from its layout, sizes it to three quarters of the screen width
 * and closes it when the apply text is tapped.
 */
package com.dratetia.libraries.clinfo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;

public class FlashGuideDialog extends Dialog{

    public TextView applyView;

    public FlashGuideDialog(Context context) {
        super(context, R.style.ci_custom_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.clinfo_dialog_flash_guide,null);
        applyView = (TextView) view.findViewById(R.id.tv_apply);

        setContentView(view);
        setCanceledOnTouchOutside(true);//外部点击取消
        //设置对话框大小
        Window dialogWindow = this.getWindow();
        // The Context must be an Activity; any other Context throws ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // A 1080px-wide display gives a dialog width of 810px.
        p.width = (int) (d.getWidth() * 0.75); //宽度为屏幕的0.75
        dialogWindow.setAttributes(p);

        applyView.setOnClickListener(v -> dismissIfShowing());
    }

    /**
     * Guards dismiss so a tap after the dialog is already gone does nothing.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
