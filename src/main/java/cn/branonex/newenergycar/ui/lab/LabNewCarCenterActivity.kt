/*
 * Shows a car's evaluation center: a header and toolbar fed by LabDetailViewModel, plus a tabbed
 * ViewPager of report pages. `initViews` reads the id and title from the launching Intent, looks
 * up the views, sets up the share menu and the pager, and calls `bindViewModel` last, because the
 * observers write to `mViewHead` and `loading`. The view model's `data` fills the header and
 * toolbar, and its `state` drives the loading overlay. Sharing needs both the id and loaded data,
 * and the share helper's callback serializes that data to JSON and opens LabPostActivity with it.
 */
package cn.branonex.newenergycar.ui.lab

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.ShareActivity
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.lab.pager.ReportPagerAdapter
import cn.branonex.newenergycar.ui.lab.utils.LabShareHelper
import cn.branonex.newenergycar.ui.lab.view.LabDetailHeadView
import cn.branonex.newenergycar.ui.lab.viewmodel.LabDetailViewModel
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.trackEvent
import cn.branonex.newenergycar.widget.tablayout.SpreadTabLayout
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.clchelunhelper.common.letIfNotNull
import com.google.android.material.appbar.AppBarLayout

class LabNewCarCenterActivity : ShareActivity() {

    /**
     * Stays null when the "id" extra is missing; then no load is requested, and the retry and
     * share actions do nothing.
     */
    private var carId: String? = null
    private lateinit var mTabs: SpreadTabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: PagerAdapter
    private var carTitle:String?=null

    private lateinit var mAppBar: AppBarLayout
    private lateinit var mViewHead: LabDetailHeadView
    private lateinit var viewModel: LabDetailViewModel
    private lateinit var loading: LoadingDataTipsView

    private lateinit var shareHelp: LabShareHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_lab_new_car_center
    }


    /**
     * Must run before `bindViewModel`, which reads `carId` to request the data and `carTitle` for
     * the initial toolbar title.
     */
    private fun readIntent() {
        intent?.also {
            carId = it.getStringExtra("id")
            carTitle = it.getStringExtra("title")
        }

    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(LabDetailViewModel::class.java)
        viewModel.data.observe(this, LiveDataObserver {
            // Replaces the provisional title from the Intent once the loaded data arrives.
            toolbar.title = it.title
            mViewHead.bindModel(it)
        })

        viewModel.state.observe(this, LiveDataObserver {
            when (it) {
                is NetworkState.Failed -> {
                    loading.showMessage(it.message)
                }
                is NetworkState.Finished -> {
                    // Retry asks the view model to load the same id again through `setLabId`.
                    loading.showRetry(object : LoadingDataTipsView.RetryListener {
                        override fun onRetry() {
                            carId?.also {
                                viewModel.setLabId(it)
                            }
                        }
                    })
                }

                is NetworkState.Running -> {
                    loading.showMessage("暂无数据")
                }

                else -> {
                    loading.hideAlert()
                }
            }
        })

        // The load is started only after both observers are registered, and only when an id was
        // supplied.
        carId?.also {
            viewModel.setLabId(it)
        }

        // Shows the title passed in the Intent until the observer above overwrites it with the
        // loaded one.
        toolbar.title = carTitle
    }

    override fun initViews() {

        readIntent()

        mTabs = findViewById(R.id.tabs)
        mViewPager = findViewById(R.id.viewPager)
        mAppBar = findViewById(R.id.app_bar_layout)
        mViewHead = findViewById(R.id.viewHead)
        loading = findViewById(R.id.loading)

        toolbar.inflateMenu(R.menu.menu_share)

        // Runs only when the helper invokes it; it uses whatever `viewModel.data` holds at that
        // moment and does nothing if nothing has loaded yet. LabPostActivity parses the JSON back
        // as a CarCenterItem.
        shareHelp = LabShareHelper(this) {
            val value = viewModel.data.value
            if (value != null) {
                val json = GsonUtils.getGson().toJson(value)
                LabPostActivity.start(this, json)
            }
        }

        // Any menu item starts the share flow after recording the tracking event; returning true
        // marks the click as handled.
        toolbar.setOnMenuItemClickListener {
            this.trackEvent("310_evaluating_car", "车型分享")
            carId.letIfNotNull(viewModel.data.value) { id, data ->
                shareHelp.share(data, id)
            }
            true
        }

        mAdapter = ReportPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mAdapter
        mTabs.setupWithViewPager(mViewPager)


        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Every change of the pager's scroll state collapses the app bar with animation,
                // so swiping tabs hides the header.
                mAppBar.setExpanded(false, true)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        bindViewModel()

    }


    companion object Launcher {
        @JvmStatic
        fun start(context: Context, title:String,id: String) {
            val intent = Intent(context, LabNewCarCenterActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
