/*
 * Binds topics shown with a single picture. The row is inflated from the one-image layout and the
 * picture is resized in place to the content width at a 16:9 ratio. The first image URL is then
 * loaded, followed by the shared stats, author and title binding and the manage button from the
 * base adapter.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.showImage

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView

class SinglePicTopicAdapter(fragment: Fragment) : ForumTopicAdapter<ForumTopicModel, SinglePicTopicAdapter.SinglePicViewHolder>(fragment) {

    class SinglePicViewHolder(itemView: View) : TopicViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.ivPic)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): SinglePicViewHolder {
        return SinglePicViewHolder(parent.inflateView(R.layout._forum_item_image_topic_one))
    }

    /**
     * Needs at least one entry in topic.img. The width is the screen width minus 2×24dp.
     */
    override fun onBindViewHolder2(holder: SinglePicViewHolder, topic: ForumTopicModel) {
        holder.picture.layoutParams.width = screenWidth - dipToPxInt(24) * 2
        // Height is width × 9/16, truncated. For example, a 1080px screen at density 3 gives 1080
        // − 144 = 936 wide and 936 × 9 / 16 = 526.5, so 526px high.
        holder.picture.layoutParams.height = (holder.picture.layoutParams.width * 9f / 16).toInt()
        holder.picture.showImage(topic.img[0].url)
        ForumTopicBinder.bindStats(holder, topic)
        ForumTopicBinder.bindTopic(holder, topic, userInfoMap[topic.uid])
        bindManageButton(holder, topic)
    }


}
