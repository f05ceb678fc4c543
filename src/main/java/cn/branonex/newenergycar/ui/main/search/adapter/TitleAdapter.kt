/*
 * Binds a SearchTitleModel to a single-text row in a RecyclerView list. onCreateViewHolder2
 * inflates car_cardview_search_title, and TitleHolder looks up its text view once, so each
 * onBindViewHolder2 call only copies the model's title into it.
 */
package cn.branonex.newenergycar.ui.main.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.search.SearchTitleModel
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class TitleAdapter : ItemViewBinder<SearchTitleModel, TitleAdapter.TitleHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TitleHolder {
        return TitleHolder(parent.inflate2(R.layout.car_cardview_search_title))
    }

    override fun onBindViewHolder2(holder: TitleHolder, model: SearchTitleModel) {
        holder.title.text = model.title
    }

    /**
     * Keeps the tvTitle lookup so that rebinding a recycled row skips findViewById.
     */
    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
