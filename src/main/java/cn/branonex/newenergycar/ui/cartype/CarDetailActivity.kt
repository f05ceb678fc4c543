/*
 * Shows one car series: it reads a series id from the launching intent, fetches the series detail
 * for the current city and fills the header, the banner and one tab per model year. initViews runs
 * parseIntent, initToolbar, setupViews and then loadDetail, and that order matters because the
 * network callbacks write to lateinit views that only setupViews assigns. Shared state flows one
 * way: carDetail is set by a successful load, carModel arrives on EventBus, and the click handlers
 * only act once the values they need are non-null. Favorite toggling, the compare badge and city
 * changes all feed back into the same views.
 */
package cn.branonex.newenergycar.ui.cartype

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.branonex.baojia.ui.BaojiaContainerActivity
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.carcompare.CarCompareDao
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.event.SeriesEventMarker
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarDetailModel
import cn.branonex.newenergycar.model.car.CarTypeModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.ui.subsidy.SubsidyDetailFragment
import cn.branonex.newenergycar.utils.FlyAnimationUtils
import cn.branonex.newenergycar.utils.RecyclerViewFlingCarBehavior
import cn.branonex.newenergycar.utils.ToastUtils
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.utils.openBrowserFromActivity
import cn.branonex.newenergycar.utils.requireLogin
import cn.branonex.newenergycar.utils.showImage
import cn.branonex.newenergycar.utils.toJson2
import cn.branonex.newenergycar.utils.trackEventFromActivity
import com.dratetia.libraries.clinfo.widget.NoScrollViewPager

import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 车系详情页
 */
class CarDetailActivity:BaseActivity2(),View.OnClickListener,CarModelListFragment.CarModelClickListener{
    private lateinit var titleText:TextView//标题
    private lateinit var infoText:TextView//价格
    private lateinit var ivBanner:ImageView//头部大图
    private lateinit var lifeText:TextView//续航
    private lateinit var fastChargeText:TextView//快充
    private lateinit var slowChargeText:TextView//慢充
    private lateinit var qualityText:TextView//质保
    private lateinit var chargeFullText:TextView//电池容量
    private lateinit var speedText:TextView//加速
    private lateinit var atlasLayout:LinearLayout//精美图库
    private lateinit var infoLayout:LinearLayout//评测资讯
    private lateinit var configLayout:LinearLayout//参数配置
    private lateinit var subsidyLayout:LinearLayout//查询补贴
    private lateinit var ivFocus:TextView//是否关注
    private lateinit var forumLayout:LinearLayout//车系社区
    private lateinit var rootLayout:RelativeLayout//主布局
    private lateinit var pkLayout:RelativeLayout
    private lateinit var planText:TextView//评测方案
    private lateinit var loadingTips:LoadingDataTipsView
    private lateinit var lifeInfoText:TextView
    private lateinit var chargeInfoText:TextView
    private lateinit var fastInfoText:TextView
    private lateinit var qualityInfoText:TextView
    private lateinit var slowInfoText:TextView
    private lateinit var speedInfoText:TextView
    private lateinit var tabs:TabLayout
    private lateinit var viewPager:NoScrollViewPager
    /**
     * Bound to pkText in setupViews; it shows the row count from CarCompareDao, refreshed on
     * start, after the compare page returns and after a fly animation.
     */
    private var favoriteBadge:Badge?=null
    /**
     * Read from the "series_id" extra; while null, loadDetail and both favorite calls do nothing.
     */
    private var seriesId:String?=null
    /**
     * Set only by a successful detail response, so the banner, atlas, info, config and subsidy
     * clicks are ignored until the first load succeeds.
     */
    private var carDetail:CarDetailModel?=null
    private lateinit var content:CoordinatorLayout
    private lateinit var headLayout: AppBarLayout
    private lateinit var pkText:TextView//PK
    /**
     * brand and modelName are assigned before setYearMap runs, because DetailPagerAdapter passes
     * them to every CarModelListFragment it creates.
     */
    private var brand:String?=null
    private var modelName:String?=null
    private lateinit var menuLocation: MenuItem
    /**
     * Filled only by the CarTypeModel EventBus event; the subsidy click needs it together with
     * carDetail.
     */
    private var carModel:CarTypeModel?=null
    private lateinit var accessor:CarCompareDao
    /**
     * Taken from the detail header; the forum click is ignored while it is null.
     */
    private var forumLink:String?=null
    private lateinit var pagerAdapter:DetailPagerAdapter
    /**
     * Taken from the AppBarLayout's layout params, so the layout must give llHead a
     * RecyclerViewFlingCarBehavior or the cast in setupViews throws.
     */
    private lateinit var behavior: RecyclerViewFlingCarBehavior

    companion object {

        /**
         * Stores the id under "series_id", the key parseIntent reads back; a null id still opens
         * the screen, but nothing is loaded.
         */
        @JvmStatic
        fun launch(context: Context, id:String?){
            val intent=Intent(context,CarDetailActivity::class.java)
            intent.putExtra("series_id",id)
            context.startActivity(intent)
        }
    }
    private fun parseIntent(){
        intent?.let {
            seriesId=it.getStringExtra("series_id")
        }
    }
    /**
     * Requests the series detail with the city code from CityPrefs, so the same series can return
     * different prices per city. It runs at start, from each retry button and again after every
     * CityEvent; each retry first stops the loading view and then calls this method again.
     */
    private fun loadDetail(){
        seriesId?.let {
            getFeedService().getSeriesDetail(it,CityPrefs.getCityCode(this)).enqueue(object : Callback<DataResponse<CarDetailModel>> {
                // A failed call hides the content and offers a retry that repeats the whole
                // request.
                override fun onFailure(call: Call<DataResponse<CarDetailModel>>?, t: Throwable?) {
                    val state: NetworkState = NetworkState.Failed(t?.message ?: "服务器异常，无法获取数据")
                    if(state is NetworkState.Failed){
                        content.visibility=View.GONE
                        loadingTips.showRetry(object : LoadingDataTipsView.RetryListener{
                            override fun onRetry() {
                                loadingTips.stopLoading()
                                loadDetail()
                            }
                        })
                    }else{
                        loadingTips.showEmptyTip("暂无内容")
                    }
                }
                // A body with code 1 fills the screen; any other code hides the content behind a
                // retry view. A null body skips both and falls through to the code after the
                // return.
                override fun onResponse(call: Call<DataResponse<CarDetailModel>>?, response: Response<DataResponse<CarDetailModel>>?) {
                    response?.body()?.let {
                        if(it.code==1){
                            loadingTips.hideAlert()
                            content.visibility=View.VISIBLE
                            // brand and modelName must be set before setYearMap, because the
                            // adapter reads them while it builds the tab fragments.
                            it.data?.let { item->
                                brand=item.brand
                                modelName=item.model
                                setBanner(item)
                                setHeaderInfo(item)
                                setYearMap(item)
                                carDetail=item
                                // The Boolean tag under R.id.ivFocus records the favorite state;
                                // onClick reads it to choose between delete and add, and does
                                // nothing while the tag is still unset.
                                if(item.isFavorite){
                                    ivFocus.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_heart_red), null, null, null)
                                    ivFocus.text="已收藏"
                                    ivFocus.setTag(R.id.ivFocus,true)
                                }else{
                                    ivFocus.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_heart_out_line), null, null, null)
                                    ivFocus.text="收藏"
                                    ivFocus.setTag(R.id.ivFocus,false)
                                }
                            }
                        }else{
                            NetworkState.Failed(it.message?.let { msg->if(msg.isNotEmpty()) msg else null }
                                    ?:"服务器异常，无法获取数据")
                            content.visibility=View.GONE
                            loadingTips.showRetry(object :LoadingDataTipsView.RetryListener{
                                override fun onRetry() {
                                    loadingTips.stopLoading()
                                    loadDetail()
                                }
                            })
                        }
                        // Leaves the callback so the null-body branch below runs only when body()
                        // returned null.
                        return
                    }
                    // Reached only for a null body; Running is not Failed, so the empty tip is
                    // shown.
                    val state: NetworkState = NetworkState.Running
                    if(state is NetworkState.Failed){
                        content.visibility=View.GONE
                        loadingTips.showRetry(object : LoadingDataTipsView.RetryListener{
                            override fun onRetry() {
                                loadingTips.stopLoading()
                                loadDetail()
                            }
                        })
                    }else{
                        loadingTips.showEmptyTip("暂无内容")
                    }
                }
            })
        }
    }
    /**
     * Adds a custom centred title view that holds titleText and infoText, and shows the stored
     * city name as the location menu title; tapping the title opens the city list.
     */
    private fun initToolbar(){
        val view=View.inflate(this, R.layout.layout_car_toolbar_title, null)
        toolbar.addCustomView(view, Gravity.CENTER)
        titleText=view.findViewById(R.id.tvTitle)
        infoText=view.findViewById(R.id.tvInfo)
        toolbar.inflateMenu(R.menu.menu_location)
        menuLocation=toolbar.menu.findItem(R.id.menu_location)
        menuLocation.title=CityPrefs.getCityName(this)
        menuLocation.setOnMenuItemClickListener{
            CityListActivity.launchSelected(this)
            false
        }
    }
    /**
     * Registers this activity with EventBus, which is undone in onDestroy, then looks up every
     * view and wires the pager, the tabs, the badge and the click listeners.
     */
    private fun setupViews(){
        EventBus.getDefault().register(this)
        accessor= CarCompareDao(application)
        ivFocus=findViewById(R.id.ivFocus)
        loadingTips=findViewById(R.id.loading)
        ivBanner=findViewById(R.id.ivBanner)
        // Height follows a 9:16 ratio of the screen width, e.g. a 1080 px screen gives a 607 px
        // banner.
        ivBanner.layoutParams.height=(screenWidth*9/16f).toInt()
        lifeText=findViewById(R.id.tvLife)
        fastChargeText=findViewById(R.id.tvFastCharge)
        slowChargeText=findViewById(R.id.tvSlowCharge)
        qualityText=findViewById(R.id.tvQuality)
        chargeFullText=findViewById(R.id.tvChargeFull)
        speedText=findViewById(R.id.tvSpeed)
        atlasLayout=findViewById(R.id.llAtlas)
        infoLayout=findViewById(R.id.llInfo)
        configLayout=findViewById(R.id.llConfig)
        subsidyLayout=findViewById(R.id.llSubsidy)
        forumLayout=findViewById(R.id.llForum)
        pkLayout=findViewById(R.id.rlPk)
        tabs=findViewById(R.id.tabs)
        headLayout=findViewById(R.id.llHead)
        // The behavior is kept so that DetailPagerAdapter can point its scroll listener at
        // whichever fragment is current.
        val layoutParams=headLayout.layoutParams as CoordinatorLayout.LayoutParams
        behavior= layoutParams.behavior as RecyclerViewFlingCarBehavior
        content=findViewById(R.id.content)
        viewPager=findViewById(R.id.viewPager)
        pkText=findViewById(R.id.tvPk)
        lifeInfoText=findViewById(R.id.tvLifeInfo)
        chargeInfoText=findViewById(R.id.tvChargeInfo)
        fastInfoText=findViewById(R.id.tvFastInfo)
        qualityInfoText=findViewById(R.id.tvQualityInfo)
        slowInfoText=findViewById(R.id.tvSlowInfo)
        speedInfoText=findViewById(R.id.tvSpeedInfo)
        planText=findViewById(R.id.tvPlan)
        // The badge starts at 0 and is corrected a few lines later by updateBadge with the stored
        // count.
        favoriteBadge= QBadgeView(this).apply {
            bindTarget(pkText)
            setBadgeTextSize(10f,true)
            setShowShadow(false)
            setBadgeNumber(0)
        }
        rootLayout=findViewById(R.id.rlView)
        // The adapter starts with an empty year map, so the pager shows no tabs until setYearMap
        // fills it.
        pagerAdapter= DetailPagerAdapter(supportFragmentManager)
        viewPager.adapter=pagerAdapter
        tabs.setupWithViewPager(viewPager)
        updateBadge(accessor.getCount())
        atlasLayout.setOnClickListener(this)
        infoLayout.setOnClickListener(this)
        configLayout.setOnClickListener(this)
        subsidyLayout.setOnClickListener(this)
        ivFocus.setOnClickListener(this)
        forumLayout.setOnClickListener(this)
        pkLayout.setOnClickListener(this)
        ivBanner.setOnClickListener(this)
        lifeInfoText.setOnClickListener(this)
        chargeInfoText.setOnClickListener(this)
        fastInfoText.setOnClickListener(this)
        qualityInfoText.setOnClickListener(this)
        slowInfoText.setOnClickListener(this)
        speedInfoText.setOnClickListener(this)
    }

    /**
     * Request code 1001 is the compare page launched from the PK button; on return the badge is
     * re-read and a SeriesEventMarker is posted so other subscribers can refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==1001 || requestCode==10002){
            updateBadge(accessor.getCount())
            EventBus.getDefault().post(SeriesEventMarker())
        }
    }
    override fun onClick(v: View?) {
        v?.let {
            when(it.id){
                R.id.llSubsidy->{//补贴
                    // Runs only when both carDetail and carModel are non-null; it passes the
                    // series model name and the selected car id to the subsidy page.
                    NullSafeUtils.letIfNotNull(carDetail,carModel){detail,model->
                        trackEventFromActivity(this,"260_car_detail","查询补贴")
                        val bundle=Bundle()
                        bundle.putString("car_series_name",detail.model)
                        bundle.putString("car_type_id",model.carId)
                        ContainerActivity.startFromActivity(this, SubsidyDetailFragment::class.java,bundle)
                    }
                }
                R.id.rlPk->{//车型pk
                    trackEventFromActivity(this,"260_car_detail","车型PK")
                    // Started for a result with 1001 so that onActivityResult refreshes the badge
                    // when the user comes back.
                    ContainerActivity.startFromActivity(this, CarTypeCompareFragment::class.java,requestCode = 1001)
                }
                R.id.ivFocus->{//收藏 | 取消收藏
                    trackEventFromActivity(this,"260_car_detail","收藏")
                    // A null tag means the detail has not loaded yet, so the click is ignored;
                    // otherwise requireLogin wraps the toggle.
                    val tag=ivFocus.getTag(R.id.ivFocus)
                    if(tag!=null){
                        val isFavorite=tag as Boolean
                        requireLogin(this){if(isFavorite){
                            seriesId?.let {
                                // Deleting the favorite flips the tag to false and restores the
                                // outline heart only when the response code is 1; every other
                                // outcome only shows a failure toast.
                                getFeedService().deleteFavoriteCar(it).enqueue(object : Callback<BaseResponse> {
                                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                                        NetworkState.Finished
                                        ToastUtils.showToast(this@CarDetailActivity,"取消收藏失败")
                                    }
                                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                                        response?.body()?.let { res->
                                            if(res.code==1){
                                                ToastUtils.showToast(this@CarDetailActivity,"取消收藏成功")
                                                ivFocus.setTag(R.id.ivFocus,false)
                                                ivFocus.text="收藏"
                                                ivFocus.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_heart_out_line), null, null, null)
                                            }else{
                                                NetworkState.Failed(res.message?.let {
                                                    if(it.isNotEmpty()){
                                                        it
                                                    }else{
                                                        null
                                                    }
                                                } ?:"服务器异常，无法获取数据")
                                                ToastUtils.showToast(this@CarDetailActivity,"取消收藏失败")
                                            }
                                        }?:let {
                                            NetworkState.Running
                                            ToastUtils.showToast(this@CarDetailActivity,"取消收藏失败")
                                        }
                                    }
                                })
                            }
                        }else{
                            seriesId?.let {
                                // The mirror of the delete path: a code of 1 sets the tag to true
                                // and shows the red heart.
                                getFeedService().addFavoriteCar(it).enqueue(object : Callback<BaseResponse> {
                                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                                        NetworkState.Finished
                                        ToastUtils.showToast(this@CarDetailActivity,"收藏失败")
                                    }
                                    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                                        response?.body()?.let { res->
                                            if(res.code==1){
                                                ToastUtils.showToast(this@CarDetailActivity,"收藏成功")
                                                ivFocus.setTag(R.id.ivFocus,true)
                                                ivFocus.text="已收藏"
                                                ivFocus.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_heart_red), null, null, null)
                                            }else{
                                                NetworkState.Failed(res.message?.let {  res-> if(res.isNotEmpty()) res else null} ?:"服务器异常，无法获取数据")
                                                ToastUtils.showToast(this@CarDetailActivity,"收藏失败")
                                            }
                                        }?:let {
                                            NetworkState.Running
                                            ToastUtils.showToast(this@CarDetailActivity,"收藏失败")
                                        }
                                    }
                                })
                            }
                        }}
                    }
                }
                // Opens the forum link from the detail header in a browser, and only once the
                // detail has provided one.
                R.id.llForum->{//车系论坛
                    forumLink?.let {
                        trackEventFromActivity(this, "260_car_detail","车系社区")
                        openBrowserFromActivity(this,it)
                    }
                }
                // Opens the same picture screen as the atlas entry, but without a tracking event;
                // carModel may still be null, so its car id is passed as nullable.
                R.id.ivBanner->{//头部大图
                    carDetail?.let {
                        CarPicActivity.start(this,it.serialId.toString(),it.model,carModel?.carId)
                    }
                }
                R.id.llAtlas->{//精美图集
                    carDetail?.let {
                        trackEventFromActivity(this, "260_car_detail","精美图集")
                        CarPicActivity.start(this,it.serialId.toString(),it.model,carModel?.carId)
                    }
                }
                R.id.llInfo->{//评测资讯
                    carDetail?.let {
                        trackEventFromActivity(this,"260_car_detail","评测资讯")
                        val bundle=Bundle()
                        bundle.putString("title", it.model)
                        bundle.putString("id", it.serialId.toString())
                        ContainerActivity.startFromActivity(this,CarReviewFragment::class.java,bundle)
                    }
                }
                R.id.llConfig->{//参数配置
                    carDetail?.let {
                        trackEventFromActivity(this,"260_car_detail","参数配置")
                        // Opens the parameter page for the whole series, since no single model is
                        // passed.
                        BaojiaContainerActivity.launchParamConfigPage(this,it.serialId.toString(),null)
                    }
                }
                // All six info labels open the same fixed page.
                R.id.tvLifeInfo,R.id.tvChargeInfo,R.id.tvQualityInfo,R.id.tvSlowInfo,R.id.tvFastInfo,R.id.tvSpeedInfo->{//续航资讯
                    openBrowserFromActivity(this,"https://links.example/url/pbkFFrwq")
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in setupViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A city change updates the menu title and reloads the detail, which rebuilds the tabs through
     * setYearMap and replaces the price for the new city.
     */
    @Subscribe
    fun onEvent(event:CityEvent){
        menuLocation.title=event.cityName
        loadDetail()
    }

    /**
     * Keeps the latest CarTypeModel posted on the bus; the subsidy entry uses its carId.
     */
    @Subscribe
    fun onEvent(model:CarTypeModel){
        carModel=model
    }

    /**
     * The view must be an ImageView or the cast throws; it flies toward pkText, and the badge
     * count is re-read 500 ms later, so it changes only after that delay.
     */
    override fun performClick(view: View) {
        FlyAnimationUtils.startFlyAnimation(view as ImageView,pkText,this,rootLayout,0.5f)
        handler.postDelayed({
            updateBadge(accessor.getCount())
        },500)
    }


    /**
     * The order is required: setupViews must assign the views and the adapter before loadDetail's
     * callbacks can use them.
     */
    override fun initViews() {
        parseIntent()
        initToolbar()
        setupViews()
        loadDetail()
    }
    /**
     * The badge is nullable, so a call before setupViews does nothing.
     */
    private fun updateBadge(i:Int){
        favoriteBadge?.setBadgeNumber(i)
    }

    /**
     * When the URL contains the "{0}" placeholder it is replaced with "8", so "a_{0}.jpg" becomes
     * "a_8.jpg"; an empty or placeholder-free URL is passed on unchanged.
     */
    private fun setBanner( car: CarDetailModel) {
        car.header?.let {
            ivBanner.showImage(if(!TextUtils.isEmpty(it.imageUrl) && it.imageUrl.contains("{0}")) it.imageUrl.replace("{0}","8") else it.imageUrl)
        }
    }

    /**
     * Each header value gets a unit suffix, so a mileage of 400 shows as "400公里". An isEvaluate of
     * 0 hides the plan entry; any other value shows it and opens header.link. The title is set
     * even when the header is null.
     */
    private fun setHeaderInfo(car: CarDetailModel) {
        car.header?.let {
            lifeText.text="${it.mileage}公里"
            fastChargeText.text="${it.fast}小时"
            slowChargeText.text="${it.normal}小时"
            qualityText.text="${it.batteryWarranty}年"
            chargeFullText.text="${it.batteryCapacity}度"
            infoText.text="补贴后价格 ${it.price}"
            speedText.text="${it.accelerate_time}秒"
            forumLink=it.forum_link
            if(it.isEvaluate==0){
                planText.visibility=View.GONE
            }else{
                planText.setOnClickListener{
                    openBrowserFromActivity(this,car.header.link)
                }
                planText.visibility=View.VISIBLE
            }
        }
        titleText.text=car.model
    }
    /**
     * Groups the year versions by "<year>款" in first-seen order behind a leading "全部" tab that
     * holds the full list. For example, versions from 2019, 2020 and 2019 give the tabs 全部 (3),
     * 2019款 (2) and 2020款 (1). Versions without marketAttribute appear only under 全部, and a null
     * yearVersion leaves the pager as it was.
     */
    private fun setYearMap(car: CarDetailModel) {
        val map=LinkedHashMap<String, MutableList<CarTypeModel>>()
        val map1=LinkedHashMap<String,List<CarTypeModel>>()
        car.yearVersion?.let {
            it.forEach { item->
                item.marketAttribute?.let { market->
                    if(map.containsKey("${market.year}款")){
                        map["${market.year}款"]?.apply {
                            add(item)
                        }
                    }else{
                        val list=mutableListOf<CarTypeModel>()
                        list.add(item)
                        map["${market.year}款"]=list
                    }
                }
            }
            map1["全部"]=it
            map1.putAll(map)
            pagerAdapter.setYearMap(map1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_detail
    }

    /**
     * Fragments are stored by tab title so that getItem and getItemId can look them up by position
     * through the ordered key set.
     */
    inner class DetailPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){
        private var yearMap:Map<String,List<CarTypeModel>> = mapOf()
        private val fragments=LinkedHashMap<String,Fragment>()
        /**
         * Builds a new fragment for each key and overwrites any old one with the same title. Only
         * while the map is still empty, which is only during the first call, does the first new
         * fragment become the behavior's scroll listener. Each fragment must implement
         * ScrollListener, or the cast throws.
         */
        fun setYearMap(map:Map<String,List<CarTypeModel>>){
            yearMap=map
            yearMap.keys.forEach {
                yearMap[it]?.let { models->
                    val fragment=CarModelListFragment.newInstance(models.toJson2(),brand,modelName)
                    if(fragments.isEmpty()){
                        behavior.setScrollListener(fragment as RecyclerViewFlingCarBehavior.ScrollListener)
                    }
                    fragments[it]=fragment
                }
            }
            notifyDataSetChanged()
        }
        /**
         * One page per key, so 全部 plus one page for each distinct year.
         */
        override fun getCount(): Int {
            return yearMap.keys.size
        }

        /**
         * Each requested fragment is registered as a page-change listener if it implements one,
         * and becomes the behavior's scroll listener. A position outside the keys yields a blank
         * Fragment.
         */
        override fun getItem(position: Int): Fragment {
            yearMap.keys.run {
                elementAtOrNull(position)?.let {
                    val fragment=fragments[it]
                    if(fragment is ViewPager.OnPageChangeListener){
                        viewPager.addOnPageChangeListener(fragment)
                    }
                    behavior.setScrollListener(fragment as RecyclerViewFlingCarBehavior.ScrollListener)
                    return fragment
                }
            }
            return Fragment()
        }

        /**
         * The title is the map key at that position, such as 全部 or 2020款.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            yearMap.keys.elementAtOrNull(position)
            return yearMap.keys.elementAtOrNull(position)
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged drop and re-request every page, so a
         * reload after a city change shows the new fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * FragmentPagerAdapter uses this id to name the fragment it keeps, so an id taken from the
         * instance identity gives rebuilt fragments new names instead of reusing the old ones; a
         * missing key falls back to the position.
         */
        override fun getItemId(position: Int): Long {
            return yearMap.keys.elementAtOrNull(position)?.let { System.identityHashCode(fragments[it]).toLong() } ?: position.toLong()
        }
    }
}
