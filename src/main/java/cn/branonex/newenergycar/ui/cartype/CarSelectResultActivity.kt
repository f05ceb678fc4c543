/*
 * Shows a list of car types in a hosted CarTypeListFragment and lets the user re-sort it by three
 * header columns. The companion starters put either a car_model string or a JSON filter plus a
 * title into the intent. initViews reads them, then either builds the fragment straight from the
 * model string or sends the filter map to chooseEc, and ResultCallback builds the fragment from
 * the returned list as JSON. onClick flips a Boolean kept as a view tag on the tapped header,
 * passes it with a column key to filterFragment.setSortMode and repaints the arrows.
 */
package cn.branonex.newenergycar.ui.cartype

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.model.car.ErrorState
import cn.branonex.newenergycar.model.car.LoadingState
import cn.branonex.newenergycar.model.car.NoneState
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.toJson2
import com.dratetia.support.clchelunhelper.common.GsonProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.jvm.JvmStatic

class CarSelectResultActivity : BaseActivity2() {


    /**
     * Handles the chooseEc reply. code is the response code treated as success, and activity gives
     * access to tipsHelper, the fragment manager and filterFragment.
     */
    class ResultCallback(private val code: Int, private val activity: CarSelectResultActivity) : Callback<DataResponse<List<CarTypeSeriesModel>>> {
        /**
         * On a transport failure the loading tip is dismissed before the failure tip is shown, the
         * same pair used at the end of onResponse.
         */
        override fun onFailure(call: Call<DataResponse<List<CarTypeSeriesModel>>>?, e: Throwable?) {
            NetworkState.Finished
            activity.tipsHelper.dismiss()
            activity.tipsHelper.showFailure("请求失败")
        }

        /**
         * Only a non-null body whose code equals the expected code builds the fragment or shows
         * the empty-content tip, and both of those return early. A null body or any other code
         * falls through to the generic failure tip at the end.
         */
        override fun onResponse(call: Call<DataResponse<List<CarTypeSeriesModel>>>?, response: Response<DataResponse<List<CarTypeSeriesModel>>>?) {
            val body: BaseResponse? = response?.body()
            if (body != null) {
                when (body.code) {
                    code -> {
                        // This cast is unchecked: it assumes the body typed as BaseResponse is the
                        // DataResponse this callback declares.
                        val res = (body as DataResponse<List<CarTypeSeriesModel>>)
                        activity.tipsHelper.dismiss()
                        (res.data)?.let {
                            // The list goes in as a JSON string, through the same String parameter
                            // that the car_model path passes to newInstance.
                            activity.filterFragment = CarTypeListFragment.newInstance(it.toJson2())
                            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                            // commitAllowingStateLoss lets the replace go through even if the
                            // reply arrives after the activity state was saved, where commit would
                            // throw.
                            fragmentTransaction.replace(R.id.fragmentContainer, activity.filterFragment!!).commitAllowingStateLoss()
                            return
                        } ?: kotlin.run {
                            activity.tipsHelper.showFailure("暂无内容")
                            return
                        }
                    }
                    else -> {
                        // An empty message is treated like a missing one, so the fallback text is
                        // used for both.
                        val message = body.message?.let { if (it.isNotEmpty()) it else null }
                                ?: "服务器异常，无法获取数据"
                        NetworkState.Failed(message)
                    }
                }
            } else {
                NetworkState.Running
            }
            activity.tipsHelper.dismiss()
            activity.tipsHelper.showFailure("请求失败")
        }
    }

    /**
     * These are the arrow icons and clickable headers of the three sort columns. They are bound in
     * initViews, and onClick relies on them being bound.
     */
    private lateinit var ivPriceUp: ImageView
    private lateinit var ivPriceDown: ImageView
    private lateinit var ivPayUp: ImageView
    private lateinit var ivPayDown: ImageView
    private lateinit var ivLifeUp: ImageView
    private lateinit var ivLifeDown: ImageView
    private lateinit var llPrice: LinearLayout
    private lateinit var llLife: LinearLayout
    private lateinit var llPay: LinearLayout
    /**
     * These are the launch extras. carModel takes priority over carFilter in initViews, and
     * carTitle only sets the toolbar title.
     */
    private var carModel: String? = null
    private var carFilter: String? = null
    private var carTitle: String? = null


    companion object {
        /**
         * On the model path the string goes to CarTypeListFragment unchanged and no request is
         * made.
         */
        fun startWithModel(context: Context, carModel: String) {
            val intent = Intent(context, CarSelectResultActivity::class.java)
            intent.putExtra("car_model", carModel)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithFilter(context: Context, carFilter: String, carTitle: String?) {
            val intent = Intent(context, CarSelectResultActivity::class.java)
            intent.putExtra("car_filter", carFilter)
            intent.putExtra("car_title", carTitle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_select_result

    /**
     * This is set either directly in initViews or later by ResultCallback. Until then every sort
     * call is skipped by the safe call, so taps change only the tags and icons.
     */
    private var filterFragment: CarTypeListFragment? = null

    /**
     * Any extra that was not put in the intent leaves its field null.
     */
    private fun loadIntentExtras() {
        this.intent?.let {
            carModel = it.getStringExtra("car_model")
            carFilter = it.getStringExtra("car_filter")
            carTitle = it.getStringExtra("car_title")
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v ?: return

        // Every arrow is reset first, so only the tapped column shows a selected arrow. The other
        // columns keep their tags, so returning to one continues from its last order.
        ivPriceDown.setImageResource(R.drawable.icon_down);
        ivPayDown.setImageResource(R.drawable.icon_down);
        ivLifeDown.setImageResource(R.drawable.icon_down);

        ivPriceUp.setImageResource(R.drawable.icon_up2);
        ivPayUp.setImageResource(R.drawable.icon_up2);
        ivLifeUp.setImageResource(R.drawable.icon_up2);

        when (v.id) {
            R.id.llPrice -> {
                // The tag holds the last flag passed to setSortMode for this column: true shows
                // the up arrow selected and false the down arrow. For example, with the tag true a
                // tap calls setSortMode(ErrorState, false), stores false and selects the down
                // arrow; the next tap passes true and selects the up arrow.
                val order = llPrice.getTag(R.id.tag_order) as Boolean?
                if (order === null) {
                    llPrice.setTag(R.id.tag_order, true)
                    filterFragment?.setSortMode(ErrorState, true)
                    ivPriceDown.setImageResource(R.drawable.icon_down)
                    ivPriceUp.setImageResource(R.drawable.icon_up_selected);
                } else {
                    filterFragment?.setSortMode(ErrorState, !order)
                    llPrice.setTag(R.id.tag_order, !order)
                    if (order) {
                        ivPriceDown.setImageResource(R.drawable.icon_down_selected);
                        ivPriceUp.setImageResource(R.drawable.icon_up2);
                    } else {
                        ivPriceDown.setImageResource(R.drawable.icon_down);
                        ivPriceUp.setImageResource(R.drawable.icon_up_selected);
                    }
                }
            }
            R.id.llPay -> {
                val order = llPay.getTag(R.id.tag_order) as Boolean?
                if (order === null) {
                    llPay.setTag(R.id.tag_order, false)
                    filterFragment?.setSortMode(LoadingState, false)
                    ivPayDown.setImageResource(R.drawable.icon_down_selected);
                    ivPayUp.setImageResource(R.drawable.icon_up2);
                } else {
                    filterFragment?.setSortMode(LoadingState, !order)
                    llPay.setTag(R.id.tag_order, !order)
                    if (order) {
                        ivPayDown.setImageResource(R.drawable.icon_down_selected);
                        ivPayUp.setImageResource(R.drawable.icon_up2);
                    } else {
                        ivPayDown.setImageResource(R.drawable.icon_down);
                        ivPayUp.setImageResource(R.drawable.icon_up_selected);
                    }
                }
            }
            R.id.llLife -> {
                val order = llLife.getTag(R.id.tag_order) as Boolean?
                if (order === null) {
                    llLife.setTag(R.id.tag_order, false)
                    filterFragment?.setSortMode(NoneState, false)
                    ivLifeDown.setImageResource(R.drawable.icon_down_selected);
                    ivLifeUp.setImageResource(R.drawable.icon_up2);
                } else {
                    filterFragment?.setSortMode(NoneState, !order)
                    llLife.setTag(R.id.tag_order, !order)
                    if (order) {
                        ivLifeDown.setImageResource(R.drawable.icon_down_selected);
                        ivLifeUp.setImageResource(R.drawable.icon_up2);
                    } else {
                        ivLifeDown.setImageResource(R.drawable.icon_down);
                        ivLifeUp.setImageResource(R.drawable.icon_up_selected);
                    }
                }
            }
        }
    }

    override fun initViews() {
        loadIntentExtras()

        toolbar.title = carTitle ?: "条件筛选"

        llPrice = findViewById(R.id.llPrice)
        llPay = findViewById(R.id.llPay)
        llLife = findViewById(R.id.llLife)

        ivLifeUp = findViewById(R.id.ivLifeUp)
        ivLifeDown = findViewById(R.id.ivLifeDown)
        ivPayUp = findViewById(R.id.ivPayUp)
        ivPayDown = findViewById(R.id.ivPayDown)
        ivPriceUp = findViewById(R.id.ivPriceUp)
        ivPriceDown = findViewById(R.id.ivPriceDown)

        // This seeds the price column as already sorted with true, so its first tap flips it to
        // false, while pay and life start unset.
        llPrice.setTag(R.id.tag_order, true)

        llPrice.setOnClickListener(this)
        llLife.setOnClickListener(this)
        llPay.setOnClickListener(this)
        // carModel wins when both extras are present. Otherwise the loading tip is shown, and only
        // a non-null carFilter starts a request, whose callback later dismisses the tip.
        when {
            carModel != null -> {
                filterFragment = CarTypeListFragment.newInstance(carModel!!)
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, filterFragment!!).commitAllowingStateLoss()
            }
            else -> {
                tipsHelper.showLoading("加载中")
                when {
                    carFilter != null -> {
                        // The cast to String values is unchecked, so a non-string JSON value would
                        // only fail when it is later used as a String.
                        val converter = GsonProvider.getGson().fromJson(carFilter, MutableMap::class.java) as MutableMap<String, String>
                        // Removing from the values view removes the whole entry, so keys whose
                        // value is JSON null are left out of the request.
                        converter.values.removeAll { (it as String?) == null }
                        // The 1 passed here is the value ResultCallback compares against
                        // body.code.
                        getFeedService().chooseEc(converter).enqueue(ResultCallback(1, this))
                    }
                }
            }
        }


    }
}
