/*
 * Rotates through a list of ButtonLink entries in a two-view ViewSwitcher, sliding each entry in
 * from below every 4 seconds. index follows the shown entry: showNext increments it, and it is
 * wrapped by the list size whenever an entry is drawn or clicked. setModels only stores the data,
 * and reset or updateCurrentView draws it, so the data must be set first and hold at least one
 * entry. A modulo by size 0 throws ArithmeticException. Automatic switching starts on attach only
 * when there is more than one entry, and stops on detach.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.homepage.ButtonLink;
import com.dratetia.libraries.clcommunity.model.homepage.SectionModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MainViewSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private SectionModel<ButtonLink> models;
    /**
     * Carries the single self-reposting switch task. Clearing all of its callbacks stops the
     * rotation.
     */
    private Handler handler = new Handler();
    int index = 0;
    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);


    public MainViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        Animation loadInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clcom_tips_slide_in_bottom);
        Animation loadOutAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.clcom_tips_slide_out_top);
        setInAnimation(loadInAnim);
        setOutAnimation(loadOutAnim);
        setFactory(this);
    }

    /**
     * Removes any pending switch before posting, so repeated starts never stack timers. Each run
     * advances, fills the newly current view, and schedules the next run 4000 ms later.
     */
    private void scheduleAutoSwitch() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            showNext();
            updateCurrentView();
            scheduleAutoSwitch();
        }, 4000);
    }

    public void startAutoSwitch() {
        scheduleAutoSwitch();
    }

    public void stopAutoSwitch() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wraps index into range before reading it: with 3 entries, index 3 becomes 0. It fills the
     * view currently on screen, so it must run after showNext has swapped views.
     */
    public void updateCurrentView() {
        index = index % models.data.size();
        ButtonLink link = models.data.get(index);

        View view = getCurrentView();
        TextView tag = (TextView) view.findViewById(R.id.switch_tag);

        // An entry with a name gets an outlined tag in its btn_color, falling back to a fixed red.
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read. An
        // entry without a name hides the tag.
        if (!TextUtils.isEmpty(link.name)) {
            tag.setText(link.name);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(5.0F));
            drawable.setColor(Color.TRANSPARENT);
            String mainColor = link.btn_color;
            if (!TextUtils.isEmpty(mainColor)) {
                int colorInt = Color.parseColor(mainColor);
                drawable.setStroke(DensityUtils.dp2px(1.0F), colorInt);
                tag.setTextColor(colorInt);
            } else {
                drawable.setStroke(DensityUtils.dp2px(1.0F), 0xffd55962);
                tag.setTextColor(0xffd55962);
            }
            tag.setBackgroundDrawable(drawable);
            tag.setVisibility(VISIBLE);
        } else {
            tag.setVisibility(GONE);
        }
        TextView textView = (TextView) view.findViewById(R.id.swtich_text);
        textView.setText(link.title);
    }

    /**
     * 获取models
     */
    public SectionModel<ButtonLink> getModels() {
        return models;
    }

    /**
     * Called by the factory to build both switcher children. A tap opens the link of the entry at
     * the current index and does nothing when the app courier module is missing.
     */
    @Override
    public View makeView() {
        View view = inflate(getContext(), R.layout.clcom_main_item_switcher_item, null);
        view.setOnClickListener(view1 -> {
            index = index % models.data.size();
            ButtonLink link = models.data.get(index);
            if (courierClient != null) {
                courierClient.openUrl(getContext(), link.link, "");
            }
        });
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (models != null && models.data.size() > 1) {
            startAutoSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSwitch();
    }

    /**
     * Returns to the first entry and draws it into the current view.
     */
    @Override
    public void reset() {
        index = 0;
        updateCurrentView();
    }

    /**
     * 设置数据
     */
    public void setModels(SectionModel<ButtonLink> models) {
        this.models = models;
    }

    /**
     * Advances index before the animated swap, so updateCurrentView afterward draws the new entry.
     */
    @Override
    public void showNext() {
        index++;
        super.showNext();
    }
}
