/*
 * Themed tip dialog whose layout has a normal section (image, image caption, text) and a loading
 * section (text), with a reference kept to each view. A Handler callback built in the constructor
 * dismisses the dialog on message 1, and on message 2 also notifies dismissListener. Both act only
 * while the context is non-null and, when it is an Activity, not finishing.
 */
package cn.branonex.baojia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;

public class TipDialog extends Dialog {
    /**
     * Called after a dismissal made through message 2.
     */
    public static interface TipDismissListener{
        void onTipDismiss();
    }

    public TipDismissListener dismissListener;

    private ImageView tipsImage;
    private TextView tipsImageText;
    private TextView tipsText;
    private View normalLayout;
    private View loadingLayout;
    private TextView loadingTipsText;
    private Context context;

    public TipDialog(Context context) {
        this(context,R.style.Baojia_dialogTipsTheme);
         this.context = context;
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                // Non-Activity contexts count as not finishing.
                boolean activtyFinish=false;
                if (TipDialog.this.context instanceof Activity) {
                    activtyFinish = ((Activity) TipDialog.this.context).isFinishing();
                }

                switch (msg.what) {
                    case 1:
                        if ((TipDialog.this.context != null) && (!activtyFinish)) {
                            // Any exception thrown by dismiss is caught and ignored, so the
                            // callback still returns true.
                            try {
                                TipDialog.this.dismiss();
                            } catch (Exception localException) {
                            }
                        }
                        break;
                    case 2:
                        if (TipDialog.this.context!=null && !activtyFinish)
                        {
                            try {
                                TipDialog.this.dismiss();
                            } catch (Exception e) {
                            }
                            // Runs even if dismiss threw, as long as the context checks passed.
                            if(dismissListener!=null){
                                dismissListener.onTipDismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        initViews();
    }

    /**
     * setContentView has to come first, because the findViewById calls search the dialog's
     * installed content.
     */
    private void initViews() {
        // 默认状态
        setContentView(R.layout.bj_widget_tip_dialog);
        normalLayout = findViewById(R.id.normal_layout);
        tipsImage = (ImageView) findViewById(R.id.tips_img);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        tipsImageText = (TextView) findViewById(R.id.tips_img_text);
        // loading模式
        loadingLayout = findViewById(R.id.loading_layout);
        loadingTipsText = (TextView) findViewById(R.id.loading_tips_tv);
    }
}
