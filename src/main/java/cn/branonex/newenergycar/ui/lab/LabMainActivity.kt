/*
 * Hosts a ReleaseFragment under a toolbar with a fixed title, and its companion `start` lets any
 * Context launch the screen.
 */
package cn.branonex.newenergycar.ui.lab

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.ShareActivity

class LabMainActivity : ShareActivity() {

    private lateinit var bottomImage: ImageView
    override fun getLayoutId(): Int {
        return R.layout.activity_lab
    }

    private fun setupViews() {
        toolbar.title = "电动实验室"
        bottomImage = findViewById<ImageView>(R.id.ivBottom)

        // `commitAllowingStateLoss` keeps the transaction from throwing if the activity's state
        // has already been saved, at the cost of possibly losing the fragment swap on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.releaseFragment, ReleaseFragment.newInstance()).commitAllowingStateLoss()
    }

    override fun initViews() {
        setupViews()
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LabMainActivity::class.java))
        }
    }
}
