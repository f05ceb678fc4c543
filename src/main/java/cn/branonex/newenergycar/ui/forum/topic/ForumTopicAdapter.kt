/*
 * Drives a forum topic list bound to a fragment. onFlattenClass sorts each ForumTopicModel into
 * one of eight key classes by its vote, video and image content, and init ties each key to a
 * delegate built with the fragment. The other methods find topics by tid in items, edit them in
 * place and call notifyItemChanged, using an "admire" or "type" payload for partial edits. User
 * info goes into the eight topic delegates' userInfoMap and does not trigger a refresh.
 */
package cn.branonex.newenergycar.ui.forum.topic

import androidx.fragment.app.Fragment

import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.ui.forum.topic3.CarRankTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.ImageTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.RankTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.SinglePicTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.ThreeImageTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.TwoImageTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicAdapter
import cn.branonex.newenergycar.ui.forum.topic3.VideoTopicAdapter2

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionAd
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionBanner
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionFooter
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumSectionTitle
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEmpty
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateError
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLoading
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateRetry
import com.dratetia.libraries.clcommunity.ui.ad.MixedAdAdapter
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumTopicAdapter(fragment: Fragment) : FragmentListAdapter() {

    /**
     * The topic delegates are kept in fields, unlike MixedAdAdapter, so that putUserInfo and
     * putUserInfos can reach their userInfoMap.
     */
    private val textAdapter = ThreeImageTopicAdapter(fragment)

    private val headerAdapter = SinglePicTopicAdapter(fragment)

    private val multiImageAdapter = TwoImageTopicAdapter(fragment)

    private val videoAdapter = VideoTopicAdapter(fragment)

    private val shortVideoAdapter = VideoTopicAdapter2(fragment)

    private val singleImageAdapter = ImageTopicAdapter(fragment)

    private val voteAdapter = RankTopicAdapter(fragment)

    private val linkAdapter = CarRankTopicAdapter(fragment)

    init {
        register(ForumStateError::class.java, voteAdapter)
        register(ForumSectionAd::class.java, videoAdapter)
        register(ForumStateRetry::class.java, shortVideoAdapter)
        register(ForumStateLoading::class.java, singleImageAdapter)
        register(ForumSectionBanner::class.java, linkAdapter)
        register(ForumSectionFooter::class.java, headerAdapter)
        register(ForumStateEmpty::class.java, multiImageAdapter)
        register(ForumSectionTitle::class.java, textAdapter)
        register(FilterOption::class.java, MixedAdAdapter(fragment))
    }

    /**
     * Replaces every item whose tid matches and redraws that row in full; a null model does
     * nothing.
     */
    fun replaceTopic(model: ForumTopicModel?) {
        model ?: return
        items.forEach {
            if (it is ForumTopicModel && it.tid == model.tid) {
                val index = items.indexOf(it)
                items[index] = model
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Writes the admire state into each matching topic and notifies with the "admire" payload, so
     * a bind that reads payloads can redraw only that part. An exception while setting the fields
     * is swallowed, and the row is still notified.
     */
    fun updateAdmire(tid: String, isAdmire: Int, admires: String) {
        items.forEach {
            if (it is ForumTopicModel && it.tid == tid) {
                val index = items.indexOf(it)
                try {
                    it.is_admire = isAdmire
                    it.admires = admires
                } catch (ignore: Exception) {
                }
                notifyItemChanged(index, "admire")
            }
        }
    }

    /**
     * Loops over a toList() copy so that removeItem can change items without disturbing the loop;
     * every topic with this tid is removed.
     */
    fun removeTopic(tid: String) {
        items.toList().forEach {
            if (it is ForumTopicModel) {
                if (it.tid == tid) {
                    removeItem(it)
                }
            }
        }
    }

    /**
     * A type string that is not a number throws here, unlike in updateTopicType. Example: an old
     * type of 5 merged with "2" gives 5 or 2 = 7, while "-5", which is ~4, gives 5 and -5 = 1 and
     * clears the 4 bit.
     */
    fun mergeTopicType(tid: String, type: String) {
        items.forEach {
            if (it is ForumTopicModel && it.tid == tid) {
                val newFlag = type.toInt()
                val oldFlag = it.type
                // Non-negative values set flags, negative values act as a mask that clears them
                it.type = if (newFlag >= 0) oldFlag or newFlag else oldFlag and newFlag
                notifyItemChanged(items.indexOf(it), "type")
            }
        }
    }

    /**
     * Merges the map into each of the eight delegates' userInfoMap, so a key that is already
     * present is replaced.
     */
    fun putUserInfos(map: Map<String, UserInfo>) {
        textAdapter.userInfoMap.putAll(map)
        headerAdapter.userInfoMap.putAll(map)
        videoAdapter.userInfoMap.putAll(map)
        shortVideoAdapter.userInfoMap.putAll(map)
        singleImageAdapter.userInfoMap.putAll(map)
        voteAdapter.userInfoMap.putAll(map)
        linkAdapter.userInfoMap.putAll(map)
        multiImageAdapter.userInfoMap.putAll(map)
    }

    /**
     * Overwrites type outright instead of merging it; a string that fails to parse leaves type
     * unchanged, but the row is still notified.
     */
    fun updateTopicType(tid: String, type: String) {
        items.forEach {
            if (it is ForumTopicModel && it.tid == tid) {
                val index = items.indexOf(it)
                try {
                    it.type = type.toInt()
                } catch (ignore: Exception) {
                }
                notifyItemChanged(index, "type")
            }
        }
    }

    /**
     * Stores the user under uid in each of the eight delegates' maps. A topic delegate added to
     * init also needs adding here and in putUserInfos.
     */
    fun putUserInfo(user: UserInfo) {
        textAdapter.userInfoMap[user.uid] = user
        headerAdapter.userInfoMap[user.uid] = user
        videoAdapter.userInfoMap[user.uid] = user
        shortVideoAdapter.userInfoMap[user.uid] = user
        singleImageAdapter.userInfoMap[user.uid] = user
        voteAdapter.userInfoMap[user.uid] = user
        linkAdapter.userInfoMap[user.uid] = user
        multiImageAdapter.userInfoMap[user.uid] = user
    }

    /**
     * Returns the first topic with this tid, or null when none matches.
     */
    fun findTopic(tid: String): ForumTopicModel? {
        items.forEach {
            if (it is ForumTopicModel && it.tid == tid) {
                return it
            }
        }
        return null
    }

    // Picks the view type of a topic from its vote, video and image content
    override fun onFlattenClass(item: Any): Class<*> {
        if (item is ForumTopicModel) {
            // A vote layout is chosen only when vote.vote_type == 1 and vote_options is non-empty;
            // a null vote or any other vote_type falls through to the video and image checks.
            val voteOptions = item.vote_options?.takeIf { it.isNotEmpty() && item.vote?.vote_type == 1 }

            if (voteOptions != null) {
                // Example: 2 options pick RankTopicAdapter, while 1, 3 or more pick
                // CarRankTopicAdapter.
                return if (voteOptions.size == 2)
                    ForumStateError::class.java
                else
                    ForumSectionBanner::class.java
            }

            // Short video is checked before long video, so a topic that has both goes to
            // VideoTopicAdapter2.
            if (item.short_video?.isNotEmpty() == true) {
                return ForumStateRetry::class.java
            }

            if (item.long_video?.isNotEmpty() == true) {
                return ForumSectionAd::class.java
            }

            // Images split as in BaseForumAdapter: 3 or more go to ThreeImageTopicAdapter, 2 to
            // TwoImageTopicAdapter and 1 to SinglePicTopicAdapter.
            val img = item.img?.takeIf { it.isNotEmpty() }
            if (img != null) {
                return when {
                    img.size > 2 -> ForumSectionTitle::class.java
                    img.size == 2 -> ForumStateEmpty::class.java
                    else -> ForumSectionFooter::class.java
                }
            }

            // A topic with no vote, video or images uses ImageTopicAdapter through the
            // ForumStateLoading key.
            return ForumStateLoading::class.java
        }
        return super.onFlattenClass(item)
    }

}
