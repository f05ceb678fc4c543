/*
 * Supplies the buttons and the per-channel share content for sharing one car evaluation.
 * getButtonModels turns the fixed platform order from getShareTypes into ShareItem buttons held in
 * the inherited btnModels list. getShareModel then fills a ShareModel from the CarCenterItem for
 * the channel picked. The share link is built once, in init, from the id passed in, and each
 * WeChat, Moments or Weibo model also logs a tracking event through the context.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.content.Context
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.TYPE_DOWNLOAD
import com.dratetia.clshare.share.SharePlatform.TYPE_SINA
import com.dratetia.clshare.share.SharePlatform.TYPE_WEIXIN
import com.dratetia.clshare.share.SharePlatform.TYPE_WEIXIN_CIRCLE
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.model.ShareItem
import com.dratetia.clshare.share.model.ShareModel

internal class EvaluationShareProvider(private val ctx: Context, private val data: CarCenterItem, id: String) : ShareProvider() {
    /**
     * Fixed for the life of the provider, so showing another evaluation needs a new instance.
     */
    private val shareUrl: String

    init {
        shareUrl = "https://m.evreview.example/2019/dian-dong-evaluation/?id=$id"
    }

    private fun addMomentsButton() {
        val bmMoments = ShareItem()
        bmMoments.iconResId = R.drawable.btn_share_friends_circle
        bmMoments.label = "朋友圈"
        bmMoments.type = SharePlatform.TYPE_WEIXIN_CIRCLE
        btnModels.add(bmMoments)
    }

    private fun addDownloadButton() {
        val bmDownload = ShareItem()
        bmDownload.iconResId = R.drawable.btn_share_picture
        bmDownload.label = "生成海报"
        bmDownload.type = SharePlatform.TYPE_DOWNLOAD
        btnModels.add(bmDownload)
    }

    private fun addWeiboButton() {
        val bmWeiBo = ShareItem()
        bmWeiBo.iconResId = R.drawable.btn_share_sina
        bmWeiBo.label = "微博"
        bmWeiBo.type = SharePlatform.TYPE_SINA
        btnModels.add(bmWeiBo)
    }

    private fun addWeChatButton() {
        val bmWeChat = ShareItem()
        bmWeChat.iconResId = R.drawable.btn_share_wechat
        bmWeChat.label = "微信"
        bmWeChat.type = SharePlatform.TYPE_WEIXIN
        btnModels.add(bmWeChat)
    }


    override fun getButtonModels(): MutableList<ShareItem> {
        // Clearing first keeps repeated calls from stacking duplicate buttons in the shared list.
        btnModels.clear()

        val platforms = getShareTypes()
        val count = platforms.size
        // Buttons appear in getShareTypes order: download, WeChat, Moments, then Weibo. A type
        // with no case here adds nothing.
        for (index in 0 until count) {
            val platform = platforms[index]
            when (platform) {
                TYPE_DOWNLOAD -> addDownloadButton()
                TYPE_WEIXIN -> addWeChatButton()
                TYPE_WEIXIN_CIRCLE -> addMomentsButton()
                TYPE_SINA -> addWeiboButton()
                else -> {}
            }
        }

        return btnModels
    }

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(
                TYPE_DOWNLOAD,
                TYPE_WEIXIN,
                TYPE_WEIXIN_CIRCLE,
                TYPE_SINA)
    }

    /**
     * The title and summary text are built from the item's title, rate, advantage and disadvantage
     * on every call, whatever the channel.
     */
    override fun getShareModel(viewType: SharePlatform): ShareModel {
        val shareModel = ShareModel()
        val shareTitle = "【自购车评测】" + data.title
        val shareContent = "综合评定：" + data.rate + "分，" + "优点是" + data.advantage + "，缺点是" + data.disadvantage
        val img = data.img
        when (viewType) {
            TYPE_WEIXIN_CIRCLE -> {
                ctx.trackEvent("310_evaluating_car", "分享渠道_朋友圈")
                shareModel.imageUrl = img
                shareModel.url = shareTitle
                shareModel.content = shareContent
                shareModel.link = shareUrl
                return shareModel
            }
            TYPE_WEIXIN -> {
                ctx.trackEvent("310_evaluating_car", "分享渠道_微信")
                shareModel.imageUrl = img
                shareModel.url = shareTitle
                shareModel.content = shareContent
                shareModel.link = shareUrl
                return shareModel
            }
            // Weibo gets the title and link joined by a space in the content, with no separate
            // link or title field.
            TYPE_SINA -> {
                ctx.trackEvent("310_evaluating_car", "分享渠道_微博")
                shareModel.imageUrl = img
                shareModel.content = "$shareTitle $shareUrl"
                return shareModel
            }
            else -> {}
        }
        // Reached for TYPE_DOWNLOAD and any other type: the model comes back with no fields set
        // and no event logged.
        return shareModel
    }
}
