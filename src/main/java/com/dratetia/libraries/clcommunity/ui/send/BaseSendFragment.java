/*
 * Car-question send form shared by the car send fragments. setupForm configures the car views
 * after the base form. initArgs lets publishing continue only when vote cars are selected or the
 * subclass allows it. showCarGuide overlays a dismissable hint above the car entry. onServiceReady
 * adds fixed request fields, and onPublished announces success on EventBus before the base
 * handling.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.TopicSentEvent;
import com.dratetia.libraries.clui.mask.MaskView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.DraftSender;
import com.branonex.libries.topic.draft.NewTopicFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSendFragment extends NewTopicFragment {

    @Override
    protected void onPublished(SuccessModel successModel) {
        // Posted before super.onPublished so subscribers hear of the new topic before the base
        // class handles the result.
        EventBus.getDefault().post(new TopicSentEvent());
        super.onPublished(successModel);
    }

    @Override
    protected boolean isCarSelectRequired() {
        return false;
    }

    private void initCarViews() {
        msgView.setRankVoteButtonVisible(false);
        chelunhuiView.setFName("添加车型");
        chelunhuiView.setVisibility(View.VISIBLE);
        // Tapping the car entry submits the chosen car ids and opens the rank layout unless it is
        // already selected.
        chelunhuiView.setOnClickListener(v -> {
            msgView.getRankView().submitCarIds();
            if (!msgView.getRank_layout().isSelected()) {
                msgView.hideTagAndSwitch(msgView.getRank_layout());
            }
        });
        toolbar.setTitle("选车问题");
        contentView.setTextHint("问题描述(选购新车你有什么疑问吗,让老司机给你参谋参谋)");
    }


    @Override
    protected void setupForm() {
        super.setupForm();
        initCarViews();
    }

    @Override
    protected boolean initArgs() {
        // shouldShowCarGuide is asked only when no vote cars are chosen; a false answer stops
        // publishing before the loading dialog appears.
        if (msgView.getRankView().getVoteCars().isEmpty() && !shouldShowCarGuide()) {
            return false;
        }
        loadingDialog.showLoading("正在处理贴子");
        return true;
    }

    abstract boolean shouldShowCarGuide();

    protected void showCarGuide() {
        final ViewGroup contentView = (ViewGroup) getActivity().getWindow().getDecorView();
        // The guide is drawn only when the decor view is a FrameLayout, since the image is placed
        // with FrameLayout margins; otherwise nothing is shown.
        if (contentView instanceof FrameLayout) {
            final MaskView maskView = new MaskView(getActivity());

            final ImageView carImage = new ImageView(getActivity());
            carImage.setId(R.id.carGuide);
            // 车型指南大小
            final FrameLayout.LayoutParams carLayout = new FrameLayout.LayoutParams(DensityUtils.dp2px(177), DensityUtils.dp2px(87));
            carImage.setLayoutParams(carLayout);
            carImage.setImageResource(R.drawable.clcom_icon_new_car_ask_choose_car);
            maskView.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));

            final Rect rect = new Rect();
            // 获取车轮在屏幕的位置
            chelunhuiView.getGlobalVisibleRect(rect);
            // Positions the hint from the car entry's on-screen rectangle: with rect.right 500,
            // rect.top 1000 and dp2px giving 30 and 190, the image's top-left sits at 470, 810.
            carLayout.setMargins(rect.right - DensityUtils.dp2px(15), rect.top - DensityUtils.dp2px(95), 0, 0);

            maskView.setId(R.id.carMask);
            final MaskView.Options options = new MaskView.Options();
            options.setType(1);
            options.setColor(Color.TRANSPARENT);
            maskView.applyOptions(options);
            // The full-screen transparent mask catches the next tap anywhere and removes both
            // itself and the hint image.
            maskView.setOnClickListener(v -> {
                contentView.removeView(v);
                contentView.removeView(carImage);
            });
            contentView.addView(maskView);
            contentView.addView(carImage);
        }
    }

    @Override
    protected void onServiceReady(DraftSender<SuccessModel> service) {
        service.setListener((model, values) -> {
            values.put("pub", "1");
            // classifty is "11" when drafts are enabled and "2" otherwise, while pub is always
            // "1".
            if (isDraftEnabled()) {
                values.put("classifty", "11");
            } else {
                values.put("classifty", "2");
            }
        });
    }

}
