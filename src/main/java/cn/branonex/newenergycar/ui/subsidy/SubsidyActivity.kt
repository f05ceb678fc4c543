/*
 * Hosts SubsidyFragment in a plain fragment container and offers a static launch helper; the
 * commit is allowed after state saving, so it does not throw then.
 */
package cn.branonex.newenergycar.ui.subsidy

import android.content.Context
import android.content.Intent
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2

class SubsidyActivity : BaseActivity2() {

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SubsidyActivity::class.java))
        }
    }

    override fun initViews() {
        // Replace rather than add, so running this again leaves one SubsidyFragment in the
        // container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SubsidyFragment.createFragment())
                .commitAllowingStateLoss()
    }

    override fun getLayoutId() = R.layout.activity_fragment_container
}
