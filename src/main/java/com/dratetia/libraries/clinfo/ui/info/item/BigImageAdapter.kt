/*
 * Binds an InfoFeedItem as a detail row with one large image, on top of the shared binding in
 * InfoDetailItem. The row's common parts are filled by bindDetail with key, which defaults to
 * 101_cln_newsfeed; @JvmOverloads also gives Java callers a no-argument constructor. On attach,
 * the item's reportKeyAll goes through ifNotEmpty to BigImageExposureListener as an exposure
 * event.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.utils.ViewUtils
import com.dratetia.support.clchelunhelper.common.ifNotEmpty

open class BigImageAdapter @JvmOverloads constructor(
    private val key: String? = "101_cln_newsfeed"
) : InfoDetailItem<BigImageAdapter.BigImageHolder>(1) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BigImageHolder {
        return BigImageHolder(inflater.inflate(R.layout.clinfo_main_info_item_big, parent, false))
    }

    override fun onViewAttachedToWindow(holder: BigImageHolder) {
        super.onViewAttachedToWindow(holder)
        val item = adapter.getItem(holder.adapterPosition) as? InfoFeedItem
        item?.reportKeyAll.ifNotEmpty(BigImageExposureListener(holder))
    }

    override fun onBindViewHolder2(holder: BigImageHolder, headTopicModel: InfoFeedItem) {
        super.bindDetail(headTopicModel, holder, key)
        // getOrNull(0) covers both a null and an empty image list, and either case hides the
        // image.
        val image = headTopicModel.imgs?.getOrNull(0)
        if (image != null) {
            holder.image.visibility = View.VISIBLE
            ViewUtils.setImageUri(holder.image, image)
        } else {
            holder.image.visibility = View.GONE
        }
    }

    class BigImageHolder(itemView: View) : InfoDetailItem.InfoDetailHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.ivBig)
    }
}
