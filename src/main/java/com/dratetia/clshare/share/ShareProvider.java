package com.dratetia.clshare.share;

import androidx.annotation.NonNull;

import com.dratetia.clshare.R;
import com.dratetia.clshare.share.model.ShareItem;
import com.dratetia.clshare.share.model.ShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a share panel offers for one page, topic or article: the platforms, the buttons shown for
 * them, the panel's title and, per platform, what is sent.
 */
public abstract class ShareProvider {

    /**
     * The buttons of the last {@link #getButtonModels()} call; subclasses add their own.
     */
    protected List<ShareItem> btnModels = new ArrayList<>();

    @NonNull
    public abstract SharePlatform[] getShareTypes();

    @NonNull
    public abstract ShareModel getShareModel(@NonNull SharePlatform platform);

    /**
     * One button for each of {@link #getShareTypes()} that is an outside platform (WeChat, moments,
     * QQ, Weibo, SMS, copy link), in that order; others are left to subclasses.
     */
    @NonNull
    public List<ShareItem> getButtonModels() {
        List<ShareItem> items = new ArrayList<>();
        for (SharePlatform platform : getShareTypes()) {
            ShareItem item = defaultButton(platform);
            if (item != null) {
                items.add(item);
            }
        }
        btnModels = items;
        return items;
    }

    public String getTitle() {
        return "分享到";
    }

    /**
     * The standard button of an outside platform; null for the in-app actions.
     */
    public static ShareItem defaultButton(SharePlatform platform) {
        int icon;
        String label;
        switch (platform) {
            case TYPE_WEIXIN:
                icon = R.drawable.clshare_icon_weixin;
                label = "微信";
                break;
            case TYPE_WEIXIN_CIRCLE:
                icon = R.drawable.clshare_icon_weixin_circle;
                label = "朋友圈";
                break;
            case TYPE_QQ:
                icon = R.drawable.clshare_icon_qq;
                label = "QQ";
                break;
            case TYPE_SINA:
                icon = R.drawable.clshare_icon_sina;
                label = "微博";
                break;
            case TYPE_SMS:
                icon = R.drawable.clshare_icon_sms;
                label = "短信";
                break;
            case TYPE_COPY_LINK:
                icon = R.drawable.clshare_icon_copy_link;
                label = "复制链接";
                break;
            default:
                return null;
        }
        ShareItem item = new ShareItem();
        item.setIconResId(icon);
        item.setLabel(label);
        item.setType(platform);
        return item;
    }
}
