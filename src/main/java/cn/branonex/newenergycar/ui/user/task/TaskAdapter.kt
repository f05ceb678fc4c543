/*
 * Binds daily task rows with an icon, title, info, progress count and action button. For
 * share_type 0 the button opens the task link in a browser. For other types it goes through
 * requireLogin and shares via one ShareHelper held for the adapter's lifetime. Both paths record a
 * 300_daily_charge event first.
 */
package cn.branonex.newenergycar.ui.user.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.wallet.UserTask
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.requireLogin
import cn.branonex.newenergycar.utils.showImage
import cn.branonex.newenergycar.utils.trackEvent
import cn.branonex.newenergycar.widget.share.ShareHelper
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class TaskAdapter : ItemViewBinder<UserTask, TaskAdapter.TaskHolder>() {
    private val dialogHelper = ShareHelper()

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TaskHolder {
        val view = inflater.inflate(R.layout.item_task, parent, false)
        return TaskHolder(view)
    }

    override fun onBindViewHolder2(holder: TaskHolder, userTask: UserTask) {
        // The listener is replaced on every bind, so it always acts on the task currently shown in
        // this holder. It is set before the state below: setting a listener makes a view clickable.
        holder.confirmButton.setOnClickListener {
            if (userTask.share_type == 0) {
                holder.getViewHolderContext().trackEvent("300_daily_charge", userTask.title)
                holder.getViewHolderContext().openBrowser(userTask.link)
            } else {
                holder.getViewHolderContext().trackEvent("300_daily_charge", "每日分享")
                runWithLogin(holder.getViewHolderContext(), userTask)
            }
        }

        // A task counts as done only when all_num is non-zero and complete_num has reached it: 3
        // of 3 is done, but 0 of 0 is not, so a task with no target keeps its action button.
        if (userTask.all_num != 0 && userTask.all_num == userTask.complete_num) {
            holder.confirmButton.text = "已完成"
            holder.confirmButton.isSelected = true
            // Clickability is turned off after the listener is set, so taps on a finished task do
            // nothing.
            holder.confirmButton.isClickable = false
        } else {
            // An empty link_text falls back to the default label 去完成.
            if (userTask.link_text.isEmpty()) {
                holder.confirmButton.text = "去完成"
                holder.confirmButton.isSelected = false
                holder.confirmButton.isClickable = true
            } else {
                holder.confirmButton.text = userTask.link_text
                holder.confirmButton.isSelected = false
                holder.confirmButton.isClickable = true
            }
        }

        // Shown as (done/total), for example (2/5).
        holder.times.text = "(" + userTask.complete_num + "/" + userTask.all_num + ")"
        holder.title.text = userTask.title
        holder.content.text = userTask.info
        holder.icon.showImage(userTask.img)
    }

    /**
     * The share call sits inside the requireLogin block, so whether and when it runs is decided by
     * requireLogin.
     */
    private fun runWithLogin(context: Context, userTask: UserTask){
        context.requireLogin {
            dialogHelper.share(context, userTask)
        }
    }

    /**
     * Views are looked up once, when the holder is created, and reused on every bind.
     */
    class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.ivIcon)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val content: TextView = itemView.findViewById(R.id.tvContent)
        val times: TextView = itemView.findViewById(R.id.tvTimes)
        val confirmButton: Button = itemView.findViewById(R.id.btConfirm)
    }
}
