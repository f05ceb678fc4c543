/*
 * Voice message bubble implementing VoicePlayable. It inflates a row with a play icon, a loading
 * view and a duration label, and bindMedia maps a Media's state, together with whether the
 * VoiceManager treats it as current, onto those parts. The bubble's width grows with the recording
 * length, and showTime limits it. showIdle shows a static icon and stops the animation,
 * startAnimation shows and starts the animation, and showLoading and showPlayer swap the icon with
 * the loading view.
 */
package com.dratetia.support.clchelunhelper.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.support.clchelunhelper.R;
import com.dratetia.support.clchelunhelper.common.TimeUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.model.Media;

public class ForumVoiceView extends RelativeLayout implements VoicePlayable {
    private ImageView playerIcon;
    public TextView timeText;
    private View row;
    private View loadingView;
    public int voiceWidth;

    /**
     * A single AnimationDrawable is loaded at init and shared by startAnimation, which starts it,
     * and showIdle, which stops it.
     */
    AnimationDrawable voiceAnimation;
    private String viewId;


    /**
     * This flag is only stored here and reported through isStrongRef; this class never reads it
     * itself.
     */
    private boolean strongRef;
    private Media media;


    public ForumVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view, so row is this layout, and hiding row
        // later hides the whole bubble.
        row = LayoutInflater.from(context).inflate(R.layout.ch_row_media_view_item, this,
                true);
        playerIcon = (ImageView) row.findViewById(R.id.voice_player);
        loadingView = row.findViewById(R.id.loading_voice);
        timeText = (TextView) row.findViewById(R.id.voice_time);
        voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ch_anima_voice_player);
        setBackgroundResource(R.drawable.ch_voice_player_bg);
        // The base bubble width in pixels, to which updateWidth adds a per-second amount.
        voiceWidth = DensityUtils.dp2px(70.0f);
    }

    @Override
    public void showLoading() {
        playerIcon.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public boolean isStrongRef() {
        return strongRef;
    }

    @Override
    public void startAnimation() {
        playerIcon.setImageDrawable(voiceAnimation);
        voiceAnimation.start();
    }

    @Override
    public void showPlayer() {
        playerIcon.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public Media getMedia() {
        return media;
    }

    @Override
    public String getViewId() {
        // Without an explicit id, the instance's hash code is used, which stays the same for this
        // object.
        if (TextUtils.isEmpty(viewId)) {
            return String.valueOf(hashCode());
        }
        return viewId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mSWidth = getMeasuredHeight();
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setStrongRef(boolean strongRef) {
        this.strongRef = strongRef;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public void setVoiceTime(int time) {
        timeText.setText(String.format("%d”", time));
    }

    @Override
    public void bindMedia(int showTime, Media media, VoiceManager player) {
        // A null media leaves both the previous binding and the UI untouched.
        if (media == null) return;
        this.media = media;
        // Only when the state is 4 and the player reports this media as current for this view does
        // the view register itself as current and show the temp time. Otherwise the label shows
        // the total sound time.
        if (media.getState() == 4 && player.isCurrent(media, this)) {
            player.setCurrentView(this);
            int time = TimeUtils.toSeconds(media.getTempTime());
            timeText.setText(time + "″");
        } else {
            int time = TimeUtils.toSeconds(media.getSound_time());
            timeText.setText(time + "″");
        }
        //设置拉伸区域
        updateWidth(TimeUtils.toSeconds(media.getSound_time()), showTime);
        //UI
        if (media.getState() == 3 || media.getState() == 0
                || media.getState() == 2) {
            // States 3, 0 and 2 all show the static icon.
            showIdle();
            showPlayer();
        } else if (media.getState() == 1) {
            // State 1 swaps the icon for the loading view.
            showIdle();
            showLoading();
        } else {
            // Any other state animates only when it is 4 and current, which again registers this
            // view with the player.
            if (media.getState() == 4 && player.isCurrent(media, this)) {
                player.setCurrentView(this);
                showPlayer();
                startAnimation();
            } else {
                // showIdle runs before showPlayer, so the animation is stopped before the static
                // icon becomes visible.
                showIdle();
                showPlayer();
            }
        }
    }

    @Override
    public void showIdle() {
        // The static frame replaces the animation in the ImageView before the animation is
        // stopped.
        playerIcon.setImageResource(R.drawable.ch_bottle_receiver_voice_node_playing003);
        voiceAnimation.stop();
    }

    @Override
    public void setVisibleState(int visibleState) {
        setVisibility(visibleState);
    }

    private void updateWidth(int time, int showTime) {
        ViewGroup.LayoutParams lp;
        // A 0-second duration, which an unparsable sound_time also produces, hides row and
        // therefore the whole bubble.
        if (time == 0) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            // If dp2px(2) is 6 and voiceWidth is 210, 10 seconds gives 270. With showTime 240 that
            // overflows, so the width becomes 240*2/3-dp2px(20), which is 160-60=100 when
            // dp2px(20) is 60.
            int dw = time * DensityUtils.dp2px(2.0f) + voiceWidth;
            if (dw > showTime) {
                dw = showTime * 2 / 3 - DensityUtils.dp2px(20.0f);
            }
            // Layout params must already exist, so binding must happen after a parent or inflation
            // has given this view its params.
            lp = getLayoutParams();
            lp.width = dw;
            setLayoutParams(lp);
        }
    }
}
