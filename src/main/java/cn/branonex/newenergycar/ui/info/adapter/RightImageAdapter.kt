/*
 * Lays out a feed item with a thumbnail on the right, then decides which one of the time, tag or
 * source views to show. The thumbnail is the first entry of imgs. When there are no images,
 * loadImage is still called, with an empty URL and the same ALL alignment. The visibility rules
 * read only cate_tag and ctime.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPx
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView
import com.dratetia.support.clutils.util.ClutilsCheck
import com.dratetia.support.transform.ImageRequest2.ImageAlignment

/**
 * 右侧缩略图适配器
 */
open class RightImageAdapter(context: Context) : TopicItemAdapter<RightImageAdapter.RightImageHolder>(context) {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): RightImageHolder {
        val view = inflater.inflate(R.layout.item_info_right_image, parent, false)
        return RightImageHolder(view)
    }

    override fun onBindViewHolder2(holder: RightImageHolder, headTopicModel: InfoFeedItem) {
        bindDetail(headTopicModel, holder)
        // Set on every bind, 110dp converted to pixels, so recycled holders always get the same
        // cap.
        holder.sourceView.maxWidth = 110f.dipToPx()

        val image = headTopicModel.imgs?.takeUnless { it.isEmpty() }?.get(0)
        if (image != null) {
            loadImage(image, holder.image, ImageAlignment.ALL)
        } else {
            loadImage("", holder.image, ImageAlignment.ALL)
        }

        // Exactly one of the three views ends up visible. Tag and time both set: source only. Tag
        // empty, whatever ctime is: time only. Tag set but ctime empty: tag only.
        if (!ClutilsCheck.isEmpty(headTopicModel.cate_tag) && !ClutilsCheck.isEmpty(headTopicModel.ctime)) {
            holder.timeView.visibility = View.GONE
            holder.tagView.visibility = View.GONE
            holder.sourceView.visibility = View.VISIBLE
        } else {
            if (ClutilsCheck.isEmpty(headTopicModel.cate_tag)) {
                holder.timeView.visibility = View.VISIBLE
                holder.tagView.visibility = View.GONE
            } else {
                holder.tagView.visibility = View.VISIBLE
                holder.timeView.visibility = View.GONE
            }
            holder.sourceView.visibility = View.GONE
        }
    }

    /**
     * timeView, tagView and sourceView are not declared here, so they come from
     * TopicBaseViewHolder; this holder adds only the thumbnail.
     */
    class RightImageHolder(view: View) : TopicItemAdapter.TopicBaseViewHolder(view) {

        val image: CustomGifImageView = view.findViewById(R.id.main_right_img)
    }
}
