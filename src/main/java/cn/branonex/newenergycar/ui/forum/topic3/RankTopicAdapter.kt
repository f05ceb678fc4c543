/*
 * Binds forum rows that carry a car rank list: the shared stats, the topic with its author looked
 * up in userInfoMap by uid, and the manage button are bound first, then the whole topic model goes
 * to the rank view.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.util.inflateView
import com.dratetia.libraries.clcommunity.widget.ForumCarRankView

class RankTopicAdapter(fragment: Fragment) :
    ForumTopicAdapter<ForumTopicModel, RankTopicAdapter.RankHolder>(fragment) {

    override fun onBindViewHolder2(holder: RankHolder, item: ForumTopicModel) {
        ForumTopicBinder.bindStats(holder, item)
        ForumTopicBinder.bindTopic(holder, item, userInfoMap[item.uid])
        bindManageButton(holder, item)
        holder.rankList.setModel(item)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RankHolder {
        return RankHolder(parent.inflateView(R.layout.item_forum_rank))
    }

    class RankHolder(view: View) : TopicViewHolder(view) {
        /**
         * Looked up once when the holder is created; the private setter stops code outside the
         * holder from swapping the view.
         */
        var rankList: ForumCarRankView = itemView.findViewById(R.id.rank_car_list_1)
            private set
    }
}
