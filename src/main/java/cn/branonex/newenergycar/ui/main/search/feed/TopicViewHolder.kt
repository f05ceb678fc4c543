/*
 * Holds the views that every topic card shares. They are found once by id when the holder is
 * built, and the binders write into them on each bind. The image and video holders subclass it to
 * add their own views.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView

open class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatarView: PersonHeadImageView = itemView.findViewById(R.id.uimg)
    val contentView: RichTextView = itemView.findViewById(R.id.title)
    val nameView: TextView = itemView.findViewById(R.id.tvUserName)
    /**
     * Every id here, private ones included, must exist in each layout the subclasses inflate,
     * since findViewById runs for all of them.
     */
    private val infoView: TextView = itemView.findViewById(R.id.tvUserInfo)
    val viewsView: TextView = itemView.findViewById(R.id.tvViews)
    val commentView: TextView = itemView.findViewById(R.id.tvComment)
    private val manageView: TextView = itemView.findViewById(R.id.tvManage)
    val timeView: TextView = itemView.findViewById(R.id.tvTime)
    private val focusButton: TextView = itemView.findViewById(R.id.btFocus)
}
