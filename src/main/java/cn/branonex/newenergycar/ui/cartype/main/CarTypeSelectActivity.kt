/*
 * Shows the car models of one series, grouped by model year, with a row of year labels above a
 * list. initViews registers with EventBus, reads the series id, sets up the list and observes the
 * view model's series result, then requests it. When data arrives, buildYearGroups buckets the
 * models by year, sorts the years and each bucket, and showCategories builds the labels and
 * selects the first. yearToModels and selectedIndex are shared between grouping and label clicks.
 * A row tap posts CarTypeSelectEvent, which this activity also receives.
 */
package cn.branonex.newenergycar.ui.cartype.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.model.car.CarTypeModel
import cn.branonex.newenergycar.ui.cartype.main.carlist.CarModelAdapter
import cn.branonex.newenergycar.ui.viewmodel.CarModelViewModel
import com.dratetia.support.clutils.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarTypeSelectActivity : BaseActivity2() {

    private lateinit var carTypeListViewModel: CarModelViewModel

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: CarTypeSelectEvent) {
        // Runs for any CarTypeSelectEvent on the default bus, including the one posted by
        // rowClick, so picking a model closes this screen.
        finish()
    }

    private lateinit var categoryLayout: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: CarModelAdapter
    private var seriesId: String? = null
    /**
     * Child index of the highlighted year label in categoryLayout. Starting at 0 lets the first
     * automatic click reset and then highlight label 0.
     */
    private var selectedIndex = 0
    /**
     * Holds only years that have at least one model, since every year key comes from a model.
     */
    private val yearToModels = hashMapOf<String, List<CarTypeModel>>()
    private var brandName: String = ""
    private var serialId: String = ""
    private var aliasName: String = ""

    override fun initViews() {
        EventBus.getDefault().register(this)
        carTypeListViewModel = ViewModelProviders.of(this).get(CarModelViewModel::class.java)

        setTitle("选择车型")
        seriesId = intent?.getStringExtra("series_id")
        categoryLayout = findViewById(R.id.car_type_select_cate)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CarModelAdapter(this) { item -> rowClick(item) }
        mRecyclerView.adapter = mAdapter

        carTypeListViewModel.seriesResult.observe(this, Observer { result ->
            result?.data?.data?.run {
                this@CarTypeSelectActivity.brandName = this.brandName ?: ""
                serialId = this.serialID ?: ""
                this@CarTypeSelectActivity.aliasName = this.aliasName ?: ""
                carTypeList?.let { buildYearGroups(it) }
            }
        })

        // Without a series_id extra, no request is made and the screen stays empty.
        seriesId?.let { carTypeListViewModel.requestSeries(it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_cartype_select

    private fun showCategories(list: List<String>) {
        // Clearing first keeps a repeated result from adding a second set of labels.
        categoryLayout.removeAllViews()
        list.forEachIndexed { index, category ->
            TextView(this).apply {
                tag = category
                text = String.format("%s款", category)
                setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setBackgroundDrawable(this@CarTypeSelectActivity.resources.getDrawable(R.drawable.shape_bg_car_price))
                setTextColor(this@CarTypeSelectActivity.resources.getColor(R.color.color_44556B))
                // Restores the old label's default color, highlights the tapped label, then shows
                // that year's models.
                setOnClickListener { view ->
                    val selectedTv = categoryLayout.getChildAt(selectedIndex) as TextView?
                    selectedTv?.setTextColor(selectedTv.resources.getColor(R.color.color_44556B))
                    (view as TextView).setTextColor(this@CarTypeSelectActivity.resources.getColor(R.color.color_ff6079FD))
                    selectedIndex = index
                    mAdapter.setItems(yearToModels[category])
                }
            }.also { textView ->
                categoryLayout.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Only the first label gets a left margin.
                    if (index == 0) {
                        leftMargin = DensityUtils.dp2px(5f)
                    }
                })
            }
        }
        // Simulates a tap on the first label so the earliest year's models are shown. It does
        // nothing when there are no years.
        categoryLayout.getChildAt(0)?.performClick()
    }

    private fun buildYearGroups(list: List<CarTypeModel>) {
        val years = mutableListOf<String>()
        list.forEach { item ->
            item.marketAttribute?.let { market ->
                if (!years.contains(market.year)) {
                    years.add(market.year)
                }
            }
        }
        years.sortWith(YearComparator())

        years.forEach { year ->
            val models = mutableListOf<CarTypeModel>()
            list.forEach { item ->
                if (item.marketAttribute != null && TextUtils.equals(item.marketAttribute?.year, year)) {
                    models.add(item)
                }
            }
            // Sorts only buckets with more than one model.
            if (models.isNotEmpty() && models.size > 1) {
                models.sortWith(SubsidyPriceComparator())
            }
            if (models.size > 0) {
                yearToModels[year] = models
            }
        }
        showCategories(years)
    }

    // Broadcasts the chosen car type; this screen closes itself on the same event.
    private fun rowClick(item: CarTypeModel) {
        val event = CarTypeSelectEvent(
            brandName,
            serialId,
            aliasName,
            item.marketAttribute?.year ?: "",
            item.carName,
            item.carId
        )
        EventBus.getDefault().post(event)
    }

    class YearComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int =
                compareValues(o1.toIntOrNull(), o2.toIntOrNull())
    }

    class SubsidyPriceComparator : Comparator<CarTypeModel> {
        override fun compare(o1: CarTypeModel, o2: CarTypeModel): Int {

            // Strips the 万 suffix before parsing, so "12.5万" becomes 12.5. A missing or
            // unparseable price becomes null and sorts first, giving cheapest first otherwise.
            val price1 = o1.marketAttribute?.subsidyPrice?.replace("万", "")?.toFloatOrNull()
            val price2 = o2.marketAttribute?.subsidyPrice?.replace("万", "")?.toFloatOrNull()

            return compareValues(price1, price2)
        }

    }

    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context, seriesId: String?) {
            val intent = Intent(ctx, CarTypeSelectActivity::class.java)
            // The key must match the one initViews reads.
            intent.putExtra("series_id", seriesId)
            ctx.startActivity(intent)
        }
    }
}
