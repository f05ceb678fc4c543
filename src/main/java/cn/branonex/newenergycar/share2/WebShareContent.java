/*
 * Supplies share content for a web page to the share library: which platforms to offer and what
 * each platform's ShareModel carries. Default values come from the constructor or from the common
 * block of a WebShareInfo. Per-platform blocks in that info override them for SMS, Weibo, WeChat,
 * WeChat timeline and QQ. An optional list of menu item strings narrows the platforms on offer.
 */
package cn.branonex.newenergycar.share2;

import android.text.TextUtils;

import cn.branonex.newenergycar.ad.AppInitializer;

import com.dratetia.clshare.share.ShareProvider;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.support.clwebview.CLWebCallBackMessage;
import com.dratetia.support.clwebview.WebShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 多平台分享 内容
 *
 */
public class WebShareContent extends ShareProvider {
    private String title;
    private String imageUrl;
    private String text;
    private String url;
    private List<String> menuItems;
    private WebShareInfo shareData;
    private CLWebCallBackMessage webPage;

    public WebShareContent(String imageUrl, String title, String text, String url) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    private void applyShareData(WebShareInfo shareInfo) {
        // Without a common block the existing fields are kept, but setShareData still stores the
        // info for the per-platform branches.
        if (shareInfo != null && shareInfo.common != null) {
            title = shareInfo.common.title;
            text = shareInfo.common.desc;
            imageUrl = shareInfo.common.imgUrl;
            url = shareInfo.common.link;
        }
    }

    public void setShareData(WebShareInfo shareInfo) {
        // Stored even when null, and a null value turns off the per-platform overrides in
        // getShareModel.
        shareData = shareInfo;
        applyShareData(shareInfo);
    }

    public void setWebPage(CLWebCallBackMessage webPage) {
        this.webPage = webPage;
    }

    @Override
    public SharePlatform[] getShareTypes() {
        // A null list offers all six default platforms, while an empty list offers none.
        if (menuItems != null) {
            List<SharePlatform> types = new ArrayList<>();
            for (int i = 0; i < menuItems.size(); i++) {
                // Each recognised item maps to one platform in list order, unknown strings are
                // skipped and repeated ones repeat the platform; for example
                // ["menu:share:qq","x","menu:copyUrl"] gives QQ, then copy link.
                String item = menuItems.get(i);
                SharePlatform shareType = null;
                if ("menu:share:wxMessage".equals(item)) {
                    shareType = SharePlatform.TYPE_WEIXIN;
                } else if ("menu:share:wxTimeline".equals(item)) {
                    shareType = SharePlatform.TYPE_WEIXIN_CIRCLE;
                } else if ("menu:share:qq".equals(item)) {
                    shareType = SharePlatform.TYPE_QQ;
                } else if ("menu:share:sina".equals(item)) {
                    shareType = SharePlatform.TYPE_SINA;
                } else if ("menu:share:sms".equals(item)) {
                    shareType = SharePlatform.TYPE_SMS;
                } else if ("menu:copyUrl".equals(item)) {
                    shareType = SharePlatform.TYPE_COPY_LINK;
                }
                if (shareType != null) {
                    types.add(shareType);
                }
            }
            return types.toArray(new SharePlatform[types.size()]);
        }
        return new SharePlatform[]{
                SharePlatform.TYPE_WEIXIN,
                SharePlatform.TYPE_WEIXIN_CIRCLE,
                SharePlatform.TYPE_QQ,
                SharePlatform.TYPE_SINA,
                SharePlatform.TYPE_SMS,
                SharePlatform.TYPE_COPY_LINK
        };
    }

    public CLWebCallBackMessage getWebPage() {
        return webPage;
    }


    @Override
    public ShareModel getShareModel(SharePlatform platform) {
        //防止没有图片的时候
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.clfile.com/g1/img/p/chelundiandong/squarelogo256.png";
        }

        //预处理分享链接，删除ac_token
        if (url != null){
            // Removes the first "ac_token=" parameter and the "&" after it from the url field. For
            // example, "a?x=1&ac_token=t&y=2" becomes "a?x=1&y=2". When it is the last parameter,
            // as in "a?x=1&ac_token=t", the result is "a?x=1&". The field stays changed for all
            // later calls.
            int start = url.indexOf("ac_token=", 0);
            if (start != -1) {
                int end = url.length();
                int tmpEnd = url.indexOf('&', start);
                if (tmpEnd != -1) {
                    // The extra one also drops the "&" that ends the parameter.
                    end = tmpEnd + 1;
                }
                String prefix = url.substring(0, start);
                String postfix = url.substring(end);
                url = prefix + postfix;
            }

        }

        ShareModel shareDetail = new ShareModel();
        // Holds a single space, which separates the title and the link in the text-only shares.
        String newLine = " ";
        switch (platform) {
            case TYPE_SMS:
                if (shareData != null && shareData.sms != null) {
                    // SMS gets plain text only: the title, a space, then the link.
                    shareDetail.setContent(shareData.sms.title + newLine + shareData.sms.link);
                } else {
                    shareDetail.setContent(title + newLine + url);
                }
                break;
            case TYPE_SINA:
                if (shareData != null && shareData.weibo != null) {
                    shareDetail.setImageUrl(shareData.weibo.imgUrl);
                    shareDetail.setContent(shareData.weibo.title + newLine + shareData.weibo.link);
                } else {
                    shareDetail.setImageUrl(imageUrl);
                    shareDetail.setContent(title + newLine + url);
                }
                break;
            case TYPE_WEIXIN:
                if (shareData != null && shareData.wechat != null) {
                    // A "photo" type shares only the image, with no title, text or link.
                    if (!"photo".equals(shareData.wechat.type)) {
                        shareDetail.setImageUrl(shareData.wechat.imgUrl);
                        // An empty title falls back to the app's package name; the timeline block
                        // uses its own title without this fallback.
                        shareDetail.setUrl(TextUtils.isEmpty(shareData.wechat.title) ? AppInitializer.getApplication().getPackageName() : shareData.wechat.title);
                        shareDetail.setContent(shareData.wechat.desc);
                        shareDetail.setLink(shareData.wechat.link);
                    } else {
                        shareDetail.setImageUrl(shareData.wechat.imgUrl);
                    }
                } else {
                    shareDetail.setImageUrl(imageUrl);
                    shareDetail.setUrl(TextUtils.isEmpty(title) ? AppInitializer.getApplication().getPackageName() : title);
                    shareDetail.setContent(text);
                    shareDetail.setLink(url);
                }
                break;
            case TYPE_WEIXIN_CIRCLE:
                if (shareData != null && shareData.timeline != null) {
                    if (!"photo".equals(shareData.timeline.type)) {
                        shareDetail.setImageUrl(shareData.timeline.imgUrl);
                        shareDetail.setUrl(shareData.timeline.title);
                        // Content is set to a single space here rather than to the block's text.
                        shareDetail.setContent(newLine);
                        shareDetail.setLink(shareData.timeline.link);
                    } else {
                        shareDetail.setImageUrl(shareData.timeline.imgUrl);
                    }
                } else {
                    shareDetail.setImageUrl(imageUrl);
                    shareDetail.setUrl(TextUtils.isEmpty(title) ? AppInitializer.getApplication().getPackageName() : title);
                    // An empty text becomes a single space, so content is never empty in this
                    // fallback branch.
                    shareDetail.setContent(TextUtils.isEmpty(text) ? newLine : text);
                    shareDetail.setLink(url);
                }
                break;
            case TYPE_QQ:
                if (shareData != null && shareData.qq != null) {
                    shareDetail.setImageUrl(shareData.qq.imgUrl);
                    shareDetail.setUrl(TextUtils.isEmpty(shareData.qq.title) ? AppInitializer.getApplication().getPackageName() : shareData.qq.title);
                    shareDetail.setContent(shareData.qq.desc);
                    shareDetail.setLink(shareData.qq.link);
                } else {
                    shareDetail.setImageUrl(imageUrl);
                    shareDetail.setUrl(TextUtils.isEmpty(title) ? AppInitializer.getApplication().getPackageName() : title);
                    shareDetail.setContent(text);
                    shareDetail.setLink(url);
                }
                break;
            case TYPE_COPY_LINK:
                // Copy link uses only the url after the ac_token step above.
                shareDetail.setLink(url);
                break;
            // Any other platform gets an empty ShareModel.
            default:
        }
        return shareDetail;
    }

    public void setMenuItems(List<String> menuItems) {
        this.menuItems = menuItems;
    }
}
