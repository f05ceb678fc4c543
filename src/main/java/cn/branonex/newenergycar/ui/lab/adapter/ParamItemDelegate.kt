/*
 * Binds a LabParams entry into a title and a ParamProgress bar. The bind copies the four rank
 * thresholds, the value and its text into the progress view. Only after that does it choose a
 * color from what progressView.rankLevel() returns, so those fields are set before
 * getProgressColor runs. requestLayout is called last, so the view is measured again with the new
 * values.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.LabParams
import cn.branonex.newenergycar.ui.lab.view.ParamProgress
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class ParamItemDelegate : ItemViewBinder<LabParams, ParamItemDelegate.ParamViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ParamViewHolder {
        return ParamViewHolder(parent.inflate2(R.layout.item_param))
    }

    override fun onBindViewHolder2(holder: ParamViewHolder, model: LabParams) {
        holder.titleView.text = model.title
        holder.progressView.rankBest = model.rank_best
        holder.progressView.rankGeneral = model.rank_general
        holder.progressView.rankStart = model.rank_start
        holder.progressView.rankWeak = model.rank_weak
        holder.progressView.value = model.value
        holder.progressView.rankText = model.value_text
        // A value of exactly 0 replaces the model's value text with a fixed label, overriding the
        // assignment above.
        if (model.value == 0.0F) {
            holder.progressView.rankText = "待测"
        }
        holder.progressView.color = getProgressColor(holder.progressView)
        holder.progressView.requestLayout()
    }

    /**
     * Maps rankLevel() results 0, 1 and 2 to three hex color strings. Any other level takes the
     * else branch.
     */
    private fun getProgressColor(progress: ParamProgress): String {
        return when (progress.rankLevel()) {
            0 -> "#F57524"
            1 -> "#F5C423"
            2 -> "#47D0BE"
            else -> "47D0BE"
        }
    }

    class ParamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
        val progressView = itemView.findViewById<ParamProgress>(R.id.item_param_progress)
    }
}
