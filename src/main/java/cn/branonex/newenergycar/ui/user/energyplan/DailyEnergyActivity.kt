/*
 * Hosts a daily-task tab and a recommended-task tab whose fragments read the TaskViewModel kept in
 * this activity's scope, and asks that model for tasks on tab setup and on each resume.
 */
package cn.branonex.newenergycar.ui.user.energyplan

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.ui.BaseTabActivity
import cn.branonex.newenergycar.ui.user.viewmodel.TaskViewModel

class DailyEnergyActivity : BaseTabActivity() {

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DailyEnergyActivity::class.java))
        }
    }

    private lateinit var viewModel: TaskViewModel

    override fun onResume() {
        super.onResume()
        // Requests tasks again whenever the screen returns to the foreground.
        viewModel.request()
    }

    override fun onTabsReady() {
        // Scoped to this activity so both tab fragments get the same instance.
        viewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        viewModel.request()
    }

    override fun loadFragments() {
        title = "每日充电"

        setTabTitles(listOf("每日任务", "推荐任务"))
        // Same order as the titles, so index 0 is the daily task list.
        setFragments(listOf(DailyTaskFragment.newInstance(), RecommendTaskFragment.newInstance()))
    }
}
