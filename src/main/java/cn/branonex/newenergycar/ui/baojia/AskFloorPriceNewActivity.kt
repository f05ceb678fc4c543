/*
 * Runs the price-enquiry order screen. onCreate reads the car, city and ask type from the intent
 * or from saved prefs. loadCarPriceDealers then fetches one CarPriceDetailResponse and uses it to
 * fill the car header, loan row, collection records and dealer list. The user checks dealers,
 * enters name, phone and sex, and can turn on the loan option; submitAskPrice validates these,
 * builds dealerIds through validateAndCollectForm and hands off to submitOrder. askType decides
 * most branches: TYPE_DEFAULT, TYPE_THIRD, TYPE_FOURTH and TYPE_QUICK count as price asks with a
 * city picker and dealer list, while any other type takes its dealer ids and city from the intent.
 * Car changes arrive as CarSummary events on EventBus, city changes arrive through
 * onActivityResult, and both reload the dealers; finish() saves name, phone and city so the next
 * launch can prefill them.
 */
package cn.branonex.newenergycar.ui.baojia

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import account.AccountHelper
import cn.branonex.baojia.AppConfig
import cn.branonex.baojia.BaseActivity2
import cn.branonex.baojia.SourceType
import cn.branonex.baojia.db.CollectionDao
import cn.branonex.baojia.filter.CarSummary
import cn.branonex.baojia.model.CarInfo
import cn.branonex.baojia.model.CarPriceDetailResponse
import cn.branonex.baojia.model.DealerCarInfo
import cn.branonex.baojia.model.DealerRef
import cn.branonex.baojia.model.PriceMatchRecord
import cn.branonex.baojia.model.ReferLogEntry
import cn.branonex.baojia.model.YiCheDealerList
import cn.branonex.baojia.ui.CityListYiCheActivity
import cn.branonex.baojia.ui.SelectCarTypeActivity
import cn.branonex.baojia.utils.prefs.AskPricePrefs
import cn.branonex.baojia.utils.FavoriteUtils
import cn.branonex.baojia.utils.LoanInfoStore
import cn.branonex.baojia.widget.LoadingDialog
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.api.BaojiaApi
import cn.branonex.newenergycar.event.Options
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.addinfotags.IframeDataModel
import cn.branonex.newenergycar.ui.baojia.list.BrandLogoAdapter
import cn.branonex.newenergycar.ui.baojia.list.DealerAdapter
import cn.branonex.newenergycar.ui.baojia.list.PlaceholderAdapter
import cn.branonex.newenergycar.ui.baojia.utils.BjUserCenterDataLoader
import cn.branonex.newenergycar.ui.baojia.widget.ManOrWomenSelectView
import cn.branonex.newenergycar.ui.baojia.widget.dialog.InputDialog
import cn.branonex.newenergycar.ui.baojia.widget.dialog.LoanInfoDialog
import cn.branonex.newenergycar.ui.cartype.main.SeriesAdapter
import cn.branonex.newenergycar.ui.user.collection.MyCollectionActivity
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.guardLogin
import cn.branonex.newenergycar.utils.isActivityAlive

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cldata.RequestParams
import com.dratetia.support.config.ConfigManager
import com.google.gson.Gson

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 询报价下单页
 */
class AskFloorPriceNewActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Views of the loan row. loanItem is shown only when a dealer response carries loanInfo, and
     * loanSwitch.isChecked becomes loan_open_status in the order.
     */
    private var loanTextSubTitle: TextView? = null
    private var loanTextTitle: TextView? = null
    private var loanItem: LinearLayout? = null
    private var warnTip: TextView? = null
    private var loanSwitch: SwitchCompat? = null
    private var tvWarnName: TextView? = null  // 姓名为空时候提示
    private var loadingView: View? = null
    /**
     * Opens the car-type picker; the chosen car comes back as a CarSummary event, not as an
     * activity result.
     */
    private var carlistBtn: View? = null
    private var noDealerTipLayout: LinearLayout? = null
    /**
     * Mid-page enquiry button. setMidButtonVisible hides it when both dealer lists are empty and
     * shows it otherwise.
     */
    private var askPriceMidBtn: TextView? = null

    /**
     * Counts failed status checks in requestInquiryStatus and never goes down. Once it reaches 1,
     * a tap on the mid button submits even while priceAvailable is still false.
     */
    private var retryCount = 0
    /**
     * Number of leading entries of dataList that are preselected for asking. It starts from remote
     * config (3 when reading that throws) and is replaced by data.config.dealer.android whenever a
     * dealer response carries that value.
     */
    private var randomDealerCount = 0
    /**
     * Only a status reply with code 1 sets this to true; a failed status call sets it back to
     * false.
     */
    private var priceAvailable = false  // 查询接口是否可用
    /**
     * ORDER_TYPE_ENQUIRY by default, or ORDER_TYPE_TRIAL. It picks the title and refParams.submit,
     * and it decides whether applyChannelInfo keeps channel data.
     */
    private var orderType = 0
    private var channelId: String? = null
    private var channelPicture: String? = null
    private var carId: String? = null       // 车型ID
    private var averagePrice: String? = null    // 车型均价
    private var cityId: String? = null
    private var cityName: String? = null
    private var allSpell: String? = null
    /**
     * For price asks this is rebuilt at submit time as a JSON array of DealerRef. For other types
     * it is the raw KEY_DEALER_ID extra and is sent unchanged.
     */
    private var dealerIds: String = ""
    private var userName /* 用户名 */: String? = null
    private var userPhone /* 用户电话 */: String? = null
    /**
     * Sent as the sex field; starts at 1 and follows the selector once the user picks.
     */
    private var sex: Int = 1
    private var carImageView: RoundedImageView? = null
    private var carNameTv: TextView? = null
    private var descTv: TextView? = null
    private var uNameEt: EditText? = null
    private var mwView: ManOrWomenSelectView? = null
    private var uPhoneEt: EditText? = null
    private var uCityTv: TextView? = null
    private var listView: RecyclerView? = null
    private var adapter: SeriesAdapter? = null
    private var tvPrice: TextView? = null
    private var cityLayout: LinearLayout? = null
    private var promptTv: TextView? = null// 提示
    private var arrowView: View? = null
    /**
     * Chosen from the KEY_TYPE extra in onCreate. Nearly every branch below tests whether it is
     * one of the four price-ask types.
     */
    private var askType = TYPE_DEFAULT

    /**
     * Dealers checked at the last submit. submitAskPrice stores them locally after clearing the
     * previously stored dealers for the same car and city.
     */
    private val priceDetailList = ArrayList<DealerCarInfo>()
    /**
     * Dealer rows of the last load, listed ones first and then nearbys, without the placeholder
     * and logo items the adapter also holds. validateAndCollectForm reads the checked state from
     * these rows.
     */
    private val dataList = ArrayList<YiCheDealerList>()
    private var fromSource: String? = null
    private var imageLoader: RequestManager? = null
    private var carTypeModel: CarInfo? = null
    /**
     * Last dealer response, stored by applyLoanInfo even when it is null. onClick reads it to
     * decide whether LoanInfoDialog can be shown.
     */
    private var response: CarPriceDetailResponse? = null
    /**
     * One API instance is shared by the status check, the dealer load, the order submit and the
     * collection calls.
     */
    private var priceApi: BaojiaApi = ApiFactory.create(BaojiaApi::class.java)
    private var collectionDbAccessor: CollectionDao? = null
    /**
     * The SOURCE_FLAG extra. When it is non-empty it replaces the flag derived from askType in the
     * order request.
     */
    private var sourceFlag: String? = null
    private var refer: String? = null
    private var position = 0
    private var dataLoaderBuilder: BjUserCenterDataLoader.Builder? = null

    /**
     * A single log entry that fillRefParams refills after each successful dealer load. It is sent
     * as JSON with the order and again with pushEvent.
     */
    private val refParams = ReferLogEntry()
    /**
     * Runs the delayed finish after a successful ask; onDestroy clears its pending messages.
     */
    private val handler: Handler = Handler()

    /**
     * Asks the server whether enquiries are open, using the URL from remote config, or a fixed
     * path when that entry is empty. It does nothing once priceAvailable is true. A reply with
     * code 1 sets priceAvailable; any other reply or a failure adds one to retryCount.
     */
    private fun requestInquiryStatus() {
        var requestUrl: String? = ConfigManager.getInstance().getString("baojia_interesting_url")
        if (!priceAvailable) {
            if (TextUtils.isEmpty(requestUrl)) {
                requestUrl = "v1-session-start.html"
            }
            priceApi.getUrl(requestUrl!!).enqueue(object : retrofit2.Callback<BaseResponse> {
                override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
                    if (response.body() != null) {
                        val baseResponse = response.body()
                        if (baseResponse != null && baseResponse.code == 1) {
                            priceAvailable = true
                            return
                        }
                    }
                    retryCount++
                }

                override fun onFailure(call: retrofit2.Call<BaseResponse>, throwable: Throwable) {
                    retryCount++
                    priceAvailable = false
                }
            })
            // This check runs right after enqueue, before this call's callback, so it sees only
            // the results of earlier checks. After one failed check, the next call here goes
            // straight to submitAskPrice, which still validates the form.
            if (retryCount >= 1) {
                submitAskPrice()
            }
        }
    }

    /**
     * Reads the trimmed name and phone into fields. It then copies the checked dealers from
     * dataList into priceDetailList and into a DealerRef list that becomes dealerIds for price
     * asks.
     */
    private fun validateAndCollectForm(): Boolean {
        var i = 0
        val len: Int
        this.userName = uNameEt!!.text.toString().trim { it <= ' ' }
        userPhone = uPhoneEt!!.text.toString().trim { it <= ' ' }
        // Cleared first, so a repeated submit does not keep dealers from an earlier tap.
        priceDetailList.clear()
        val list = ArrayList<DealerRef>()
        // Rebuilt from dataList on every call, so each model carries the current car and city ids.
        // Rows whose ids fail to parse are left out.
        val models = buildDealerModels(dataList)
        len = models.size
        while (i < len) {
            val item1 = models[i]
            if (item1.isChecked) {
                list.add(DealerRef(item1))
                priceDetailList.add(item1)
            }
            i++
        }
        // With two checked dealers this is a JSON array of two DealerRef objects. With none it is
        // an empty array. TYPE_SECOND keeps the ids passed in the intent.
        if (askType != TYPE_SECOND) {
            dealerIds = GsonUtils.getGson().toJson(list)
        }
        return true
    }

    private fun bindCityClick() {
        cityLayout!!.setOnClickListener(this)
    }

    /**
     * Trial orders get the trial title and all others get the enquiry title. TYPE_QUICK then
     * overrides either one with its own text, so the quick title wins even for a trial order.
     */
    private fun updateTitle() {
        if (this.orderType == 2) {
            this.setTitle(R.string.bj_trail_order)
        } else {
            this.setTitle(R.string.bj_enquiry_order)
        }
        // 快速询价
        if (askType == TYPE_QUICK) {
            this.setTitle("快速询价")
        }

    }

    /**
     * Binds every view this class later dereferences with !!, so it must run before
     * loadCarPriceDealers and before any callback that touches views. It also registers the
     * adapter's item types, starts the user-center prefill and wires the watchers that hide the
     * warnings.
     */
    private fun initViews() {
        loadingView = findViewById(R.id.bj_loading_view)
        carlistBtn = findViewById<View>(R.id.carlist_btn)
        arrowView = findViewById(R.id.arrow)
        tvWarnName = findViewById(R.id.tvNameWarn)
        promptTv = findViewById(R.id.tv_order_prompt)
        noDealerTipLayout = findViewById(R.id.tv_order_no_dealer)
        cityLayout = findViewById(R.id.ll_order_city)
        descTv = findViewById(R.id.bj_car_desc)
        askPriceMidBtn = findViewById(R.id.btn_xunjia_mid)
        warnTip = findViewById(R.id.bj_order_warn)
        loanItem = findViewById(R.id.ll_loan_item)
        loanTextTitle = findViewById(R.id.tv_loan_title)
        loanTextSubTitle = findViewById(R.id.tv_loan_subtitle)
        loanSwitch = findViewById(R.id.sc_view)
        loanItem!!.setOnClickListener(this)
        // The city row is shown only for price asks; other types keep the city passed in the
        // intent.
        if (askType != TYPE_DEFAULT && askType != TYPE_THIRD && askType != TYPE_FOURTH && askType != TYPE_QUICK) {
            cityLayout!!.visibility = View.GONE
        } else {
            cityLayout!!.visibility = View.VISIBLE
        }
        askPriceMidBtn!!.setOnClickListener(this)
        listView = findViewById(R.id.zz_order_listview)
        val layoutManager: LinearLayoutManager
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listView!!.layoutManager = layoutManager
        // SeriesAdapter maps each item class to its own adapter: dealer rows, the brand logo row,
        // and the placeholder that separates listed from nearby dealers.
        adapter = SeriesAdapter()
        adapter!!.register(YiCheDealerList::class.java, DealerAdapter())
        adapter!!.register(BrandLogoAdapter.LogoItem::class.java, BrandLogoAdapter())
        adapter!!.register(PlaceholderAdapter.PlaceholderItem::class.java, PlaceholderAdapter())
        listView!!.adapter = adapter
        uNameEt = findViewById(R.id.bj_order_username)
        mwView = findViewById(R.id.wm_view)
        uPhoneEt = findViewById(R.id.bj_order_userphone)
        uCityTv = findViewById(R.id.bj_order_usercity)
        carNameTv = findViewById(R.id.bj_txt_car_name)
        tvPrice = findViewById(R.id.bj_price)
        carImageView = findViewById(R.id.bj_car_image)
        // Values saved by the last finish(). The phone falls back to the account's last phone when
        // none was saved.
        val kouling = LoanInfoStore.getString(this@AskFloorPriceNewActivity, "yiche_order_uname", "")
        val shouji: String?
        shouji = LoanInfoStore.getString(this@AskFloorPriceNewActivity, "yiche_order_uphone", "")
        var savedUserPhone = shouji
        if (TextUtils.isEmpty(shouji)) {
            savedUserPhone = AccountHelper.getLastPhone(this)
        }
        // The prefill runs asynchronously. On success the server's name and phone win over the
        // saved ones; on error only the saved ones are used. In both cases a field that already
        // has text is left alone.
        dataLoaderBuilder = BjUserCenterDataLoader.newBuilder(this)
        dataLoaderBuilder!!.addExtraKey("phone")
        dataLoaderBuilder!!.addExtraKey("name")
        dataLoaderBuilder!!.setCallback(object : BjUserCenterDataLoader.LoaderCallback {
            override fun onStart() {
            }

            override fun onSuccess(data: Map<String, String>) {
                if (TextUtils.isEmpty(uNameEt!!.getText().toString().trim { it <= ' ' })) {
                    if (data["name"] != null) {
                        uNameEt!!.setText(data["name"])
                    } else if (!TextUtils.isEmpty(kouling)) {
                        uNameEt!!.setText(kouling)
                    }
                }
                if (TextUtils.isEmpty(uPhoneEt!!.text.toString().trim { it <= ' ' })) {
                    if (data["phone"] != null) {
                        uPhoneEt!!.setText(data["phone"])
                    } else if (!TextUtils.isEmpty(savedUserPhone)) {
                        uPhoneEt!!.setText(savedUserPhone)
                    }
                }
            }

            override fun onError(throwable: Throwable?, message: String?) {
                if (TextUtils.isEmpty(uNameEt!!.getText().toString().trim { it <= ' ' })) {
                    if (!TextUtils.isEmpty(kouling)) {
                        uNameEt!!.setText(kouling)
                    }
                }
                if (TextUtils.isEmpty(uPhoneEt!!.text.toString().trim { it <= ' ' })) {
                    if (!TextUtils.isEmpty(savedUserPhone)) {
                        uPhoneEt!!.setText(savedUserPhone)
                    }
                }
            }
        })

        dataLoaderBuilder!!.execute("askprice")

        carlistBtn!!.setBackgroundResource(R.drawable.bj_new_ask_price_carlist_bg1)
        arrowView!!.visibility = View.VISIBLE
        // 点击切换车型
        carlistBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (carTypeModel != null && carTypeModel!!.serial != null)
                    SelectCarTypeActivity.startInside(this@AskFloorPriceNewActivity, carTypeModel!!.serial, "0")
            }
        })
        // cityName was set in onCreate before initViews runs, so it is already known here.
        uCityTv!!.text = cityName
        // 获得焦点时光标移到末尾
        uNameEt!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) (v as EditText).setSelection(v.text.length)
        }
        uPhoneEt!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) (v as EditText).setSelection(v.text.length)
        }

        // Any typed phone text hides the phone warning and restores the hint that showPhoneWarning
        // cleared.
        uPhoneEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (warnTip!!.visibility == View.VISIBLE) {
                        warnTip!!.visibility = View.GONE
                    }
                    uPhoneEt!!.hint = "输入您的手机号码"
                }
            }

        })

        // Same as the phone watcher, for the name field and its warning.
        uNameEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (tvWarnName!!.visibility == View.VISIBLE) {
                        tvWarnName!!.visibility = View.GONE
                    }
                    uNameEt!!.hint = "输入您的姓氏"
                }

            }

        })

        mwView!!.setSexListener(object : ManOrWomenSelectView.OnSexSelectedListener {
            override fun onSexSelected(sex: Int) {
                this@AskFloorPriceNewActivity.sex = sex
            }
        })

    }

    /**
     * Fetches dealers for carId and cityId and applies the reply to the loan row, car header,
     * collection, channel info, dealer list, preselection and refParams. The loading view is shown
     * only when both ids are present. The request itself is built by the loadDealers lambda handed
     * to NullSafeUtils.letIfNotNull.
     */
    private fun loadCarPriceDealers() {
        if (carId != null && cityId != null) {
            loadingView!!.visibility = View.VISIBLE
        }

        val loadDealers = { carId: String, cityId: String ->
            priceApi.getDealerList(carId, cityId).enqueue(object : retrofit2.Callback<CarPriceDetailResponse> {
                override fun onResponse(call: retrofit2.Call<CarPriceDetailResponse>, response: retrofit2.Response<CarPriceDetailResponse>?) {

                    // Replies can arrive after the screen has closed, so the callback returns
                    // before touching any view.
                    if (!isActivityAlive()) return
                    loadingView!!.visibility = View.GONE
                    if (response != null) {
                        // With no body or no data, the mid button is shown and the list keeps its
                        // previous content.
                        if (response.body() == null || response.body()?.data == null) {
                            setMidButtonVisible(false)
                            return
                        }
                        if (response.body()!!.data.list != null) {
                            val carPriceDetailResponse = response.body()
                            // These steps run before the TYPE_SECOND return below, so the loan row
                            // and car header update for every type; whether a collection is saved
                            // depends on askType.
                            applyLoanInfo(carPriceDetailResponse)
                            this@AskFloorPriceNewActivity.carTypeModel = carPriceDetailResponse?.data?.details
                            updateCarInfo(carTypeModel)
                            saveCollectionLocal(carTypeModel)
                            if (carPriceDetailResponse != null
                                    && carPriceDetailResponse.data != null
                                    && carPriceDetailResponse.data.checkInfo != null) {
                                applyChannelInfo(carPriceDetailResponse.data.checkInfo)
                            }

                            // TYPE_SECOND stops here. Its dealers come from the intent, so the
                            // list, the prompt and refParams are not touched.
                            if (askType == TYPE_SECOND) {
                                noDealerTipLayout!!.visibility = View.GONE
                                return
                            }
                            val dealerModels = if (carPriceDetailResponse?.data?.list != null) {
                                buildDealerModels(carPriceDetailResponse.data.list)
                            } else {
                                null
                            }

                            // The prompt shows when no listed dealer yields a model, even if
                            // nearby dealers exist.
                            if (dealerModels != null && !dealerModels.isEmpty()) {
                                promptTv!!.visibility = View.GONE
                            } else {
                                promptTv!!.visibility = View.VISIBLE
                            }
                            // A count from the server replaces the one from remote config for this
                            // load and later ones.
                            if (carPriceDetailResponse?.data?.config != null && carPriceDetailResponse.data.config.dealer != null) {
                                randomDealerCount = carPriceDetailResponse.data.config.dealer.android
                            }

                            if (carPriceDetailResponse != null
                                    && carPriceDetailResponse.data != null
                                    && carPriceDetailResponse.data.checkInfo != null) {
                                applyChannelInfo(carPriceDetailResponse.data.checkInfo)
                            }
                            // Matches stored dealers to the new list by dealerID. Example: stored
                            // A and B with a new list of B and C deletes A, updates B, and does
                            // not add C here.
                            if (askType == TYPE_FOURTH) {
                                // 删除本地已不在返回列表中的经销商，其余更新报价
                                val dealerList = collectionDbAccessor!!.getDealers(carId, cityId)
                                if (dealerList != null && dealerList.size > 0) {
                                    val dealerModelIterator = dealerList.iterator()
                                    while (dealerModelIterator.hasNext()) {
                                        val dealerModel = dealerModelIterator.next()
                                        var found = false
                                        if (dealerModels != null) {
                                            for (item in dealerModels) {
                                                if (dealerModel.dealerID == item.dealerID) {
                                                    dealerModel.carVendorPrice = item.carVendorPrice
                                                    dealerModel.dealerBizModeName = item.dealerBizModeName
                                                    // replace() keeps the row's key and its
                                                    // lastMatchPrice, with the new price.
                                                    collectionDbAccessor!!.saveDealer(dealerModel)
                                                    found = true
                                                    break
                                                }
                                            }
                                        }
                                        if (!found) {
                                            collectionDbAccessor!!.deleteDealers(dealerModel)
                                            dealerModelIterator.remove()
                                        }
                                    }
                                }
                            }

                            // boolQuan ends true only when both the listed and the nearby dealers
                            // are null or empty. In that case the list is hidden, the no-dealer
                            // tip is shown and the mid button is hidden.
                            var boolQuan = carPriceDetailResponse?.data?.list == null || carPriceDetailResponse.data.list.isEmpty()
                            if (boolQuan) boolQuan = carPriceDetailResponse?.data?.nearbys == null || carPriceDetailResponse.data.nearbys.isEmpty()
                            if (boolQuan) {
                                listView!!.visibility = View.GONE
                                noDealerTipLayout!!.visibility = View.VISIBLE
                            } else {
                                listView!!.visibility = View.VISIBLE
                                noDealerTipLayout!!.visibility = View.GONE
                            }

                            // Adapter items are the listed dealers, then a placeholder and the
                            // nearbys, then the logo row. dataList is cleared and refilled with
                            // the same dealers only.
                            val newItems = ItemList()
                            dataList.clear()
                            if (carPriceDetailResponse?.data?.list != null && !carPriceDetailResponse.data.list.isEmpty()) {
                                newItems.addAll(carPriceDetailResponse.data.list)
                                dataList.addAll(carPriceDetailResponse.data.list)
                            }
                            if (carPriceDetailResponse?.data?.nearbys != null && !carPriceDetailResponse.data.nearbys.isEmpty()) {
                                newItems.add(PlaceholderAdapter.PlaceholderItem())
                                newItems.addAll(carPriceDetailResponse.data.nearbys)
                                dataList.addAll(carPriceDetailResponse.data.nearbys)
                            }

                            // Marks the first randomDealerCount entries across both lists.
                            // Example: a count of 3 with 2 listed and 4 nearby dealers marks both
                            // listed dealers and the first nearby one. A count of 0 marks none.
                            var i = 0
                            val len = dataList.size
                            while (i < len) {
                                val dealer = dataList[i]
                                if (i < randomDealerCount) {
                                    dealer.isSelectAskPrice = true;
                                }
                                i++;
                            }
                            if (carPriceDetailResponse?.data != null && !TextUtils.isEmpty(carPriceDetailResponse.data.from_logo)) {
                                newItems.add(BrandLogoAdapter.LogoItem(carPriceDetailResponse.data.from_logo))
                            }

                            adapter!!.setItems(newItems)

                            setMidButtonVisible(boolQuan)
                            // refParams is filled here, at load time, so the timestamp sent with
                            // an order is that of the last successful load.
                            fillRefParams()

                            return
                        }
                    }
                    // A null response, or data whose list is null, ends here with the mid button
                    // shown.
                    setMidButtonVisible(false)

                }

                // A failure only hides the loading view; the list and buttons keep their previous
                // state.
                override fun onFailure(call: retrofit2.Call<CarPriceDetailResponse>, throwable: Throwable) {
                    if (!isActivityAlive()) return
                    loadingView!!.visibility = View.GONE
                }
            })
        }


        NullSafeUtils.letIfNotNull(carId, cityId, loadDealers)
    }

    /**
     * Focuses the name field, clears its hint, opens the keyboard and slides the warning in from
     * 30 px to the right. The second interpolator replaces the first, so the slide bounces.
     */
    private fun showNameWarning() {
        if (tvWarnName == null) {
            return
        }
        uNameEt!!.isFocusableInTouchMode = true
        uNameEt!!.isFocusable = true
        uNameEt!!.requestFocus()
        uNameEt!!.hint = null
        showKeyBoard(uNameEt)
        tvWarnName!!.visibility = View.VISIBLE
        val animation = TranslateAnimation(30f, 0f, 0f, 0f)
        animation.interpolator = OvershootInterpolator()                //设置一个弹动的效果
        animation.duration = 800
        animation.interpolator = BounceInterpolator()
        tvWarnName!!.startAnimation(animation)
    }

    /**
     * 显示错误信息
     */
    private fun showPhoneWarning() {
        // Same steps as showNameWarning, for the phone field and warnTip.
        if (warnTip == null) {
            return
        }
        uPhoneEt!!.isFocusableInTouchMode = true
        uPhoneEt!!.isFocusable = true
        uPhoneEt!!.requestFocus()
        uPhoneEt!!.hint = null  // 清空默认数据
        showKeyBoard(uPhoneEt)
        warnTip!!.visibility = View.VISIBLE
        val animation = TranslateAnimation(30f, 0f, 0f, 0f)
        animation.interpolator = OvershootInterpolator()                //设置一个弹动的效果
        animation.duration = 800
        animation.interpolator = BounceInterpolator()
        warnTip!!.startAnimation(animation)

    }

    /**
     * Posts one order built from the form fields, dealerIds, the loan switch and refParams. The
     * loading dialog stays up until a reply or a failure arrives.
     */
    private fun submitOrder() {
        this.showLoading()
        var isPriceAsk = false
        isPriceAsk = askType == TYPE_DEFAULT || askType == TYPE_THIRD || askType == TYPE_FOURTH || askType == TYPE_QUICK
        // Price asks send the alias, year, the literal 款 and the car name joined together; alias
        // X, year 2021 and car Y give X2021款Y. Other types send only the car name. A model that
        // has not loaded gives an empty name.
        val carName: String = if (isPriceAsk) {
            if (this.carTypeModel != null) this.carTypeModel!!.serial.aliasName + this.carTypeModel!!.market_attribute.year + "款" + this.carTypeModel!!.car_name else ""
        } else {
            if (this.carTypeModel != null) this.carTypeModel!!.car_name else ""
        }
        // Flag by type: SECOND gives 2, THIRD 3, FOURTH 4, QUICK 5, and anything else 1. A
        // non-empty sourceFlag replaces the result.
        var flag = 1
        if (this.askType == TYPE_SECOND) {
            flag = 2
        } else if (this.askType == TYPE_THIRD) {
            flag = 3
        } else if (this.askType == TYPE_FOURTH) {
            flag = 4
        } else if (this.askType == TYPE_QUICK) {
            flag = 5
        }
        val parameters = RequestParams()
        if (TextUtils.isEmpty(sourceFlag)) {
            parameters["flag"] = flag.toString()
        } else {
            parameters["flag"] = sourceFlag
        }
        parameters["carid"] = this.carId
        parameters["carname"] = carName
        parameters["locationid"] = this.cityId
        parameters["location"] = this.cityName
        parameters["name"] = this.userName
        parameters["mobile"] = this.userPhone
        parameters["dealerids"] = dealerIds
        parameters["ordertypeid"] = "" + this.orderType
        parameters["tooltype"] = "carprice"
        parameters["from"] = fromSource
        parameters["sex"] = "" + sex
        parameters["refparams"] = Gson().toJson(refParams)
        // 是否开启贷款选项
        if (loanSwitch!!.isChecked) {
            parameters["loan_open_status"] = "1"
        } else {
            parameters["loan_open_status"] = "0"
        }

        // isLoan is just isPriceAsk captured for the callback; it picks which reply handling runs.
        val isLoan = isPriceAsk

        priceApi.submitLowPrice(parameters).enqueue(object : retrofit2.Callback<IframeDataModel> {
            override fun onResponse(call: retrofit2.Call<IframeDataModel>, response: retrofit2.Response<IframeDataModel>?) {
                if (!isActivityAlive()) return
                dismissLoading()
                // For price asks, code 1 logs the event, posts Options(true, 1) and runs the
                // success flow. Code -10 asks for a verification code. Any other code shows the
                // server message if there is one, and the screen stays open.
                if (isLoan) {
                    if (response?.body() != null && response.body()!!.code == 1) {
                        // Fire-and-forget log of the same refParams that was sent with the order.
                        priceApi.pushEvent(Gson().toJson(refParams)).enqueue(object : retrofit2.Callback<BaseResponse> {
                            override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
                            }

                            override fun onFailure(call: retrofit2.Call<BaseResponse>, throwable: Throwable) {
                            }
                        })
                        EventBus.getDefault().post(Options(true, 1))
                        // A success without data still posts the event, but it shows no tip and
                        // does not close the screen.
                        if (response.body() != null && response.body()!!.data != null) {
                            val data = response.body()!!.data
                            val tips = data.from_tips  // 提示文案
                            val src = data.iframe  // H5跳转地址
                            var h5Url = ""
                            var title = ""
                            var fromTag = ""
                            // A null iframe leaves empty strings for the tag, title and URL.
                            if (src != null) {
                                h5Url = src.src;
                                fromTag = src.state;
                                title = src.title;
                            }
                            val jumpType = data.jump_type;

                            showSuccessDialog(fromTag, title, h5Url, tips, jumpType);
                        }
                        return
                    }
                    if (response?.body() != null && response.body()!!.code == -10) {
                        showVerifyDialog()
                        EventBus.getDefault().post(Options(true, 1))
                        return
                    }
                    if (response?.body() != null) {
                        val msg = response.body()?.msg
                        if (!TextUtils.isEmpty(msg)) {
                            TipsUtils.show(context, response.body()!!.msg)
                        }
                    }
                    return
                }

                // Other types finish 600 ms after a code 1 reply; any other reply shows a generic
                // failure tip.
                if (response?.body() != null && response.body()!!.code == 1) {
                    Handler().postDelayed({ finish() }, 600)
                    return
                }
                TipsUtils.show(context, "提交失败")
            }

            override fun onFailure(call: retrofit2.Call<IframeDataModel>, throwable: Throwable) {
                if (!isActivityAlive()) return
                dismissLoading()
                TipsUtils.show(context, "网络异常")
            }
        })
    }

    /**
     * 输入弹窗，提交后再次处理询价结果
     */
    private fun showVerifyDialog() {
        // Each confirm sends the typed text through submitCode. Code 1 closes the dialog and runs
        // the same success flow as submitOrder. Other codes toast the server message and keep the
        // dialog open for another try.
        val dialog = InputDialog(this)
        dialog.setListener(object : InputDialog.InputListener {
            override fun onConfirm(v: View, text: String) {
                showLoading()
                ApiFactory.create(BaojiaApi::class.java).submitCode(text).enqueue(object : retrofit2.Callback<IframeDataModel> {
                    override fun onResponse(call: retrofit2.Call<IframeDataModel>, response: retrofit2.Response<IframeDataModel>) {
                        dismissLoading()
                        // A reply without a body only closes the loading dialog.
                        val model = response.body() ?: return
                        if (model.code == 1) {
                            dialog.dismissIfShowing()
                            if (response.body() != null && response.body()!!.data != null) {
                                val data = response.body()!!.data
                                val tips = data.from_tips
                                val src = data.iframe
                                var h5Url = ""
                                var title = ""
                                var fromTag = ""
                                if (src != null) {
                                    h5Url = src.src
                                    fromTag = src.state
                                    title = src.title
                                }
                                showSuccessDialog(fromTag, title, h5Url, tips, data.jump_type)
                            }
                        } else {
                            Toast.makeText(this@AskFloorPriceNewActivity, model.msg, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: retrofit2.Call<IframeDataModel>, throwable: Throwable) {
                        dismissLoading()
                        Toast.makeText(this@AskFloorPriceNewActivity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show()
                    }
                })
            }

            override fun onCancel(v: View) {
            }
        })
        dialog.show()
    }

    /**
     * pos is set only for a non-zero position. The default from onCreate and any negative
     * position, which start() does not put, therefore add no pos. serialId is set only once a car
     * has loaded.
     */
    private fun fillRefParams() {
        if (position != 0) {
            refParams.pos = position.toString() + ""
        }
        if (carTypeModel != null) {
            refParams.serialId = carTypeModel!!.seriesId
        }
        refParams.submit = if (orderType == ORDER_TYPE_TRIAL) "orderTrial" else "orderEnquiry"
        refParams.carId = carId
        refParams.refer = refer
        refParams.timestamp = System.currentTimeMillis()
    }

    /**
     * 保存用户输入的信息
     */
    override fun finish() {
        // onDestroy checks isRegistered before unregistering, so this earlier unregister does not
        // make it unregister twice. Name and phone are stored only when non-empty, and the city
        // only as a complete id and name pair.
        EventBus.getDefault().unregister(this)
        // 保存用户名
        if (!TextUtils.isEmpty(uNameEt!!.text.toString())) {
            LoanInfoStore.putString(this@AskFloorPriceNewActivity, "yiche_order_uname", uNameEt!!.text.toString())
        }
        if (!TextUtils.isEmpty(uPhoneEt!!.text.toString())) {
            LoanInfoStore.putString(this@AskFloorPriceNewActivity, "yiche_order_uphone", uPhoneEt!!.text.toString())
        }
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            LoanInfoStore.putString(this@AskFloorPriceNewActivity, "yiche_order_cityid", cityId!!)
            LoanInfoStore.putString(this@AskFloorPriceNewActivity, "yiche_order_cityname", cityName!!)
        }
        super.finish()
    }

    /**
     * Takes the picked city only when both id and name are non-empty and the id differs from the
     * current one. Price asks then reload dealers and mark the collection as changed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CITY == requestCode) {
            if (data != null) {
                val id = data.getStringExtra("tag_city_id")
                val name = data.getStringExtra("tag_city_name")
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && id != cityId) {
                    uCityTv!!.text = name
                    cityId = id
                    cityName = name
                    if (askType == TYPE_DEFAULT || askType == TYPE_THIRD || askType == TYPE_FOURTH || askType == TYPE_QUICK) {
                        loadCarPriceDealers()
                        AppConfig.collectionChanged = true
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 已收藏时返回先弹出收藏提示
     */
    override fun onBackPressed() {
        // Price asks with a saved favorite ask before leaving. Cancel performs the normal back.
        // The other button opens the collection behind a login check and then finishes. The close
        // icon is hidden because iconRes is 0.
        if ((askType == TYPE_DEFAULT || askType == TYPE_THIRD || askType == TYPE_FOURTH || askType == TYPE_QUICK)
                && FavoriteUtils.isFavorite(this)) {
            showFavoriteDialog(this, false, "已把此车款收藏到“我的收藏”，我们会在第一时间通知您最新报价。", 0
                    , "取消", View.OnClickListener { super@AskFloorPriceNewActivity.onBackPressed() }
                    , "去看看", View.OnClickListener {
                this@AskFloorPriceNewActivity.guardLogin {
                    MyCollectionActivity.start(this@AskFloorPriceNewActivity)
                }
                this@AskFloorPriceNewActivity.finish()
            }

            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v) {
            // The result comes back through onActivityResult under REQUEST_CODE_CITY.
            cityLayout -> this.startActivityForResult(Intent(context, CityListYiCheActivity::class.java), REQUEST_CODE_CITY)
            // With priceAvailable already set, submit at once; otherwise run the status check
            // again first.
            askPriceMidBtn -> if (priceAvailable)
                submitAskPrice()
            else requestInquiryStatus()
            // If the switch is on, a tap turns it off at once. If it is off and the last response
            // lacks data, loanInfo or details, the tap turns it on directly. Otherwise
            // LoanInfoDialog decides: apply turns the switch on and close leaves it off.
            loanItem, loanSwitch ->
                if(loanSwitch!!.isChecked) {
                    loanSwitch!!.isChecked = false
                } else {
                    if(response == null) {
                        loanSwitch!!.isChecked = true
                    } else if(response!!.data == null
                        || response!!.data.loanInfo == null
                        || response!!.data.details == null
                    ) {
                        loanSwitch!!.isChecked = true
                    } else {
                        var dialog = LoanInfoDialog(v.context, response)
                        dialog.setListener(object : LoanInfoDialog.LoanInfoListener {
                            override fun onApply() {
                                loanSwitch!!.isChecked = true
                            }
                            override fun onClose() {
                                loanSwitch!!.isChecked = false
                            }
                        })

                        dialog.show()
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_aty_ask_price_new)
        EventBus.getDefault().register(this)
        imageLoader = Glide.with(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // A value containing any non-digit character is skipped and leaves the default of 0. An
        // exception while reading or parsing sets the count to 3.
        try {
            val randomCountStr = ConfigManager.getInstance().getString("baojia_random_dealer_count")
            if (TextUtils.isDigitsOnly(randomCountStr)) {
                randomDealerCount = Integer.parseInt(randomCountStr)
            }
        } catch (e: Exception) {
            randomDealerCount = 3
        }

        // The status check starts before the intent is read; it uses no intent data.
        requestInquiryStatus();
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.setTitle(R.string.bj_user_data_save)
        collectionDbAccessor = CollectionDao(this@AskFloorPriceNewActivity)
        carId = intent.getStringExtra(KEY_CAR_ID)
        this.askType = intent.getIntExtra(KEY_TYPE, TYPE_DEFAULT)
        this.orderType = intent.getIntExtra(KEY_ORDER_TYPE, ORDER_TYPE_ENQUIRY)

        this.refer = intent.getStringExtra("refer")
        position = intent.getIntExtra("pos", 0)
        fromSource = intent.getStringExtra(KEY_FROM)
        sourceFlag = intent.getStringExtra("SOURCE_FLAG")
        // FOURTH uses the city from the intent. The other price-ask types use the last saved city,
        // and fall back to AppConfig.user when id or name is empty.
        if (askType == TYPE_DEFAULT || askType == TYPE_THIRD || askType == TYPE_FOURTH || askType == TYPE_QUICK) {
            if (askType == TYPE_FOURTH) {
                cityId = intent.getStringExtra(KEY_CITY_ID)
                cityName = intent.getStringExtra(KEY_CITY_NAME)
            } else {
                cityId = LoanInfoStore.getString(this@AskFloorPriceNewActivity, "yiche_order_cityid", "")
                cityName = LoanInfoStore.getString(this@AskFloorPriceNewActivity, "yiche_order_cityname", "")
            }
            if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
                val city = AppConfig.user
                if (city != null) {
                    cityId = city.cityId
                    cityName = AppConfig.user.cityName
                }
            }
            // 快捷询价
            if (askType == TYPE_QUICK && TextUtils.isEmpty(carId)) {
                carId = AskPricePrefs.getCarTypeId()
            }
        } else {
            // Other types must be started with the dealer id, city id and city name extras. The
            // dealer id is read with !!, so it must be present.
            dealerIds = intent.getStringExtra(KEY_DEALER_ID)!!
            cityId = intent.getStringExtra(KEY_CITY_ID)
            cityName = intent.getStringExtra(KEY_CITY_NAME)
        }

        // Order matters here. The intent fields and city must be set before initViews, which shows
        // cityName, and initViews must run before loadCarPriceDealers touches the views.
        this.updateTitle()
        this.initViews()
        this.bindCityClick()
        loadCarPriceDealers()
        // This runs before the asynchronous dealer reply, so the mid button stays shown until that
        // reply decides.
        setMidButtonVisible(false)
        dismissLoading()
    }

    override fun onDestroy() {
        dismissLoading()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        // Runs after super and drops a pending delayed finish from showSuccessDialog.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe
    fun onEventCarSelected(car: CarSummary) {
        val carId = car.carId
        if (!TextUtils.isEmpty(carId) && carId != this.carId) {
            this.carId = carId
            loadCarPriceDealers()
            AppConfig.collectionChanged = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, so the toolbar's back arrow goes through onBackPressed and its
        // favorite prompt.
        toolbar!!.setNavigationOnClickListener {
            this@AskFloorPriceNewActivity.onBackPressed()
        }

    }

    /**
     * Fills the car header and averagePrice from the loaded model. A null model changes nothing.
     */
    private fun updateCarInfo(info: CarInfo?) {
        if (info == null) return
        val dealers = info.market_attribute
        if (dealers != null) {
            // average_price wins if it is non-empty; otherwise dealer_price_min is used, then
            // official_refer_price. The chosen text then loses every 万 and 起, so 12.5万起 becomes
            // 12.5.
            val pushPrice = dealers.average_price
            if (TextUtils.isEmpty(pushPrice)) {
                val officialPrice = dealers.official_refer_price
                val dealerPrice = dealers.dealer_price_min
                averagePrice = if (!TextUtils.isEmpty(dealerPrice)) dealerPrice else officialPrice
            } else {
                averagePrice = pushPrice
            }
        } else {
            averagePrice = "18.49"
        }
        if (averagePrice != null) {
            averagePrice = averagePrice?.replace("万".toRegex(), "")
            averagePrice = averagePrice?.replace("起".toRegex(), "")
        }
        // The cover loads only when a Glide manager exists; allSpell comes from the same serial.
        val serial = info.serial
        if (serial != null) {
            val cover = serial.picture
            if (imageLoader != null) {
                val builder = imageLoader!!.load(cover)
                builder?.into(carImageView!!)
            }
            allSpell = serial.allSpell
        }
        info.car_name
        // Without an alias the name view is hidden rather than cleared. A later load that has an
        // alias sets the text but does not make the view visible again.
        if (serial != null && !TextUtils.isEmpty(serial.aliasName)) {
            carNameTv!!.text = serial.aliasName
        } else {
            carNameTv!!.visibility = View.GONE
        }
        val config = info.market_attribute
        if (config != null) {
            // The price view shows official_refer_price as sent, with no trimming, unlike
            // averagePrice.
            if (!TextUtils.isEmpty(config.official_refer_price)) {
                tvPrice!!.text = config.official_refer_price
            } else {
                tvPrice!!.text = "--万"
            }
            descTv!!.text = config.year + "款 " + info.car_name
        } else {
            descTv!!.text = info.car_name
        }

    }

    val api: BaojiaApi
        get() = this.priceApi

    /**
     * The phone is checked before the name, so when both are empty only the phone warning shows.
     * Once submitOrder has been enqueued, the stored dealers for this car and city are replaced by
     * the checked ones at once, without waiting for the server reply.
     */
    fun submitAskPrice(): Boolean {
        if (TextUtils.isEmpty(uPhoneEt!!.text.toString().trim { it <= ' ' })) {
            showPhoneWarning()
            return false
        }

        if (TextUtils.isEmpty(uNameEt!!.text.toString().trim { it <= ' ' })) {
            this.showNameWarning()
            return false
        }

        if (!this.validateAndCollectForm()) {
            if (this.askType == TYPE_DEFAULT || this.askType == TYPE_THIRD || this.askType == TYPE_FOURTH || this.askType == TYPE_QUICK) {
                dealerIds = ""
            }
            return false
        }
        this.submitOrder()
        collectionDbAccessor!!.clearDealers(carId, cityId)
        var i = 0
        val len = priceDetailList.size
        while (i < len) {
            collectionDbAccessor!!.saveDealer(priceDetailList[i])
            i++
        }
        return true
    }

    /**
     * 按询价类型保存收藏
     * @param model
     */
    private fun saveCollectionLocal(model: CarInfo?) {
        // DEFAULT, THIRD and QUICK save the car locally and to the server. FOURTH saves it only
        // locally through saveCollectionRemote. Other types save nothing. Both saving branches set
        // AppConfig.collectionChanged.
        if (askType == TYPE_DEFAULT || askType == TYPE_THIRD || askType == TYPE_QUICK) {
            saveCollectionCloud(model)
            AppConfig.collectionChanged = true
        } else if (askType == TYPE_FOURTH) {
            saveCollectionRemote(model)
            AppConfig.collectionChanged = true
        }
    }

    /**
     * Writes a local PriceMatchRecord for the current car and city; nothing is sent to the server.
     */
    private fun saveCollectionRemote(model: CarInfo?) {
        if (model == null) return
        val serial = model.serial
        val car = PriceMatchRecord()
        car.serialID = serial.serialID
        car.serialName = serial.aliasName
        car.carID = carId
        car.carName = model.car_name
        car.carImage = serial.picture
        car.cityID = cityId
        car.cityName = cityName
        car.carYearType = model.market_attribute.year
        collectionDbAccessor!!.saveCollection(car)
    }

    /**
     * Saves the same record as saveCollectionRemote, then also posts it with AppConfig.token
     * through addCollect and ignores the reply.
     */
    private fun saveCollectionCloud(model: CarInfo?) {
        if (model == null) return
        val serial = model.serial
        val car = PriceMatchRecord()
        car.serialID = serial.serialID
        car.serialName = serial.aliasName
        car.carID = this.carId
        car.carName = model.car_name
        car.carImage = serial.picture
        car.cityID = this.cityId
        car.cityName = this.cityName
        car.carYearType = model.market_attribute.year
        collectionDbAccessor!!.saveCollection(car)
        priceApi.addCollect(
                AppConfig.token, this.cityId, this.cityName,
                car.serialID, car.serialName, this.carId, car.carName, car.carImage, car.carYearType
        ).enqueue(object : retrofit2.Callback<BaseResponse> {
            override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
            }

            override fun onFailure(call: retrofit2.Call<BaseResponse>, throwable: Throwable) {
            }
        })
    }

    /**
     * true hides the button and false shows it, so callers pass whether both dealer lists are
     * empty.
     */
    fun setMidButtonVisible(show: Boolean) {
        if (show) {
            this.askPriceMidBtn!!.visibility = View.GONE
        } else {
            this.askPriceMidBtn!!.visibility = View.VISIBLE
        }
    }

    /**
     * Stamps each row's dealerModel with the current car and city ids and collects it. Example:
     * carId 123 and cityId 201 give carID 123L and cityID 201. Any exception drops that row
     * silently. A cityId that is not numeric fails the same way for every row, leaving an empty
     * list.
     */
    private fun buildDealerModels(src: List<YiCheDealerList>): List<DealerCarInfo> {
        val list = ArrayList<DealerCarInfo>()
        for (item in src) {
            try {
                val dealer = item.dealerModel
                dealer.carID = carId!!.toLong()
                dealer.cityID = cityId!!.toInt()
                list.add(dealer)
            } catch (ignored: Exception) {
            }
        }

        return list
    }

    private fun showSuccessDialog(source: String, title: String, src: String, tips: String, jumpType: String ) {
        // Shows a tip instead of a dialog and closes the screen after 1500 ms through handler. For
        // TYPE_QUICK it first saves carId, so a later quick ask started without a car id reuses
        // it.
        val isOrder = orderType == ORDER_TYPE_TRIAL
        if (askType == TYPE_QUICK) {
            AskPricePrefs.setCarTypeId(carId);
        }
        TipsUtils.show(this, "询价成功，请注意来电");
        handler.postDelayed({
            this@AskFloorPriceNewActivity.finish()
        }, 1500)
    }

    /**
     * 记录询价渠道信息
     * @param serverFlag
     */
    private fun applyChannelInfo(serverFlag: CarPriceDetailResponse.CheckInfo) {
        // Channel info is kept only for enquiry orders when the app constant is QueryViolations.
        // An empty AppConfig.appName gets a default there.
        if (orderType == ORDER_TYPE_TRIAL) {
            return
        }

        if (TextUtils.equals(SourceType.QueryViolations.toString(), AppConfig.getCourier().appName)) {
            if (TextUtils.isEmpty(AppConfig.appName)) {
                AppConfig.appName = "爱车"
            }
        } else {
            return
        }

        // Reached only for enquiry orders in that app; in every other case the previous channel
        // values stay.
        channelId = serverFlag.channel_id
        channelPicture = serverFlag.channel_picture
    }

    /**
     * 提示弹窗
     */
    fun showFavoriteDialog(mContext: Context, isGone: Boolean,
                           content: String, iconRes: Int,
                           canceTxt: String, cancleBtnListener: View.OnClickListener?,
                           btnTxt: String, btnListener: View.OnClickListener?) {
        // Builds a dialog from its layout. isGone true shows the two boundary views and false
        // hides them. Empty content or button text hides that part. With only one button the small
        // divider goes, and a lone cancel button gets the rounded background.
        val wm = (mContext as Activity).windowManager
        val display = wm.defaultDisplay
        val inflater = LayoutInflater.from(mContext)
        val dialog = Dialog(mContext, R.style.clean_dialog)
        val dealerWarningLayout: View
        val tvContent: TextView
        val tvCancel: TextView
        val tvSure: TextView
        val ivClose: ImageView
        dealerWarningLayout = inflater.inflate(R.layout.bj_dialog_price_favorite, null)
        val boundaryLeft = dealerWarningLayout.findViewById<View>(R.id.tv_price_favorite_boundary_left)
        if (isGone) {
            boundaryLeft.visibility = View.VISIBLE
            val boundaryRight = dealerWarningLayout.findViewById<View>(R.id.bj_source_tip)
            boundaryRight.visibility = View.VISIBLE
        } else {
            boundaryLeft.visibility = View.GONE
            val boundaryRight = dealerWarningLayout.findViewById<View>(R.id.bj_source_tip)
            boundaryRight.visibility = View.GONE
        }

        tvContent = dealerWarningLayout.findViewById(R.id.tv_price_favorite_content)
        val small = dealerWarningLayout.findViewById<View>(R.id.tv_price_favorite_boundary_small)
        tvCancel = dealerWarningLayout.findViewById(R.id.tv_price_favorite_cancel)
        when {
            !TextUtils.isEmpty(content) -> {
                tvContent.text = content
                tvContent.visibility = View.VISIBLE
            }
            else -> tvContent.visibility = View.GONE
        }

        when {
            !TextUtils.isEmpty(canceTxt) -> {
                tvCancel.text = canceTxt
                if (TextUtils.isEmpty(btnTxt)) {
                    small.visibility = View.GONE
                    tvCancel.setBackgroundResource(R.drawable.baojia_cornor_shape)
                }
                tvCancel.visibility = View.VISIBLE
                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        if (null != cancleBtnListener) cancleBtnListener.onClick(v)
                    }
                })
            }
            else -> tvCancel.visibility = View.GONE
        }
        tvSure = dealerWarningLayout.findViewById(R.id.tv_price_favorite_sure)
        when {
            !TextUtils.isEmpty(btnTxt) -> {
                tvSure.text = btnTxt
                if (TextUtils.isEmpty(canceTxt)) {
                    small.visibility = View.GONE
                }
                tvSure.visibility = View.VISIBLE
                tvSure.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        if (null != btnListener) btnListener.onClick(v)
                    }
                })
            }
            else -> tvSure.visibility = View.GONE
        }

        ivClose = dealerWarningLayout.findViewById(R.id.iv_price_favorite_close)
        if (iconRes == 0) ivClose.visibility = View.GONE else {
            ivClose.setImageResource(iconRes)
            ivClose.visibility = View.VISIBLE
        }
        // The close icon runs btnListener, the same action as the confirm button, not the cancel
        // action.
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                if (null != btnListener) btnListener.onClick(v)
            }
        })
        dialog.addContentView(dealerWarningLayout, WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT))
        val window = dialog.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        // The dialog is centered at four fifths of the display width, for example 864 px on a 1080
        // px wide screen.
        params.width = display.width * 4 / 5
        window.attributes = params
        dialog.show()
    }

    /**
     * 显示贷款信息
     */
    private fun applyLoanInfo(config: CarPriceDetailResponse?) {
        // Stores the response before any check, even a null one, so onClick always sees the latest
        // load. The loan row is only ever made visible here, never hidden again by a later load
        // without loanInfo. The subtitle is parsed as HTML.
        response = config
        if(config == null) return
        if(config.data == null) return
        if(config.data.loanInfo == null) return

        loanItem!!.visibility = View.VISIBLE
        val loanInfoTemp = config.data.loanInfo
        loanTextTitle?.text = loanInfoTemp.title
        loanTextSubTitle?.text = Html.fromHtml(loanInfoTemp.subTitle)
    }

    companion object {

        private val ORDER_TYPE_ENQUIRY = 1  // 询价订单
        private val ORDER_TYPE_TRIAL = 2  // 试驾订单

        /**
         * Ask types. DEFAULT, THIRD, FOURTH and QUICK count as price asks; any other value takes
         * its dealers and city from the intent.
         */
        private val TYPE_DEFAULT = 1000
        val TYPE_SECOND = 1001
        private val TYPE_THIRD = 1002
        val TYPE_FOURTH = 1003
        private val TYPE_QUICK = 1004                   //快速询价

        /**
         * Matches the city picker's result in onActivityResult.
         */
        private val REQUEST_CODE_CITY = 10000
        val KEY_TYPE = "extra_type"

        private val KEY_CITY_ID = "extra_cityid"
        private val KEY_CITY_NAME = "extra_cityname"
        val KEY_CAR_ID = "extra_carid"
        private val KEY_DEALER_ID = "extra_dealerid"
        val KEY_ORDER_TYPE = "extra_order_type"
        private val KEY_FROM = "extra_string_from"

        /**
         * Puts the car, ask type, order type and source flag. refer is put only when non-null and
         * pos only when it is not negative. No city or dealer id extras are added here.
         */
        fun start(context: Context, carId: String,
                  askType: Int, orderType: Int, refer: String?,
                  position: Int, sourceFlag:String?) {
            val intent = Intent(context, AskFloorPriceNewActivity::class.java)
            intent.putExtra(KEY_CAR_ID, carId)
            intent.putExtra(KEY_TYPE, askType)
            intent.putExtra(KEY_ORDER_TYPE, orderType)

            intent.putExtra("SOURCE_FLAG", sourceFlag)

            if (refer != null) intent.putExtra("refer", refer)

            if (position >= 0) intent.putExtra("pos", position)
            context.startActivity(intent)
        }
    }


    // Callback for requests whose result is not used
    private fun ignoredResultCallback(): Callback<BaseResponse> = object : Callback<BaseResponse> {
        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        }

        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        }
    }

    // Replaces any focus handling of the two fields with a no-op listener
    private fun clearFocusHandling(first: View, second: View) {
        first.setOnFocusChangeListener { _, _ -> }
        second.setOnFocusChangeListener { _, _ -> }
    }

    // Dismisses the dialog before forwarding the click
    private fun dismissThenClick(dialog: Dialog, listener: View.OnClickListener?) =
        View.OnClickListener { view ->
            dialog.dismiss()
            // With a null listener the click only dismisses the dialog.
            listener?.onClick(view)
        }
}
