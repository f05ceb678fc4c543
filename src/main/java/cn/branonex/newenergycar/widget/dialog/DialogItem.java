/*
 * Holds one entry for GridDialog: its label, optional icon and text color resource ids, a
 * visibility flag that defaults to true, and the TextView the dialog builds for it. GridDialog
 * reads the data fields and stores the created view back through setView.
 */
package cn.branonex.newenergycar.widget.dialog;

import android.widget.TextView;

public class DialogItem {
    /**
     * 文字
     */
    private String text;
    /**
     * 图标 资源Id
     */
    private int iconRes;

    /**
     * 文字颜色ID
     * */
    private int textColorRes;
    /**
     * 视图
     */

    private TextView view;

    /**
     * 是否显示
     */
    private boolean visible = true;

    public void setText(String text) {
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public TextView getView() {
        return view;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getTextColor() {
        return textColorRes;
    }

    public void setView(TextView view) {
        this.view = view;
    }
}
