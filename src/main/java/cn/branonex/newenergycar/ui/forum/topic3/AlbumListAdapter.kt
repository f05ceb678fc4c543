/*
 * Binds each StudioModel to a row inflated from the album item layout, showing the model's name;
 * tapping the row opens the album list screen for that model's id.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.forum.StudioModel
import cn.branonex.newenergycar.ui.forum.InformationAlbumListActivity
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class AlbumListAdapter : ItemViewBinder<StudioModel, AlbumListAdapter.AlbumHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): AlbumHolder {
        return AlbumHolder(parent.inflate2(R.layout.item_profile_album))
    }

    override fun onBindViewHolder2(holder: AlbumHolder, model: StudioModel) {
        holder.titleView.text = model.name
        // The listener is set again on every bind, so a recycled row opens the model it was last
        // bound to; the third argument is a fixed label string passed along unchanged.
        holder.itemView.setOnClickListener {
            InformationAlbumListActivity.start(
                holder.getViewHolderContext(),
                model.id,
                "直播专辑"
            )
        }
    }

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
