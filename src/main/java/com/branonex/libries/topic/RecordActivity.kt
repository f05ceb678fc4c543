/*
 * Hosts a tabbed ViewPager with a recording page and an album picker page, both created from the
 * JSON string passed at launch. onCreate reads that string, pushes the top bar below the status
 * bar, builds the tabs and registers on EventBus. Any RetryEvent, such as the one PreviewActivity
 * posts when moving on, closes this screen.
 */
package com.branonex.libries.topic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.adapter.HolderPagerAdapter
import com.branonex.libries.topic.draft.RecordFragment
import com.branonex.libries.topic.draft.VideoPickerFragment
import com.branonex.libries.topic.event.RetryEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecordActivity : StatusBarActivity() {

	private lateinit var tabLayout: TabLayout

	lateinit var viewPager: ViewPager

	/**
	 * Must be read from the intent before initTabs, because both fragments are created with it; it
	 * is empty when the extra is absent.
	 */
	private var jsonObject = ""


	companion object Launcher {
		fun launch(context: Context, jsonObject: String?) {
			val intent = Intent(context, RecordActivity::class.java)
			intent.putExtra("jsonObject", jsonObject)
			context.startActivity(intent)
		}
	}

	private fun adjustStatusBar() {
		val vG = findViewById<View>(R.id.rl_)
		if (StatusBarUtils.isAboveMarshmallow()) {
			val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)

			val params = vG.layoutParams as ConstraintLayout.LayoutParams
			// The status bar height is added to the existing margin, e.g. a margin of 16 px plus a
			// 24 px bar gives 40 px; this only happens when isAboveMarshmallow is true.
			params.topMargin = params.topMargin + statusBarHeight
			vG.layoutParams = params
		}

		StatusBarUtils.setStatusBarColor2(this, Color.BLACK)
		StatusBarUtils.setLightStatusBar(this, true)
	}

	private fun initTabs() {
		tabLayout = findViewById(R.id.tb_tabs)

		tabLayout.setIndicatorWidth(DensityUtils.dp2px(20f))
		tabLayout.setTabContentEnd(DensityUtils.dp2px(16f))

		viewPager = findViewById(R.id.vp_fragments)

		// The list order sets the tab order: index 0 is recording and index 1 is the picker, which
		// currentItem = 1 then opens first.
		val fs = arrayListOf<Fragment>(
				RecordFragment.newInstance(jsonObject),
				VideoPickerFragment.newInstance(jsonObject))
		val adapter = HolderPagerAdapter(supportFragmentManager, fs)
		viewPager.adapter = adapter

		tabLayout.setupWithViewPager(viewPager)

		//从相册的开始
		viewPager.currentItem = 1
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_record)


		jsonObject = intent.getStringExtra("jsonObject") ?: ""

		adjustStatusBar()

		initTabs()

		findViewById<View>(R.id.iv_close_page).setOnClickListener { finish() }

		// Registration is paired with unregister in onDestroy, so events stop reaching this
		// instance once it is destroyed.
		EventBus.getDefault().register(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	/**
	 * Finishes on every RetryEvent, whatever its content.
	 */
	@Subscribe
	fun onFinishEvent(event: RetryEvent) {
		finish()
	}
}
