/*
 * Binds a feature item's action row: the inflated layout supplies avatar, name, comment-count and
 * admire-count views, which are looked up once in init and cached. bindData fills or hides the two
 * counters, and bindUserInfo fills or resets the author part; the two are independent and can be
 * called in any order.
 */
package com.dratetia.libraries.clcommunity.ui.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.feature.BaseFeatureModel
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.facebook.drawee.view.SimpleDraweeView

class CommonActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: SimpleDraweeView
    private val nameView: TextView
    private val commentView: TextView
    private val admireView: TextView

    init {
        // The layout is inflated with this view as root, so its children attach directly to this
        // ConstraintLayout and the findViewById calls below find them.
        inflate(context, R.layout.cc_common_action, this)
        avatarView = findViewById(R.id.ivAvatar)
        nameView = findViewById(R.id.tvName)
        commentView = findViewById(R.id.tvComment)
        admireView = findViewById(R.id.tvAdmire)
    }

    fun bindData(data: BaseFeatureModel) {
        // A counter with a value is shown as text from NumberFormatter; otherwise the view is set
        // GONE, so it takes no space in the row.
        data.admireNum.ifNotEmpty({
            admireView.text = NumberFormatter.formatCount(data.admireNum)
            admireView.visibility = View.VISIBLE
        }, {
            admireView.visibility = View.GONE
        })

        data.commentNum.ifNotEmpty({
            commentView.text = NumberFormatter.formatCount(data.commentNum)
            commentView.visibility = View.VISIBLE
        }, {
            commentView.visibility = View.GONE
        })
    }

    fun bindUserInfo(info: UserInfo?) {
        // A null info still resets the avatar and sets the name to empty text, so a reused view
        // does not keep an earlier user's name.
        if (info != null) {
            avatarView.setImageURI(info.avatar)
            nameView.text = info.nick
        } else {
            avatarView.setImageURI("")
            nameView.text = ""
        }
    }
}
