/*
 * Binds YiCheDealerList entries into dealer rows showing a selection checkbox, discount text,
 * address, short name and a strip of tag icons. onCreateViewHolder2 inflates the row and captures
 * a Glide RequestManager from the parent's context, which onBindViewHolder2 later uses for the tag
 * images. Tapping a row flips both the checkbox and the dealer's isSelectAskPrice flag, so the
 * model holds the selection across recycling.
 */
package cn.branonex.newenergycar.ui.baojia.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.model.YiCheDealerList
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils

class DealerAdapter : ItemViewBinder<YiCheDealerList, DealerAdapter.DealerViewHolder>() {

    /**
     * Reassigned on every holder creation. Binding relies on at least one creation having happened
     * first, because the field is lateinit.
     */
    private lateinit var glideRequest: RequestManager

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): DealerViewHolder {
        val itemView = parent.inflate2(R.layout.item_dealer)
        glideRequest = Glide.with(parent.context)
        return DealerViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: DealerViewHolder, dealer: YiCheDealerList) {
        // Restores the checkbox from the model, because a recycled holder still shows the previous
        // dealer's tick.
        holder.checkBoxView.isChecked = dealer.isSelectAskPrice

        // The listener is replaced on each bind, so it always captures the dealer currently bound.
        // Updating both the view and the model keeps them in step when the row is rebound later.
        holder.itemView.setOnClickListener {
            if (holder.checkBoxView.isChecked) {
                holder.checkBoxView.isChecked = false
                dealer.isSelectAskPrice = false
            } else {
                holder.checkBoxView.isChecked = true
                dealer.isSelectAskPrice = true
            }
        }
        // Null or empty discount_info falls back to the "--" placeholder.
        if (!TextUtils.isEmpty(dealer.discount_info)) {
            holder.beforePriceView.text = dealer.discount_info
        } else {
            holder.beforePriceView.text = "--"
        }

        holder.dealer_addressView.text = dealer.address
        holder.dealerNameView.text = dealer.dealerShortName

        // Clears tag icons left from a previous binding. Without this, recycled rows would pile up
        // icons from earlier dealers.
        holder.flTagContent.removeAllViews()
        // A null tags list adds nothing. Otherwise each entry becomes one ImageView with a width
        // from DensityUtils.dp2px(21.6f), wrap-content height, a left margin from dp2px(5f), and
        // an image loaded by Glide from the tag value.
        dealer.tags?.forEach {
            val context = holder.flTagContent.context
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_START
            val width = DensityUtils.dp2px(21.6f)
            val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(DensityUtils.dp2px(5f), 0, 0, 0)
            imageView.layoutParams = layoutParams
            glideRequest.load(it).apply {
                into(imageView)
            }
            holder.flTagContent.addView(imageView)
        }
    }

    class DealerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val beforePriceView: TextView = itemView.findViewById(R.id.dealer_price_before)
        val checkBoxView: CheckBox = itemView.findViewById(R.id.dealer_selected)
        val dealerNameView: TextView = itemView.findViewById(R.id.dealer_name)
        val dealer_addressView: TextView = itemView.findViewById(R.id.dealer_address)
        val flTagContent: LinearLayout = itemView.findViewById(R.id.dealer_tag_container)

    }
}
