package com.dratetia.support.clchelunhelper.voice;

import android.view.View;

import com.branonex.libries.send.model.Media;

/**
 * View side of voice playback. In bindMedia, showTime is the maximum width in pixels, not a time.
 */
public interface VoicePlayable {

    /**
     * 设置视图状态，用于切换显示或消失状态
     * 1. View.VISIBLE
     * 2. View.GONE
     * @param visibleState
     */
    void setVisibleState(int visibleState);

    /**
     * 绑定一个Media对象到视图中
     * @param showTime 可用的最大宽度
     * @param media 媒体指针
     * @param player 播放控制器
     */
    void bindMedia(int showTime, Media media, VoiceManager player);

    /**
     * 设置时间
     * @param time 显示的时长
     */
    void setVoiceTime(int time);

    void showLoading();

    void showPlayer();

    boolean isStrongRef();

    void startAnimation();


    void showIdle();

    String getViewId();

    void setClickListener(View.OnClickListener listener);
}
