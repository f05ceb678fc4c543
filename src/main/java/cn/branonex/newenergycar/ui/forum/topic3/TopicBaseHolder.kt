/*
 * Holds the views that the list rows share, each looked up by id once when the holder is created
 * so that binds reuse them. Every id must exist in the inflated layout, since a null from
 * findViewById fails the non-null property at construction.
 */
package cn.branonex.newenergycar.ui.forum.topic3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clui.image.user.PersonHeadImageView

open class TopicBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: PersonHeadImageView = itemView.findViewById(R.id.uimg)
    val title: TextView = itemView.findViewById(R.id.title)
    val userName: TextView = itemView.findViewById(R.id.tvUserName)
    val userInfo: TextView = itemView.findViewById(R.id.tvUserInfo)
    val views: TextView = itemView.findViewById(R.id.tvViews)
    val comment: TextView = itemView.findViewById(R.id.tvComment)
    private val manage: TextView = itemView.findViewById(R.id.tvManage)
    val time: TextView = itemView.findViewById(R.id.tvTime)
    private val focusButton: TextView = itemView.findViewById(R.id.btFocus)
}
