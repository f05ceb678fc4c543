package cn.branonex.newenergycar.ui.main.searchtags

import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.SharePlatform.TYPE_QQ
import com.dratetia.clshare.share.SharePlatform.TYPE_SINA
import com.dratetia.clshare.share.SharePlatform.TYPE_WEIXIN
import com.dratetia.clshare.share.SharePlatform.TYPE_WEIXIN_CIRCLE
import com.dratetia.clshare.share.ShareProvider
import com.dratetia.clshare.share.model.ShareModel

/**
 * Shares one picture (the photo viewer's current page): every platform gets the image url only.
 */
class ShareImageData(private val imageUrl: String?) : ShareProvider() {

    override fun getShareTypes(): Array<SharePlatform> {
        return arrayOf(TYPE_WEIXIN, TYPE_WEIXIN_CIRCLE, TYPE_QQ, TYPE_SINA)
    }

    override fun getShareModel(platform: SharePlatform): ShareModel {
        val shareModel = ShareModel()
        shareModel.imageUrl = imageUrl
        return shareModel
    }
}
