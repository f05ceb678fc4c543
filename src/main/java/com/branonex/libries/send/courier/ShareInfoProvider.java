/*
 * Interface through which the host supplies share type, share intent, share bitmap and app name.
 */
package com.branonex.libries.send.courier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 分享信息提供者。
 */
public interface ShareInfoProvider {

    /**
     * 分享类型
     */
    int getShareType();

    Intent createShareIntent(Context context);

    Bitmap createShareBitmap(Context context);

    String getAppName();

}
