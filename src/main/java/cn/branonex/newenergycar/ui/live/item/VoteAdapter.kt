/*
 * Binds two-option vote items in the live list and submits the user's choice. Binding refreshes
 * stale items through LiveInfoHelper.loadLive and marks the item as voted when either option has
 * is_select. It then shows the chosen icons, the counts and a red-share progress bar, or neutral
 * icons and an empty bar when there is no vote. Each icon gets its own click listener, which posts
 * that option's oid to addVote with the item's tid and shows progress and results in the adapter's
 * single TipsDialog. On success the listener reloads the item, so the fragment callback receives
 * fresh counts.
 */
package cn.branonex.newenergycar.ui.live.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.live.LiveVoteModel
import cn.branonex.newenergycar.model.live.VoteItem
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.live.list.LiveFragment
import cn.branonex.newenergycar.utils.getCoreService
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.requireLogin
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.RequestParams

class VoteAdapter(
    private val ctx: Context,
    private val callback: LiveFragment.Callback,
    private val roomId: String
) : ItemViewBinder<LiveVoteModel, VoteAdapter.VoteViewHolder>() {

    /**
     * Lets the nested click listeners pass the fragment callback to loadLive after a successful
     * vote.
     */
    fun callback() = callback

    /**
     * Adapter-wide flag that only holds meaning during a single onBindViewHolder2 call.
     */
    private var voted = false

    /**
     * One dialog for the whole adapter, shared by every click listener for the loading, success
     * and failure tips.
     */
    private var tips = TipsDialog(ctx)

    override fun onCreateViewHolder2(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VoteViewHolder = VoteViewHolder(parent.inflate2(R.layout.live_vote_layout))

    /**
     * Views for the two sides: the red views show vote[0] and the blue views show vote[1].
     */
    class VoteViewHolder(itemView: View) : LiveItemViewHolder(itemView) {
        private val redTitle: TextView = itemView.findViewById(R.id.tvTitleRed)
        private val blueTitle: TextView = itemView.findViewById(R.id.tvTitleBlue)
        val redContent: TextView = itemView.findViewById(R.id.tvContentRed)
        val blueContent: TextView = itemView.findViewById(R.id.tvContentBlue)
        val redIcon: ImageView = itemView.findViewById(R.id.ivRed)
        val blueIcon: ImageView = itemView.findViewById(R.id.ivBlue)
        val redNum: TextView = itemView.findViewById(R.id.tvNumRed)
        val blueNum: TextView = itemView.findViewById(R.id.tvNumBlue)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    }

    override fun onBindViewHolder2(holder: VoteViewHolder, model: LiveVoteModel) {
        // Reset first so the previous item's voted state does not carry over to this one.
        voted = false
        LiveInfoHelper.bindLive(holder, model)
        // Nothing below runs when the model has no vote list; the votes label lets the nested
        // blocks reach that list.
        model.vote?.run votes@{
            // Items whose updateTime is more than 10000 s old are reloaded in the background.
            // Example: updateTime=5000 and now=16000 gives 11000 > 10000, so one reload is sent.
            // updateTime is set to now first, so rebinding before the reply arrives sends no
            // second request. The new data comes back through callback and does not change this
            // binding.
            val currentTime = System.currentTimeMillis() / 1000
            when {
                ((currentTime - model.updateTime) > (10000)) -> {
                    model.updateTime = System.currentTimeMillis() / 1000 // 本地更新
                    LiveInfoHelper.loadLive(model.id, roomId, callback)
                }
            }
            // An item with any option count other than exactly two gets no vote view updates, so a
            // recycled holder keeps what it last showed.
            size.takeIf { it == 2 }?.run {
                // Any selected option marks the whole item as voted.
                for (item in this@votes) {
                    when {
                        item.is_select -> {
                            // 已经投票过了
                            voted = true
                        }
                    }
                }
                // Index 0 is always the red side and index 1 is always the blue side.
                val redVote = this@votes[0]
                val blueVote = this@votes[1]
                LiveInfoHelper.bindLive(holder, model)
                when {
                    // Before a vote, both icons are clickable in their normal colors. After a
                    // vote, both are disabled and only the chosen side shows its gray-selected
                    // image.
                    !voted -> {
                        holder.redIcon.isEnabled = true
                        holder.blueIcon.isEnabled = true
                        holder.blueIcon.setImageResource(R.drawable.live_icon_vote_blue)
                        holder.redIcon.setImageResource(R.drawable.live_icon_vote_red)
                    }
                    else -> {
                        holder.blueIcon.isEnabled = false
                        holder.redIcon.isEnabled = false
                        holder.blueIcon.setImageResource(
                            when {
                                blueVote.is_select -> R.drawable.live_icon_vote_blue_gray_select
                                else -> R.drawable.live_icon_vote_blue
                            }
                        )
                        holder.redIcon.setImageResource(
                            when {
                                redVote.is_select -> R.drawable.live_icon_vote_red_gray_select
                                else -> R.drawable.live_icon_vote_red
                            }
                        )
                    }
                }
                // The A listener is bound to the blue option and the B listener to the red one;
                // the two classes run the same steps.
                holder.blueIcon.setOnClickListener(
                    VoteOptionAClickListener(blueVote, this@VoteAdapter, model, holder)
                )
                holder.redIcon.setOnClickListener(
                    VoteOptionBClickListener(redVote, this@VoteAdapter, model, holder)
                )
                // Counts are shown only after a vote; otherwise the fields are cleared, so a
                // recycled holder shows no old numbers.
                holder.redNum.text = if (voted) "" + redVote.vote_num else ""
                holder.blueNum.text = if (voted) "" + blueVote.vote_num else ""
                holder.blueContent.text = blueVote.content
                holder.redContent.text = redVote.content
                // 设置进度
                when {
                    voted -> {
                        holder.progressBar.progressDrawable =
                            holder.getViewHolderContext().resources.getDrawable(R.drawable.live_round_red_progress)
                        // vote_percentage belongs to the red option; it is multiplied by 100 and
                        // truncated, so 0.426 gives 42, and secondaryProgress then becomes 43.
                        val p = (redVote.vote_percentage.toDouble() * 100).toInt()
                        holder.progressBar.progress = p
                        when {
                            // At 0 and 99, secondaryProgress is set equal to progress.
                            p != 0 && p != 99 ->
                                holder.progressBar.secondaryProgress = p + 1
                            else ->
                                holder.progressBar.secondaryProgress = p
                        }
                        holder.progressBar.progressDrawable =
                            holder.getViewHolderContext().resources.getDrawable(R.drawable.live_round_red_progress)
                    }
                    else -> {
                        // An item with no vote shows an empty blue bar; both progress values are
                        // set to 0, so a recycled bar shows no earlier result.
                        holder.progressBar.progressDrawable =
                            holder.getViewHolderContext().resources.getDrawable(R.drawable.live_round_blue_progress)
                        holder.progressBar.secondaryProgress = 0
                        holder.progressBar.progress = 0
                    }
                }
            }
        }
    }

    /**
     * Submits a vote for the option it was built with; the adapter binds this class to the blue
     * icon, and the holder serves only to reach a Context.
     */
    class VoteOptionAClickListener(
        private val vote: VoteItem,
        private val adapter: VoteAdapter,
        private val model: LiveVoteModel,
        private val holder: VoteViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The submission runs inside the block given to requireLogin on the holder's Context.
            holder.getViewHolderContext().requireLogin {
                val params = RequestParams().apply {
                    // Only this option's oid is posted, as a single entry.
                    put("oid[$0]", vote.oid)
                }
                adapter.tips.showLoading("正在提交...")
                getCoreService()
                    .addVote(null, model.tid, params)
                    .enqueue(object : retrofit2.Callback<BaseResponse> {
                        // A transport failure replaces the loading tip with a generic failure
                        // message.
                        override fun onFailure(call: retrofit2.Call<BaseResponse>?, throwable: Throwable?) {
                            NetworkState.Finished
                            adapter.tips.showFailure("操作失败")
                        }

                        override fun onResponse(
                            call: retrofit2.Call<BaseResponse>?,
                            result: retrofit2.Response<BaseResponse>?
                        ) {
                            // A null body gives the same generic failure; only code 1 counts as
                            // success.
                            when (val response = result?.body()) {
                                null -> {
                                    NetworkState.Running
                                    adapter.tips.showFailure("操作失败")
                                }
                                else -> {
                                    when (response.code) {
                                        1 -> {
                                            adapter.tips.showSuccess("操作成功")
                                            // After success the item is fetched again, so the
                                            // callback receives new counts and is_select flags; if
                                            // model.id is null, the handler ends after the success
                                            // tip without reloading.
                                            LiveInfoHelper.loadLive(
                                                model.id ?: return,
                                                adapter.roomId,
                                                adapter.callback()
                                            )
                                            // Returning here stops the failure tip below from
                                            // replacing the success tip.
                                            return
                                        }
                                        else -> {
                                            NetworkState.Failed(
                                                response.message?.run {
                                                    takeIf { length > 0 } ?: "服务器异常，无法获取数据"
                                                } ?: "服务器异常，无法获取数据"
                                            )
                                        }
                                    }
                                    // Reached for every code other than 1; it shows the server
                                    // message, or the fixed fallback when the message is null or
                                    // empty.
                                    adapter.tips.showFailure(
                                        response.message?.run { takeIf { length > 0 } } ?: "服务器异常，无法获取数据"
                                    )
                                }
                            }

                        }
                    })
            }
        }
    }

    /**
     * Runs the same steps as VoteOptionAClickListener; the adapter binds this class to the red
     * icon.
     */
    class VoteOptionBClickListener(
        private val vote: VoteItem,
        private val adapter: VoteAdapter,
        private val model: LiveVoteModel,
        private val holder: VoteViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            holder.getViewHolderContext().requireLogin {
                val params = RequestParams().apply {
                    put("oid[$0]", vote.oid)
                }
                // The loading tip stays up until a reply or a failure replaces it.
                adapter.tips.showLoading("正在提交...")
                getCoreService()
                    .addVote(null, model.tid, params)
                    .enqueue(object : retrofit2.Callback<BaseResponse> {
                        override fun onFailure(call: retrofit2.Call<BaseResponse>?, throwable: Throwable?) {
                            NetworkState.Finished
                            adapter.tips.showFailure("操作失败")
                        }

                        override fun onResponse(
                            call: retrofit2.Call<BaseResponse>?,
                            result: retrofit2.Response<BaseResponse>?
                        ) {
                            when (val response = result?.body()) {
                                null -> {
                                    NetworkState.Running
                                    adapter.tips.showFailure("操作失败")
                                }
                                else -> {
                                    when (response.code) {
                                        1 -> {
                                            adapter.tips.showSuccess("操作成功")
                                            // Success reloads the item through the fragment
                                            // callback, then returns before the failure tip can
                                            // show.
                                            LiveInfoHelper.loadLive(
                                                model.id ?: return,
                                                adapter.roomId,
                                                adapter.callback()
                                            )
                                            return
                                        }
                                        else -> {
                                            NetworkState.Failed(
                                                response.message?.run {
                                                    takeIf { length > 0 } ?: "服务器异常，无法获取数据"
                                                } ?: "服务器异常，无法获取数据"
                                            )
                                        }
                                    }
                                    // Any code other than 1 shows the server message, or the
                                    // fallback text when the message is null or empty.
                                    adapter.tips.showFailure(
                                        response.message?.run { takeIf { length > 0 } } ?: "服务器异常，无法获取数据"
                                    )
                                }
                            }
                        }
                    })
            }
        }
    }

    companion object
}
