package com.dratetia.libraries.clcommunity.ui.main.homepage

import android.view.View

import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.navigation.AppNavigator
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.statEvent

class UserClickListener(val holder: RecommendUserDelegate.UserHolder, private val user: TopicUser) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.contextOf().statEvent("384_homepage", "推荐好友_点击")
        // A non-empty headUrl takes priority over the profile page. The click event is logged
        // before either navigation.
        if (user.headUrl.isNullOrEmpty()) {
            AppNavigator.openUserProfile(holder.contextOf(), user.uid)
        } else {
            AppNavigator.openXiaoZhuBrowser(view.context, user.headUrl)
        }
    }
}
