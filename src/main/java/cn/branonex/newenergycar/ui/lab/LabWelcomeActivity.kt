/*
 * Shows a welcome screen whose enter view opens LabMainActivity and then finishes this activity,
 * so it is removed from the back stack.
 */
package cn.branonex.newenergycar.ui.lab

import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2

class LabWelcomeActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_lab_welcome

    private lateinit var enterView: TextView

    override fun initViews() {
        enterView = findViewById(R.id.tvEnter)
        enterView.setOnClickListener {
            LabMainActivity.start(this)
            finish()
        }
    }

}
