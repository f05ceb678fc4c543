/*
 * Renders a topic card with one image on the right. Creation inflates the single-image layout into
 * a holder that adds that image view to the shared topic views. Binding first fills the title,
 * counts, labels and click handling through bindTopicInfo, then loads the first image URL.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView

class SingleImageTopicDelegate : TopicDelegate<SingleImageTopicDelegate.SingleImageHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SingleImageHolder {
        val view = inflater.inflate(R.layout.item_info_card_topic_single_image, parent, false)
        return SingleImageHolder(view)
    }

    override fun onBindViewHolder2(
        holder: SingleImageHolder,
        headTopicModel: InfoFeedItem
    ) {
        bindTopicInfo(headTopicModel, holder, highlightKeyword)
        val imgUrls = headTopicModel.imgs
        // A null or empty list still calls loadCardImage, with an empty URL, so the image view is
        // rebound on every bind.
        if (imgUrls?.isNotEmpty() == true) {
            loadCardImage(imgUrls[0], holder.rightImage)
        } else {
            loadCardImage("", holder.rightImage)
        }
    }

    class SingleImageHolder constructor(itemView: View) : TopicDelegate.TopicHolder(itemView) {
        val rightImage: CustomGifImageView = itemView.findViewById(R.id.main_right_img)
    }
}
