/*
 * Binds Rank entries into item_wallet_rank rows showing the rank, a circular center-cropped
 * avatar, name, level and energy value. Ranks 1 to 3 replace the numeric text with a medal
 * drawable, and every other rank shows the number as text.
 */
package cn.branonex.newenergycar.ui.user.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.wallet.Rank
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageConfig

class RankAdapter : ItemViewBinder<Rank, RankAdapter.Holder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val rootView = inflater.inflate(R.layout.item_wallet_rank, parent, false)
        return Holder(rootView)
    }

    override fun onBindViewHolder2(holder: Holder, item: Rank) {
        holder.rankView.text = item.rank.toString()
        holder.avatarView.showImageWithBuilder(item.avatar, ImageConfig.Builder().isCircle.centerCrop())
        holder.nameView.text = item.name
        holder.levelView.text = item.level
        holder.energyView.text = item.energy_value.toString()

        // Both views are reset before the checks because holders are recycled. Without this, a row
        // that once showed rank 1 would keep its medal and hidden text when rebound to, say, rank
        // 7.
        holder.rankView.visibility = View.VISIBLE
        holder.rankIconView.visibility = View.GONE
        // Ranks 1, 2 and 3 each hide the text and show their own drawable. Any other value,
        // including 0 or a negative number, keeps the plain number set above.
        if(item.rank == 1) {
            holder.rankView.visibility = View.GONE
            holder.rankIconView.visibility = View.VISIBLE
            holder.rankIconView.setImageResource(R.drawable.wallet_rank_first)
        } else if(item.rank == 2) {
            holder.rankView.visibility = View.GONE
            holder.rankIconView.visibility = View.VISIBLE
            holder.rankIconView.setImageResource(R.drawable.wallet_rank_second)
        } else if(item.rank == 3) {
            holder.rankView.visibility = View.GONE
            holder.rankIconView.visibility = View.VISIBLE
            holder.rankIconView.setImageResource(R.drawable.wallet_rank_third)
        }
    }

    /**
     * Child views are looked up once per holder, so binding only assigns content.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rankIconView: ImageView = itemView.findViewById(R.id.ivRank)
        var rankView: TextView = itemView.findViewById(R.id.tvRank)
        var avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
        var nameView: TextView = itemView.findViewById(R.id.tvName)
        var levelView: TextView = itemView.findViewById(R.id.tvLevel)
        var energyView: TextView = itemView.findViewById(R.id.tvEnergyValue)
    }

}
