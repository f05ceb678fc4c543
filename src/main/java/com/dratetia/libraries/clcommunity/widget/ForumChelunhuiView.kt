/*
 * Shows a forum summary card: a picture, a name and intro text, plus a row of small circular user
 * avatars that are added in code to an inner layout. Each bind call first removes the avatars that
 * the previous bind added, then builds one per entry in user_list. This lets the view be rebound
 * with new content without avatars piling up, and the card click always opens the forum area of
 * the last bound fid.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class ForumChelunhuiView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: SimpleDraweeView
    private val titleView: TextView
    private val infoView: TextView
    private val headLayout: ConstraintLayout
    /**
     * Holds only the avatars that bind added, so they can be removed on rebind while the views
     * inflated into headLayout stay.
     */
    private val addedHeads = mutableListOf<View>()

    init {
        View.inflate(context, R.layout.cc_forum_chelunhui_view, this)
        avatarView = findViewById(R.id.ivIcon)
        titleView = findViewById(R.id.tvTitle)
        infoView = findViewById(R.id.tvInfo)
        headLayout = findViewById(R.id.clHead)
    }

    fun bind(content: ForumModel) {
        addedHeads.forEach { headLayout.removeView(it) }
        addedHeads.clear()
        content.user_list?.let {
            var lastId: Int? = null
            it.forEach { info ->
                SimpleDraweeView(context).also { head ->
                    val params = LayoutParams(DensityUtils.dp2px(20f), DensityUtils.dp2px(20f))
                    params.topToTop = LayoutParams.UNSET
                    params.bottomToBottom = LayoutParams.UNSET
                    // each avatar after the first is placed relative to the previous one
                    if (lastId != null) {
                        // Start edges are chained with a 16dp margin while each avatar is 20dp
                        // wide, so neighbours overlap by 4dp and the third avatar sits 32dp past
                        // the first. The !! is needed because lastId is a captured var that Kotlin
                        // cannot smart-cast.
                        params.startToStart = lastId!!
                        params.marginStart = DensityUtils.dp2px(16f)
                    } else {
                        params.startToStart = LayoutParams.UNSET
                    }
                    head.setImageURI(info.avatar)
                    // A generated id is needed because the next avatar's constraint refers to this
                    // one by id.
                    head.id = View.generateViewId()
                    lastId = head.id
                    val roundParams = RoundingParams.fromCornersRadius(5f)
                    roundParams.setBorder(Color.WHITE, 2f)
                    roundParams.setRoundAsCircle(true)
                    val hierarchy = head.hierarchy
                    hierarchy.setRoundingParams(roundParams)
                    headLayout.addView(head, params)
                    addedHeads.add(head)
                }
            }
        }
        avatarView.setImageURI(content.picture)
        titleView.text = content.name
        infoView.text = content.detail_intro
        setOnClickListener {
            ForumMainAreaActivity.start(context, content.fid)
        }
    }
}
