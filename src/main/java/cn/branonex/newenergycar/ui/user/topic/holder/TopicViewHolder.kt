package cn.branonex.newenergycar.ui.user.topic.holder

import android.view.View
import android.widget.TextView

import cn.branonex.newenergycar.R

import com.dratetia.libraries.clcommunity.ui.chelunhui.topic.TopicRowHolder

open class TopicViewHolder(view: View) : TopicRowHolder(view) {

    /**
     * Every topic layout must contain R.id.ctime, or holder creation fails.
     */
    val ctimeView: TextView = itemView.findViewById(R.id.ctime)
}
