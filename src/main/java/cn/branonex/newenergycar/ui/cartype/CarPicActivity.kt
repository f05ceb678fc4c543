/*
 * Shows a car series' photos split into category tabs, one CarPhotoFragment per tab, with two
 * dropdown pickers that change the model and the color. initViews reads the series id, the title
 * and the car id from the launching intent, then sets up the views and click handling, then
 * requests the category list. CategoryCallback passes a successful list to CategoryPagerAdapter,
 * which builds the fragments. Later picks in the popups update carId or selectedColorId and post a
 * CarPicEvent carrying both ids. The adapter is not rebuilt on these picks. The fields carId and
 * selectedColorId are shared state, read by the popups, the adapter and every event.
 */
package cn.branonex.newenergycar.ui.cartype

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.baojia.widget.popup.CarColorPopup
import cn.branonex.baojia.widget.popup.CarColorPopup2
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.event.CarPicEvent
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarDetailPicCategory
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.utils.getBaseService
import com.dratetia.libraries.clinfo.widget.NoScrollViewPager
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.google.android.material.tabs.TabLayout
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

class CarPicActivity : BaseActivity2() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: NoScrollViewPager
    private lateinit var pagerAdapter: CategoryPagerAdapter
    private lateinit var backButton: ImageView
    private var carId: String? = null
    private var selectedColorId: String? = null
    private var seriesId: String? = null
    private var seriesBrand: String? = null
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var titleView: TextView
    private lateinit var typeView: TextView
    private lateinit var titleLayout: LinearLayout
    private lateinit var colorView: TextView

    private var typePopWindow: CarColorPopup2? = null
    private var colorPopWindow: CarColorPopup? = null

    override fun getLayoutId(): Int = R.layout.activity_car_pic

    /**
     * The popups for the title row and the color label are created on the first click and reused
     * after that. Their constructor arguments are therefore the ids current at that first click.
     */
    public override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.llTitle -> {
                if (typePopWindow == null) {
                    // The listener captures v, the clicked title row, so dismissing the popup
                    // clears that view's selected state.
                    typePopWindow =
                        CarColorPopup2(this@CarPicActivity, seriesId, carId).apply {
                            setOnCarTypeSelectListener(
                                object : CarColorPopup2.OnCarTypeSelectListener {
                                    override fun onCarTypeSelected(carId: String, carName: String) {
                                        typeView.visibility = View.VISIBLE
                                        typeView.text = carName

                                        // An event goes out only when the pick differs from
                                        // the current car id, so choosing the current entry again does not
                                        // reload the pages.
                                        if (!TextUtils.equals(carId, this@CarPicActivity.carId)) {
                                            // The picked id is stored in carId, so later events
                                            // use it.
                                            this@CarPicActivity.carId = carId
                                            EventBus.getDefault().post(CarPicEvent(selectedColorId, carId))
                                        }
                                    }

                                    override fun onDismiss() {
                                        v.isSelected = false
                                    }
                                })
                        }
                }
                // The popup opens under the clicked view, shifted one pixel down.
                typePopWindow?.showAsDropDown(v, 0, 1)
            }
            R.id.tvColor -> {
                if (colorPopWindow == null) {
                    // This follows the model popup's pattern. It is seeded with the color id
                    // current at first click, which is null until a color has been picked.
                    colorPopWindow = CarColorPopup(this@CarPicActivity, seriesId, selectedColorId).apply {
                        setColorSelectListener(object : CarColorPopup.ColorSelectListener {
                            override fun onColorSelected(colorId: String, colorValue: String, colorName: String) {
                                colorView.text = colorName

                                // Only a different color id is stored and announced. The event
                                // also carries the current carId, so listeners get both filters
                                // together.
                                if (!TextUtils.equals(colorId, selectedColorId)) {
                                    selectedColorId = colorId
                                    EventBus.getDefault().post(CarPicEvent(selectedColorId, carId))
                                }
                            }

                            override fun onDismiss() {
                                v.isSelected = false
                            }
                        })
                    }
                }
                colorPopWindow?.showAsDropDown(v, 0, 1)
            }
        }
    }

    /**
     * The order matters. Extras must be read before setupViews puts seriesBrand into the title,
     * and pagerAdapter must exist before the category request can answer.
     */
    override fun initViews() {
        readIntentExtras()
        setupViews()
        loadCategories()
    }

    /**
     * An extra missing from the intent leaves its field null. A null seriesId later means no
     * category request is sent.
     */
    private fun readIntentExtras() {
        intent?.run {
            seriesId = getStringExtra("series_id")
            seriesBrand = getStringExtra("series_brand")
            carId = getStringExtra("car_id")
        }
    }

    private fun setupViews() {
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewPager)
        backButton = findViewById(R.id.ivBack)
        titleView = findViewById(R.id.tvTitle)
        loadingView = findViewById(R.id.loading)

        // typeView stays hidden until a model is picked in the popup, which then makes it visible.
        titleView.text = seriesBrand
        typeView = findViewById<TextView>(R.id.tvType).apply {
            this.visibility = View.GONE
        }
        titleLayout = findViewById(R.id.llTitle)
        colorView = findViewById(R.id.tvColor)

        backButton.setOnClickListener(this)
        titleLayout.setOnClickListener(this)
        colorView.setOnClickListener(this)

        // setupWithViewPager takes the tab labels from getPageTitle, so the tabs follow the
        // category names.
        pagerAdapter = CategoryPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * With a null seriesId nothing is requested and the pager stays empty. Success code 1 is
     * passed to the callback, so only a body whose code equals 1 is treated as data.
     */
    private fun loadCategories() {
        seriesId?.run {
            getBaseService.getImageList(this, carId, selectedColorId).enqueue(CategoryCallback(1, this@CarPicActivity))
        }
    }

    inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Holds the fragments keyed by tab position, filled in setCategories.
         */
        private val fragments: SparseArray<Fragment> = SparseArray()
        private var categories: List<CarDetailPicCategory> = ArrayList()

        /**
         * Builds a new fragment for each category from the ids current at the time of the call.
         * For example, three categories give fragments at keys 0, 1 and 2. Keys left over from a
         * longer earlier list stay in the array, but getCount uses the new size, so the pager does
         * not reach them.
         */
        fun setCategories(categories: List<CarDetailPicCategory>) {
            this.categories = categories
            categories.forEachIndexed { index, category ->
                if (seriesId != null) {
                    fragments.put(index, CarPhotoFragment.newInstance(seriesId!!, carId, selectedColorId, category.id))
                } else {
                    // This branch stores null at that position when seriesId is null.
                    fragments.put(index, null)
                }
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories.get(position).name
        }

        /**
         * The item id is the position itself, so fragments are identified by tab index rather than
         * by category.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // Makes the pager rebuild its pages whenever the categories change
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    companion object {


        /**
         * The series id, the name shown as the title and the model id are passed as extras.
         */
        fun start(context: Context, seriesId: String, model: String, carId: String?) {
            // carId may be null. readIntentExtras then leaves the activity's carId null, and the
            // first request and the fragments get no model filter.
            val intent = Intent(context, CarPicActivity::class.java)
            intent.putExtra("series_id", seriesId)
            intent.putExtra("series_brand", model)
            intent.putExtra("car_id", carId)
            context.startActivity(intent)
        }
    }

    /**
     * Receives the category list for the series. successCode is the response code treated as
     * success.
     */
    internal class CategoryCallback(private val successCode: Int, private val activity: CarPicActivity) : Callback<DataResponse<List<CarDetailPicCategory>>> {

        /**
         * On a transport failure the loading view is hidden and no message is shown.
         */
        override fun onFailure(call: Call<DataResponse<List<CarDetailPicCategory>>>?, t: Throwable?) {
            NetworkState.Finished
            activity.loadingView.hideAlert()
        }

        override fun onResponse(call: Call<DataResponse<List<CarDetailPicCategory>>>?, response: Response<DataResponse<List<CarDetailPicCategory>>>?) {
            // A non-null body whose code equals successCode hides the loading view and hands a
            // non-null data list to the adapter, then returns early. With any other code, the
            // server message is shown as a short toast, or a fixed fallback text if that message
            // is null or empty. A null response or body takes the run branch. Both non-success
            // paths end by hiding the loading view.
            response?.body()?.run {
                if (code == successCode) {
                    val response = this as DataResponse<List<CarDetailPicCategory>>
                    activity.loadingView.hideAlert()
                    response.data?.run {
                        activity.pagerAdapter.setCategories(this)
                    }
                    return
                } else {
                    // takeIf turns an empty message into null, so for example a blank message from
                    // the server still shows the fallback text.
                    val failedMessage = this.message?.takeIf { it.isNotEmpty() }
                            ?: "服务器异常，无法获取数据"
                    NetworkState.Failed(failedMessage)
                    Toast.makeText(activity, failedMessage, Toast.LENGTH_SHORT).show()
                }
            } ?: run {
                NetworkState.Running
            }
            activity.loadingView.hideAlert()
        }
    }
}
