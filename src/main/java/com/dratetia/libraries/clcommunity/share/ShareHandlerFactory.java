/*
 * Maps each share platform to the ShareTarget that carries out the share, and reports share
 * integral points through the app courier client. TYPE_CHEYOU and TYPE_WEIXIN both get a
 * WeixinTarget. Downloading and favoriting use the community image-saving and favorite actions.
 * Any unlisted platform yields null, which callers treat as nothing to share.
 */
package com.dratetia.libraries.clcommunity.share;

import android.app.Activity;

import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.target.CopyLinkTarget;
import com.dratetia.clshare.share.target.QqTarget;
import com.dratetia.clshare.share.target.SinaTarget;
import com.dratetia.clshare.share.target.SmsTarget;
import com.dratetia.clshare.share.target.WeixinCircleTarget;
import com.dratetia.clshare.share.target.WeixinTarget;
import com.dratetia.libraries.clcommunity.image.save.FavoriteShareAction;
import com.dratetia.libraries.clcommunity.image.save.ImageSaver;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * <p>分享处理工厂</p>
 */
public class ShareHandlerFactory {

    /**
     * 创建分享工具
     *
     * @param activity 上下文
     * @param shareType 分享平台
     * @return 分享平台分享处理
     */
    public static ShareTarget createShareHandler(Activity activity, SharePlatform shareType) {
        ShareTarget target = null;
        // Each mapped case returns a new target instance, so callers own it and may release it.
        switch (shareType) {
            case TYPE_CHEYOU:
            case TYPE_WEIXIN:
                target = new WeixinTarget(activity);
                break;
            case TYPE_WEIXIN_CIRCLE:
                target = new WeixinCircleTarget(activity);
                break;
            case TYPE_SINA:
                target = new SinaTarget(activity);
                break;
            case TYPE_QQ:
                target = new QqTarget(activity);
                break;
            case TYPE_DOWNLOAD:
                target = new ImageSaver(activity);
                break;
            case TYPE_COPY_LINK:
                target = new CopyLinkTarget(activity);
                break;
            case TYPE_SMS:
                target = new SmsTarget(activity);
                break;
            case TYPE_FAVORITE:
                // Built without the activity, unlike the other targets.
                target = new FavoriteShareAction();
                break;
            // Unmapped platforms fall through and leave the target null.
            default:
                break;
        }
        return target;
    }

    /**
     * 增加分享积分
     */
    public static void addIntegralPoints(ShareParams params, int points, String integralFrom, String message) {
        // The client is looked up on every call. When it is absent, no points are added and
        // nothing is reported.
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (courierClient != null) {
            // The integral is recorded under the share type taken from params, so params must not
            // be null.
            courierClient.addIntegral(params.getType(), points, integralFrom, message);
        }
    }
}
