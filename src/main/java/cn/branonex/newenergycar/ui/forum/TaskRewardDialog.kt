/*
 * Shows a reward popup as an activity. The launch intent picks the mode: a level-up panel with the
 * level name and a confirm button, or a text message that closes itself after 1500 ms. Touching
 * the root layout closes the popup in either mode.
 */
package cn.branonex.newenergycar.ui.forum

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2

class TaskRewardDialog: BaseActivity2() {

    private lateinit var tvContent: TextView
    private lateinit var llLevel: LinearLayout
    private lateinit var tvLevelName: TextView
    private lateinit var ivMedal: ImageView
    private lateinit var btConfirm: Button
    private lateinit var clRoot: RelativeLayout

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Portrait is requested on every Android version except 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        tvContent = findViewById(R.id.tvContent)
        llLevel = findViewById(R.id.llLevel)
        tvLevelName  = findViewById(R.id.tvLevelName)
        btConfirm = findViewById(R.id.btConfirm)
        ivMedal = findViewById(R.id.ivMedal)
        clRoot = findViewById(R.id.clRoot)

        // 将消失的点击事件附加到布局级别上，而不是 dialog 上
        clRoot.setOnTouchListener { _, _ ->
            finish()
            // Returning true consumes the touch, so any touch on the root, not just a tap,
            // finishes the activity.
            true
        }
        intent?.let {
            // Defaults to false, so an intent without level_up shows the text mode.
            val levelUp = it.getBooleanExtra("level_up",false)
            val levelName = it.getStringExtra("level_name")
            val content = it.getStringExtra("title")

            if (levelUp){
                // 等级变化
                tvContent.visibility = View.GONE
                llLevel.visibility = View.VISIBLE
                // The confirm button gets a listener only in level-up mode; in text mode the popup
                // closes by timer or touch.
                btConfirm.setOnClickListener { finish() }
                tvLevelName.text = levelName
            }else{
                tvContent.visibility = View.VISIBLE
                llLevel.visibility = View.GONE

                // Closes the popup 1500 ms after it appears, unless a touch closes it sooner.
                handler.postDelayed({ finish() },1500)
                tvContent.text = content
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.task_reward_dialog_layout
}
