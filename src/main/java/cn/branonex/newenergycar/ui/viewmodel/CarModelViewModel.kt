/*
 * Holds the car-browsing screen's data as LiveData and fills it from several sources. Two Retrofit
 * callback classes write the brand and model lists, loadGroupList and requestSeries publish
 * results wrapped with a NetworkState, and three triggers drive switchMap requests whose results
 * feed MediatorLiveData fields. The refresh methods only set a trigger; for the mediator fields
 * the request runs only while that field has an active observer. Results that are not Idle are
 * dropped for optionGroups and filterItems, so those fields keep their last good value.
 */
package cn.branonex.newenergycar.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarAdModel
import cn.branonex.newenergycar.model.car.CarTypeBrandModel
import cn.branonex.newenergycar.model.car.CarTypeBrandShowModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.model.car.JsonCarTypeData
import cn.branonex.newenergycar.model.main.MainHotCarModel
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.repository.ListRepository
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.location.CityPrefs
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.config.ConfigManager

class CarModelViewModel(app : Application) : AndroidViewModel(app) {

    private val repository = ListRepository()

    val groupListResult = MutableLiveData<ResultWrapper<DataResponse<List<CarTypeBrandModel>>, NetworkState>>()

    /**
     * Each id posted by requestSeries makes seriesResult switch to a new request for that id.
     */
    private val seriesIdTrigger = MutableLiveData<String>()

    val brandList = MutableLiveData<List<MainHotCarModel>>()

    val modelList = MutableLiveData<List<MainIconModel>>()

    val seriesResult: LiveData<ResultWrapper<DataResponse<JsonCarTypeData>, NetworkState>>

    /**
     * Its value is never read; setting it, even to null, is what fires the switchMap in init, and
     * optionTrigger and filterTrigger work the same way.
     */
    private val adsTrigger = MutableLiveData<CarAdModel>()

    val adsResult = MediatorLiveData<CarAdModel>()

    private val optionTrigger = MutableLiveData<Unit>()

    val optionGroups = MediatorLiveData<List<ConditionGroupModel>>()

    private val filterTrigger = MutableLiveData<Unit>()

    val filterItems = MediatorLiveData<List<CarTypeBrandShowModel>>()

    init {
        // switchMap stops forwarding the previous request's LiveData when a new id arrives, so a
        // late reply for an older id does not reach seriesResult.
        seriesResult = Transformations.switchMap(seriesIdTrigger) {
            createSeriesRequest(it)
        }

        // The loaded list replaces optionGroups only when the state is Idle and data is non-null;
        // other results leave the old list in place.
        optionGroups.addSource(Transformations.switchMap(optionTrigger) {
            repository.loadModels()
        }) {
            (it?.takeIf { it.state == NetworkState.Idle })?.data?.apply { optionGroups.value = this }
        }
        adsResult.addSource(Transformations.switchMap(adsTrigger) {
            loadAdsUrl()
        }) {
            // loadAdsUrl returns a LiveData with no value when no ad is configured, so this
            // observer may never run; the check also keeps a null from clearing the current ad.
            if (it != null) {
                adsResult.value = it
            }
        }

        filterItems.addSource(Transformations.switchMap(filterTrigger) {
            repository.loadItems()
        }) {
            (it?.takeIf { it.state == NetworkState.Idle })?.let {
                // Flattens brand, series and group into one row per group, each tagged with its
                // brand's spelling and name; for example, a brand with two series of three groups
                // each gives six rows, and a null seriesList or GroupList adds nothing at that
                // level.
                val data = arrayListOf<CarTypeBrandShowModel>()
                it.data?.let { list ->
                    list.forEach {
                        val spelling = it.spelling
                        val brand = it.name
                        it.seriesList?.let { list ->
                            list.forEach {
                                it.GroupList?.let { list ->
                                    list.forEach {
                                        data.add(CarTypeBrandShowModel(spelling, brand, it))
                                    }
                                }
                            }
                        }
                    }
                }
                filterItems.value = data
            }
        }
    }

    /**
     * Reads the ad JSON from ConfigManager synchronously and returns a LiveData that already holds
     * the ad; a missing value, an empty string or "0" all give a LiveData that never emits.
     */
    private fun loadAdsUrl() : MutableLiveData<CarAdModel> {
        val data = MutableLiveData<CarAdModel>()
        val configManager = ConfigManager.getInstance()
        val mAdsJson = configManager.getString("ev_car_host_ads_url")
        val targetJson = mAdsJson?.takeIf { it.isNotEmpty() && it != "0" }
        targetJson?.let {
            val ads = GsonUtils.getExclusionGson().fromJson(it, CarAdModel::class.java)
            data.value = ads
        }
        return data
    }

    fun refreshAds() {
        // null is enough, because setValue dispatches even null, and switchMap then runs
        // loadAdsUrl again.
        adsTrigger.value = null
    }

    fun refreshOptions() {
        optionTrigger.value = null
    }

    fun refreshFilters() {
        filterTrigger.value = null
    }

    /**
     * Sets viewModel.brandList only when the body's code equals expectedCode and its data is
     * non-null; a different code, a null body or a failure leaves brandList unchanged.
     * loadModelList uses it for the hot-cars call.
     */
    class CarSeriesCallback(
            private val expectedCode : Int,
            private val viewModel: CarModelViewModel
    ) : retrofit2.Callback<DataResponse<List<MainHotCarModel>>> {

        override fun onFailure(call: retrofit2.Call<DataResponse<List<MainHotCarModel>>>?, error: Throwable?) {
            NetworkState.Finished
        }

        override fun onResponse(call: retrofit2.Call<DataResponse<List<MainHotCarModel>>>?, response: retrofit2.Response<DataResponse<List<MainHotCarModel>>>?) {
            var status: NetworkState
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    body.data?.apply {
                        viewModel.brandList.value = this
                    }
                } else {
                    status = NetworkState.Failed(body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据")
                }
            } else {
                status = NetworkState.Running
            }
        }

    }

    /**
     * Handles responses the same way as CarSeriesCallback but writes to viewModel.modelList;
     * loadBrandList uses it for the home-icons call.
     */
    class CarTypeCallback(
            private val expectedCode: Int,
            private val viewModel : CarModelViewModel
    ) : retrofit2.Callback<DataResponse<List<MainIconModel>>> {

        override fun onFailure(call: retrofit2.Call<DataResponse<List<MainIconModel>>>?, error: Throwable?) {
            NetworkState.Finished
        }

        override fun onResponse(call: retrofit2.Call<DataResponse<List<MainIconModel>>>?, response: retrofit2.Response<DataResponse<List<MainIconModel>>>?) {
            var status: NetworkState
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    body.data?.apply {
                        viewModel.modelList.value = this
                    }
                } else {
                    status = NetworkState.Failed(body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据")
                }
            } else {
                status = NetworkState.Running
            }
        }

    }

    fun loadBrandList() {
        getFeedService().getHomeIcons(2).enqueue(CarTypeCallback(1, this))
    }

    fun loadModelList() {
        // The city code comes from CityPrefs for the application context, and a body code of 1
        // counts as success.
        getFeedService().getHotCars(CityPrefs.getCityCode(getApplication())).enqueue(CarSeriesCallback(1, this))
    }

    fun loadGroupList() {
        ApiFactory.create(ApiService::class.java).getBrandList().enqueue(object : retrofit2.Callback<DataResponse<List<CarTypeBrandModel>>> {
            override fun onFailure(call: retrofit2.Call<DataResponse<List<CarTypeBrandModel>>>?, error: Throwable?) {
                // An error result carries the throwable's message. A null response?.body() gives
                // Failed with no message. Anything else is passed through as Idle.
                groupListResult.value = ResultWrapper(null, NetworkState.Failed(error?.message))
            }

            // Unlike the two callback classes, this does not compare the code inside the body; any
            // non-null body is reported as Idle.
            override fun onResponse(call: retrofit2.Call<DataResponse<List<CarTypeBrandModel>>>?, response: retrofit2.Response<DataResponse<List<CarTypeBrandModel>>>?) {
                groupListResult.value = if (response?.body() == null) {
                    ResultWrapper(null, NetworkState.Failed())
                } else {
                    ResultWrapper(response.body(), NetworkState.Idle)
                }
            }
        })
    }

    fun requestSeries(seriesId: String) {
        // postValue can be called from any thread; if several calls arrive before the main thread
        // runs, only the last id is kept.
        seriesIdTrigger.postValue(seriesId)
    }

    private fun createSeriesRequest(seriesId: String): CallLiveData<DataResponse<JsonCarTypeData>> {
        val item = ApiFactory.create(ApiService::class.java).getCarInfoAndList(seriesId)
        // enqueue is called here, before switchMap attaches an observer to the returned LiveData.
        val liveData = cn.branonex.newenergycar.extra.livedata.CallLiveData(item)
        liveData.enqueue()
        return liveData
    }

    override fun onCleared() {}
}
