/*
 * Builds an authorization prompt for the app described by an AuthInfo: its logo, a message naming
 * it, and one bullet row per entry in its tips array. The constructor inflates and fills every
 * view through initViews and sizes the window to 80% of the screen width. The two button setters
 * return the dialog so calls can be chained, and they work because the layout is already set when
 * the constructor returns.
 */
package cn.branonex.newenergycar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.auth.AuthInfo;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;
import com.dratetia.support.transform.ImageRequest2;

public class PermissionDialog extends Dialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private LinearLayout tipsContainer;
    private Button leftButton;
    private Button rightButton;

    private AuthInfo appInfo;

    public PermissionDialog(Context context, AuthInfo appInfo) {
        super(context, R.style.CustomDialog);
        this.appInfo = appInfo;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_auth);
        titleView = findViewById(R.id.auth_title);
        iconView = findViewById(R.id.icon);
        messageView = findViewById(R.id.message);
        tipsContainer = findViewById(R.id.tipsContainer);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        // A null AuthInfo leaves the icon, message and tips at their layout defaults; only the
        // window sizing still runs.
        if (appInfo != null) {
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.into(iconView);
            builder.url(appInfo.logo);
            // A solid color placeholder fills the icon while the logo loads.
            builder.placeholder(new ColorDrawable(0xFFE9E9E9));
            ImageRequest2 request = builder.build();
            ImageLoader.load(getContext(), request);
            messageView.setText(appInfo.name+"向你申请以下权限");
            if (appInfo.tips != null) {
                // Each tip becomes its own 12 sp TextView in a fixed color with a bullet prefix,
                // appended in array order.
                for (int i = 0; i < appInfo.tips.length; i++) {
                    TextView text = new TextView(getContext());
                    text.setText("・" + appInfo.tips[i]);
                    text.setTextColor(0xFF818181);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tipsContainer.addView(text);
                }
            }
        }

        Window window = getWindow();
        if (window != null) {
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example: a 1080 px screen gives 864 px; a result of 50 px or less, from a screen 63
            // px wide or narrower, falls back to WRAP_CONTENT.
            int rw = (int) (screenWidth * 0.8f);
            layoutParams.width = rw <= 50 ? WindowManager.LayoutParams.WRAP_CONTENT : rw;
            window.setAttributes(layoutParams);
        }

    }

    /**
     * Replaces any earlier listener on the right button; pressing it does not dismiss the dialog
     * unless the listener does so.
     */
    public PermissionDialog setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public PermissionDialog setLeftClickListener(View.OnClickListener listener){
        leftButton.setOnClickListener(listener);
        return this;
    }

}
