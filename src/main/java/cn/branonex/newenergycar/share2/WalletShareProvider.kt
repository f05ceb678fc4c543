/*
 * Turns a UserTask's share fields into a ShareModel for a requested platform. getShareTypes lists
 * five platforms, and each getShareModel call fills a new model. The image, url, content and link
 * fields are chosen differently per platform, often falling back from share_title to
 * share_content.
 */
package cn.branonex.newenergycar.share2

import android.text.TextUtils
import cn.branonex.newenergycar.model.wallet.UserTask
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.model.ShareModel
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class WalletShareProvider(private val shareTask: UserTask) : ShareProvider() {

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(SharePlatform.TYPE_WEIXIN
                , SharePlatform.TYPE_WEIXIN_CIRCLE
                , SharePlatform.TYPE_QQ
                , SharePlatform.TYPE_SMS
                , SharePlatform.TYPE_SINA)
    }

    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val shareModel = ShareModel()

        // Platforms not matched below get back an empty model with no fields set.
        when (viewType) {
            SharePlatform.TYPE_WEIXIN,
            SharePlatform.TYPE_QQ -> {

                // An empty share_image is replaced by a fixed default logo image, so WeChat and QQ
                // models always carry an image URL.
                NullSafeUtils.ifNotEmpty(shareTask.share_image, func = {
                    shareModel.imageUrl = shareTask.share_image
                }, funNull = {
                    shareModel.imageUrl = "https://static.cdn.example/img/squarelogo256.png"
                })
                shareModel.url = shareTask.share_title
                shareModel.content = shareTask.share_content
                shareModel.link = shareTask.share_link
            }

            SharePlatform.TYPE_WEIXIN_CIRCLE -> {
                shareModel.imageUrl = shareTask.share_image
                // Example: if share_title is empty and share_content is set, the content text goes
                // into the url field, and content itself is set to empty.
                shareModel.url = if (!TextUtils.isEmpty(shareTask.share_title)) shareTask.share_title else shareTask.share_content
                shareModel.content = ""
                shareModel.link = shareTask.share_link
            }

            SharePlatform.TYPE_SINA -> {
                shareModel.imageUrl = shareTask.share_image
                shareModel.content = if (!TextUtils.isEmpty(shareTask.share_title)) shareTask.share_title else shareTask.share_content
            }

            SharePlatform.TYPE_COPY_LINK -> {
                if (!TextUtils.isEmpty(shareTask.share_title)) {
                    // The link gets '#' and a text suffix appended; for example, when share_title
                    // is empty the result is share_link, then '#', then share_content.
                    shareModel.link = shareTask.share_link + "#" + shareTask.title
                } else {
                    shareModel.link = shareTask.share_link + "#" + shareTask.share_content
                }
            }

            SharePlatform.TYPE_SMS -> if (!TextUtils.isEmpty(shareTask.share_title)) {
                shareModel.content = shareTask.share_title
            } else {
                shareModel.content = shareTask.share_content
            }
            else -> {
            }
        }
        return shareModel
    }
}
