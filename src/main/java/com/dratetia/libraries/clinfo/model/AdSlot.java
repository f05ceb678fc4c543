/*
 * Holds the state of one ad slot: its id, the ad's actual size, whether the ad request succeeded,
 * the view currently showing it, and fixed extra heights above and below.
 */
package com.dratetia.libraries.clinfo.model;

import android.view.View;

/**
 * 广告位
 */
public class AdSlot {
    public String id;
    public AdSize adImgSize; // 实际广告尺寸
    public boolean isReqSuccessful; // 是否请求广告成功
    public View currentView; // 当前显示数据的视图
    private int topFixHeight; // 上固定额外尺寸
    private int bottomFixHeight; // 下固定额外尺寸

    /**
     * Leaves id, size and view null, the success flag false, and both extra heights at 0.
     */
    public AdSlot() {

    }

    public AdSlot(String id) {
        this.id = id;
    }

    public int getBottomFixHeight() {
        return bottomFixHeight;
    }

    public int getTopFixHeight() {
        return topFixHeight;
    }

    public void setBottomFixHeight(int bottomFixHeight) {
        this.bottomFixHeight = bottomFixHeight;
    }

    public void setTopFixHeight(int topFixHeight) {
        this.topFixHeight = topFixHeight;
    }

    public static class AdSize {
        public int width;
        public int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
