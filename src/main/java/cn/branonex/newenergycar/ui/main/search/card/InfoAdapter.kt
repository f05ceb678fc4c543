/*
 * Binds an InfoFeedItem as an atlas card in search results. The card has a cover at a fixed
 * half-width height, a title that falls back to the content and highlights the keyword, an image
 * count and a formatted post count. A tap calls onItemClick, posts the item on the default
 * EventBus, opens InfoAtlasActivity for its tid and, when a click key exists, records a tracking
 * event. keyword is read at each bind, so it affects only rows bound after it is set.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity
import com.dratetia.libraries.clinfo.utils.Placeholders
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

open class InfoAdapter : ItemViewBinder<InfoFeedItem, InfoAdapter.InfoHolder>() {
    /**
     * Null disables highlighting; otherwise the text is matched literally and case-sensitively.
     */
    var keyword: String? = null

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): InfoHolder {
        return InfoHolder(
                inflater.inflate(R.layout.item_atlas_list,
                        parent,
                        false))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder2(holder: InfoHolder, information: InfoFeedItem) {
        val lp = holder.image.layoutParams as RelativeLayout.LayoutParams
        val itemView = holder.itemView
        // The height is half of the screen width minus 22 dp, e.g. a 1080 px screen with a 66 px
        // margin gives (1080 − 66) × 320 / 640 = 507. It is set on every bind because holders are
        // recycled.
        lp.height = (((ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(22)) * 320f / 640f).toInt())
        holder.image.layoutParams = lp
        val images = information.imgs
        if (images != null && !images.isEmpty()) {
            val url = images[0]
            ImageLoader.load(
                    itemView.context, ImageRequest2.ImageRequestBuilder()
                    .url(url)
                    .into(holder.image)
                    .centerCrop()
                    .placeholder(Placeholders.placeholder)
                    .build()
            )
        } else {
            // Clears the drawable so a recycled row does not keep the previous item's image.
            holder.image.setImageDrawable(null)
        }
        var title = information.title
        if (TextUtils.isEmpty(title)) {
            title = information.content
        }
        // When both title and content are empty, the title view is hidden.
        if (!TextUtils.isEmpty(title)) {
            holder.title.visibility = View.VISIBLE
            // highlight the first match of the search keyword
            holder.title.text = title?.let {
                val keyword = keyword
                if (keyword != null) {
                    // Pattern.quote makes characters such as "+" or "." in the keyword match
                    // literally. Only the first match is coloured, e.g. keyword "EV" in "EV and
                    // EV" colours only characters 0–2.
                    val pattern = Pattern.compile(Pattern.quote(keyword))
                    val ss = SpannableString(it)
                    val matcher = pattern.matcher(ss)
                    if (matcher.find()) {
                        val start = matcher.start()
                        val end = matcher.end()
                        ss.setSpan(
                                ForegroundColorSpan(Color.parseColor("#3AAFFD")),
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    ss
                } else {
                    it
                }
            }
        } else {
            holder.title.visibility = View.GONE
        }
        // Prints the image count as a plain integer through String.format, which uses the default
        // locale; the lint suppression above covers that.
        holder.count.text = String.format("%d", information.imgs_count)
        holder.itemView.setOnClickListener { v ->
            onItemClick(v.context)
            // The item is posted before the atlas screen is started and before tracking runs.
            EventBus.getDefault().post(information)
            InfoAtlasActivity.start(
                    v.context,
                    information.tid
            )
            val clickKey = information.clickKey
            // Tracking is skipped when the click key is null or empty.
            if (!clickKey.isNullOrEmpty()) {
                EventTracker.track(
                        v.context,
                        "714_ne  ws_click", clickKey
                )
            }
        }
        holder.comment.text = CountFormatter.formatCount(information.posts)
    }

    /**
     * Empty by default; subclasses override it to react to a tap before the atlas screen opens.
     */
    open fun onItemClick(context: Context) {}

    class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvAtlasTitle)
        val image: ImageView = itemView.findViewById(R.id.ivContent)
        val count: TextView = itemView.findViewById(R.id.tvCount)
        val comment: TextView = itemView.findViewById(R.id.tvComment)
    }
}
