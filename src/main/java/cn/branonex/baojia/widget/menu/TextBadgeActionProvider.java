/*
 * An ActionProvider that shows a menu item's title as a text button, without an icon.
 * onCreateActionView places a centered text view inside a FrameLayout styled as an action button.
 * The text uses the action menu text appearance, padding in dp, and a color that changes while
 * pressed. The default action is reported as handled. The submenu hook only calls the parent
 * method.
 */
package cn.branonex.baojia.widget.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class TextBadgeActionProvider extends ActionProvider {
    public TextBadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }
    private ColorStateList createTextColors() {
        // ColorStateList uses the first spec that matches. The empty spec matches every state, so
        // it must stay last as the fallback after the pressed state.
        int[][] stateSpecs = new int[][]{{android.R.attr.state_pressed}, new int[0]};
        int[] colors = new int[]{0xffdddddd, 0xff17b0ff};
        return new ColorStateList(stateSpecs, colors);
    }
    @SuppressLint("NewApi")
    @Override
    public View onCreateActionView(MenuItem item) {
        FrameLayout frameLayout = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);

        AppCompatTextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(item.getTitle());
        // Padding is built from a 2 dp unit in pixels: 8 dp on the left and right, 2 dp on the top
        // and bottom.
        int dp2 =  DensityUtils.dp2px(2.0F);
        textView.setPadding(dp2*4, dp2, dp2*4, dp2);
        textView.setTextColor(createTextColors());
        frameLayout.addView(textView);
        return frameLayout;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true marks the default action as handled.
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }
}
