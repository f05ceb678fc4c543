/*
 * Builds the live feed adapter by pairing each model class with its binder at construction. Vote
 * posts are split by option count: two-option votes go to VoteAdapter and others to VoteBinder.
 * The callback, room id and context are passed to the vote binders, which use them to reload
 * posts. The shared video player goes to VideoAdapter.
 */
package cn.branonex.newenergycar.ui.live.list

import android.content.Context
import cn.branonex.newenergycar.model.live.LiveImageModel
import cn.branonex.newenergycar.model.live.LiveMultiOptionVoteModel
import cn.branonex.newenergycar.model.live.LiveSpacerModel
import cn.branonex.newenergycar.model.live.LiveTwoOptionVoteModel
import cn.branonex.newenergycar.model.live.LiveVideoModel
import cn.branonex.newenergycar.model.live.LiveVoteModel
import cn.branonex.newenergycar.ui.live.item.LiveImageBinder
import cn.branonex.newenergycar.ui.live.item.SpacerBinder
import cn.branonex.newenergycar.ui.live.item.VideoAdapter
import cn.branonex.newenergycar.ui.live.item.VoteAdapter
import cn.branonex.newenergycar.ui.live.item.VoteBinder
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.cllistfragment.FragmentListAdapter

/**
 * 直播适配器
 */
class LiveFragment(callback: Callback, video: ClVideoPlayerView, roomId: String, ctx: Context) :
    FragmentListAdapter() {

    init {
        setLoadMoreEnabled(false)
        register(LiveTwoOptionVoteModel::class.java, VoteAdapter(ctx, callback, roomId))
        register(LiveMultiOptionVoteModel::class.java, VoteBinder(callback, roomId, ctx))
        register(LiveImageModel::class.java, LiveImageBinder())
        register(LiveVideoModel::class.java, VideoAdapter(video))
        register(LiveSpacerModel::class.java, SpacerBinder())
    }

    override fun onFlattenClass(item: Any): Class<*> {
        // A vote with exactly two options maps to LiveTwoOptionVoteModel, and a vote with 3 maps
        // to LiveMultiOptionVoteModel. A null vote list or any other item type falls back to the
        // default class lookup.
        if(item is LiveVoteModel){
            item.vote?.apply {
                return if (size == 2) LiveTwoOptionVoteModel::class.java else LiveMultiOptionVoteModel::class.java
            }
        }
        return super.onFlattenClass(item)
    }

    /**
     * Passed to both vote binders, which hand it to LiveInfoHelper.loadLive when they refresh a
     * post.
     */
    interface Callback {
        fun onResult(data: Any)
    }
}
