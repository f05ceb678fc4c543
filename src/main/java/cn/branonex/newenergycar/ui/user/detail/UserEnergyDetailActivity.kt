/*
 * Opens a two-tab screen of available-energy details, with one UserEnergyListFragment per tab.
 */
package cn.branonex.newenergycar.ui.user.detail

import android.content.Context
import android.content.Intent
import cn.branonex.newenergycar.ui.BaseTabActivity

class UserEnergyDetailActivity : BaseTabActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserEnergyDetailActivity::class.java))
        }
    }

    override fun loadFragments() {
        getToolbar()
                .setTitle("可用电量明细")
        // The tab titles and fragments are matched by position, so both lists must keep the same
        // order.
        setTabTitles(listOf("电量获取", "电量消耗"))
        // 1: energy gained, 2: energy consumed
        setFragments(listOf(UserEnergyListFragment.newInstance(1), UserEnergyListFragment.newInstance(2)))
    }
}
