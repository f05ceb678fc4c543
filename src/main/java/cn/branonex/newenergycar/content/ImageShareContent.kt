package cn.branonex.newenergycar.content

import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.model.ShareModel

/**
 * Shares one picture saved on the device (a poster, a screenshot) as it is, with no text or link:
 * every platform gets the same model carrying the file's path.
 */
class ImageShareContent(private val imagePath: String) : ShareProvider() {

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(SharePlatform.TYPE_WEIXIN, SharePlatform.TYPE_WEIXIN_CIRCLE, SharePlatform.TYPE_QQ, SharePlatform.TYPE_SINA)
    }

    override fun getShareModel(platform: SharePlatform): ShareModel {
        val model = ShareModel()
        model.imageUrl = imagePath
        return model
    }
}
