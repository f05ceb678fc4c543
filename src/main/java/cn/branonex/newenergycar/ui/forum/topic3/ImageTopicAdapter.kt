/*
 * Binds forum rows from the image layout: stats and topic parts come from ForumTopicBinder, the
 * author is looked up in userInfoMap by the topic's uid, and the manage button is bound last.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView

open class ImageTopicAdapter(fragment: Fragment) :
    ForumTopicAdapter<ForumTopicModel, ImageTopicAdapter.ImageHolder>(fragment) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ImageHolder {
        return ImageHolder(parent.inflateView(R.layout.item_forum_image))
    }

    override fun onBindViewHolder2(holder: ImageHolder, item: ForumTopicModel) {
        ForumTopicBinder.bindStats(holder, item)
        // A uid missing from userInfoMap gives a null user, which bindTopic shows as an empty
        // author.
        ForumTopicBinder.bindTopic(holder, item, userInfoMap[item.uid])
        bindManageButton(holder, item)
    }

    class ImageHolder(itemView: View) : TopicViewHolder(itemView) {
        private val imageContainer: LinearLayout = itemView.findViewById(R.id.main_info_img_container)
    }
}
