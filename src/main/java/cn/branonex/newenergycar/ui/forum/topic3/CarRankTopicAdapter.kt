/*
 * Binds forum topics that carry a car ranking into list rows. Each row is inflated from the rank
 * layout and filled with the shared stats, author and title binding, then gets the manage button
 * from the base adapter. Last, the ranking widget receives the whole topic model. Author info is
 * looked up in the base adapter's userInfoMap, so a uid with no entry is bound with null user
 * info.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cn.branonex.newenergycar.R

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clcommunity.widget.ForumCarRankView2

class CarRankTopicAdapter(fragment: Fragment) : ForumTopicAdapter<ForumTopicModel, CarRankTopicAdapter.CarRankViewHolder>(fragment) {

    override fun onBindViewHolder2(holder: CarRankViewHolder, topic: ForumTopicModel) {
        ForumTopicBinder.bindStats(holder, topic)
        ForumTopicBinder.bindTopic(holder, topic, userInfoMap[topic.uid])
        bindManageButton(holder, topic)
        holder.rankList.setModel(topic)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CarRankViewHolder {
        return CarRankViewHolder(parent.inflateView(R.layout._forum_item_image_topic_rank))
    }

    class CarRankViewHolder(view: View) : TopicViewHolder(view) {
        /**
         * Resolved once when the holder is built; the private setter means only this holder can
         * reassign it.
         */
        var rankList: ForumCarRankView2 = itemView.findViewById(R.id.rank_car_list_2)
            private set
    }
}
