/*
 * Maps each SharePlatform ordinal to a case number: TYPE_DOWNLOAD maps to 1 and every other
 * platform stays 0.
 */
package cn.branonex.newenergycar.ui.lab.utils;

import com.dratetia.clshare.share.SharePlatform;

public final class ShareTypeSwitchMap {
    public static final int[] $SwitchMap$com$dratetia$clshare$share$SharePlatform = new int[SharePlatform.values().length];

    static {
        $SwitchMap$com$dratetia$clshare$share$SharePlatform[SharePlatform.TYPE_DOWNLOAD.ordinal()] = 1;
    }
}
