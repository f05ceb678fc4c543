/*
 * Gives callers two entry points into the forum module: starting CircleMainActivity with a fixed
 * argument, and creating a fresh HomeListFragment on every call. @Keep keeps the object from being
 * removed or renamed by code shrinking.
 */
package com.dratetia.libraries.clcommunity.ui

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity
import com.dratetia.libraries.clcommunity.ui.feature.HomeListFragment

/**
 * 论坛模块辅助类
 */
@Keep
object ForumHelper {

    /**
     * 进入论坛选择页
     */
    fun enterForumSelect(ctx: Context) {
        CircleMainActivity.start(ctx, 4)
    }

    fun getForumCommonFragment(): Fragment {
        return HomeListFragment.newInstance()
    }
}
