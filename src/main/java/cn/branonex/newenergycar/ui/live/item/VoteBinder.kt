/*
 * Binds a live vote post whose options are listed in a nested RecyclerView. Each bind hands the
 * model's options, tid and id to the holder's OptionAdapter, may refresh the post through
 * LiveInfoHelper.loadLive, and binds the shared live header. Tapping an option's icon first passes
 * a login check. It then submits that option's oid with addVote, shows progress in the binder's
 * single TipsDialog, and reloads the post on success. Counts, percentages and progress appear only
 * once some option is selected.
 */
package cn.branonex.newenergycar.ui.live.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.live.LiveVoteModel
import cn.branonex.newenergycar.model.live.VoteItem
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.live.list.LiveFragment
import cn.branonex.newenergycar.utils.formatDecimal
import cn.branonex.newenergycar.utils.getCoreService
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.runIfNotNull
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.requireLogin
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.RequestParams
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 投票
 */
class VoteBinder(
    val callback: LiveFragment.Callback,
    val roomId: String,
    private val context: Context
) : LiveItemBinder<LiveVoteModel, VoteBinder.VoteHolder>() {

    /**
     * One dialog, built from the constructor context, is shared by every option of every vote row,
     * so overlapping submissions reuse the same loading and result view.
     */
    private var tips = TipsDialog(context)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VoteHolder {
        return VoteHolder(parent.inflate2(R.layout.live_item_vote))
    }

    override fun onBindViewHolder2(holder: VoteHolder, item: LiveVoteModel) {
        // Options are set and a refresh is considered only when vote is non-null; the live header
        // below is bound either way.
        item.vote.runIfNotNull {
            holder.optionAdapter.setItems(it)
            // tid goes to addVote and id to loadLive after a successful vote; both are overwritten
            // on each bind because the holder is recycled.
            holder.optionAdapter.tid = item.tid
            holder.optionAdapter.id = item.id
            // Times are in seconds: with updateTime 5000 and now 20000 the gap is 15000 > 10000,
            // so the post reloads. updateTime is set first, so binds within the next 10000 s skip
            // the reload.
            if (System.currentTimeMillis() / 1000 - item.updateTime > 10000) {
                item.updateTime = System.currentTimeMillis() / 1000
                LiveInfoHelper.loadLive(item.id, roomId, callback)
            }
        }
        LiveInfoHelper.bindLive(holder, item)
    }

    /**
     * Each holder creates its own OptionAdapter once, with a vertical LinearLayoutManager, and
     * keeps it across binds.
     */
    inner class VoteHolder(itemView: View) : LiveItemBinder.LiveItemHolder(itemView) {

        private val optionList: RecyclerView = itemView.findViewById(R.id.recyclerContent)
        val optionAdapter = OptionAdapter()

        init {
            optionList.layoutManager = LinearLayoutManager(itemView.context)
            optionList.adapter = optionAdapter
        }
    }

    inner class OptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<VoteItem> = mutableListOf()
        /**
         * True once any option is marked selected. It switches every row between voting (icons
         * enabled, no results) and results display.
         */
        private var hasSelected = false
        var tid: String? = null
        var id: String? = null

        fun setItems(newItems: List<VoteItem>) {
            items = newItems
            hasSelected = false
            // return@forEach only moves on to the next element and does not stop the loop;
            // hasSelected still ends true if any option is selected.
            newItems.forEach {
                if (it.is_select) {
                    hasSelected = true
                    return@forEach
                }
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder as OptionHolder
            // After a selection the icons are disabled, so their click listener does not fire
            // until setItems brings data with no option selected.
            holder.checkIcon.isEnabled = !hasSelected
            holder.voteNumText.text = if (hasSelected) item.vote_num.toString() else ""
            holder.percentText.text = if (hasSelected) (item.vote_percentage * 100).formatDecimal(2, suffix = "%") else ""

            // Progress is the share as a whole percent: vote_percentage 0.456 gives 45, with
            // secondaryProgress one point ahead at 46. At 0 or 99, secondaryProgress is cleared
            // instead.
            val progress = if (hasSelected) (item.vote_percentage * 100).toInt() else 0
            holder.progressBar.apply {
                setProgress(progress)
                if(progress !=99 && progress !=0){
                    secondaryProgress = progress + 1
                }else{
                    secondaryProgress = 0
                }

            }
            holder.checkIcon
                .setImageResource(if (item.is_select) R.mipmap.live_vote_item_checked else R.mipmap.live_vote_item_unchecked)
            holder.contentText.text = item.content
            holder.checkIcon.setOnClickListener {
                holder.getViewHolderContext().requireLogin {
                    val param = RequestParams()
                    param["oid[$0]"] = item.oid
                    tips.showLoading("正在提交...")
                    // The call is asynchronous; the loading dialog stays up until onFailure or
                    // onResponse replaces it with a result message.
                    getCoreService().addVote(null, tid, param)
                        .enqueue(object : Callback<BaseResponse> {
                            override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                                val state = NetworkState.Finished
                                tips.showFailure("操作失败")
                            }

                            override fun onResponse(
                                call: Call<BaseResponse>?,
                                response: Response<BaseResponse>?
                            ) {
                                val body = response?.body()
                                // Only a body with code 1 counts as success: it shows success,
                                // reloads the post by id when id is set, and returns early. Any
                                // other code or a missing body reaches the failure message.
                                val state = if (body != null) {
                                    if (body.code == 1) {
                                        tips.showSuccess("操作成功")
                                        id?.also { LiveInfoHelper.loadLive(it, roomId, callback) }
                                        return
                                    } else {
                                        NetworkState.Failed(
                                            body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                                        )
                                    }
                                } else {
                                    NetworkState.Running
                                }

                                tips.showFailure("操作失败")
                            }
                        })
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            return OptionHolder(parent.inflate2(R.layout.live_item_vote_option))
        }

    }

    class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkIcon: ImageView = itemView.findViewById(R.id.ivAdmire)
        val contentText: TextView = itemView.findViewById(R.id.tvTitle)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        val voteNumText: TextView = itemView.findViewById(R.id.tvNum)
        val percentText: TextView = itemView.findViewById(R.id.tvPercentage)

    }

}
