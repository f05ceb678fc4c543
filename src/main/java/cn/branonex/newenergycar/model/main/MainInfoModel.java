/*
 * A recommended feed article that adds a shown flag, stored as bit 1 of cState.
 */
package cn.branonex.newenergycar.model.main;

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;

/**
 * 首页推荐文章model
 */
public class MainInfoModel extends InfoFeedItem {

    private int cState;

    /**
     * 是否已经展示
     */
    public boolean hasShow() {
        // Tests only bit 1, so other bits in cState do not affect the result.
        return (cState & 1) == 1;
    }

    /**
     * 展示
     */
    public void show() {
        cState = cState | 1;
    }
}
