/*
 * Tracks the device's city for a header view. startLocating marks the shared cityInfo model as
 * locating, then the location callback overwrites its code and name with the fix or with a failure
 * marker, and every change is posted through cityLiveData. updateCityInfo only edits an existing
 * cityInfo, so setLocating must run first for the posts to carry a model. The rank and car-list
 * requests are taken from the repository once, when the view model is built.
 */
package cn.branonex.newenergycar.location

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.city.AreaList
import cn.branonex.newenergycar.model.city.CarRankInfo
import cn.branonex.newenergycar.model.city.City
import cn.branonex.newenergycar.model.city.CityHeaderModel
import cn.branonex.newenergycar.carinfo.CarInfoRepository
import com.amap.api.location.AMapLocation
import com.dratetia.support.location.LocationManager2

class LocationViewModel(app: Application) : AndroidViewModel(app) {

    private var locationClient: LocationManager2? = null
    private var cityInfo: CityHeaderModel? = null
    private val application = app
    private val serviceLazy = lazy { CarInfoRepository(application) }

    /**
     * serviceLazy is declared above, so it already exists when these initializers call getService
     * and first create the repository.
     */
    private val cityResult: CallLiveData<CarRankInfo> = getService().getRankInfo()
    private val cityLiveData: MutableLiveData<CityHeaderModel> = MutableLiveData()
    private val locationResult: CallLiveData<DataResponse<AreaList>> =
        getService().getCarList()


    fun getLocationResult() = locationResult
    fun getCityResult() =  cityResult
    fun getCityLiveData() = cityLiveData

    fun startLocating() {
        // Skips re-posting the locating text when the model already shows the locating code.
        if(cityInfo?.data?.cityCode!= TAG_LOCATING) {
            updateCityInfo(TAG_LOCATING, "定位中...")
        }
        locationClient = LocationManager2.getInstance(application)
        locationClient!!.addCallback(object : LocationManager2.LocationCallback {
            override fun onLocation(gcjLatLng: AMapLocation) {
                val cityCode = gcjLatLng.cityCode
                // Drop the trailing "市" suffix from the city name
                val city = gcjLatLng.city?.let {
                    if (it.endsWith("市")) {
                        // Drops the last character only when it is 市, e.g. "深圳市"
                        // becomes "深圳".
                        it.replaceRange((it.lastIndex), (it.lastIndex + 1), "")
                    } else {
                        it
                    }
                }
                updateCityInfo(cityCode, city)
            }

            override fun onFailure() {
                updateCityInfo(TAG_FAILED, "定位失败，点击重试")
            }
        })
        locationClient!!.startLocation()
    }

    fun setLocating() {
        cityInfo = CityHeaderModel(
            City(
                cityCode = TAG_LOCATING, cityName = "定位中...", py = null
            )
        )
        cityLiveData.value = cityInfo
    }

    override fun onCleared() {
        // Resets the location client obtained in startLocating when the view model is cleared.
        locationClient?.reset()
    }

    private fun updateCityInfo(cityCode: String, cityName: String?) {
        cityInfo?.data?.cityCode = cityCode
        cityInfo?.data?.cityName = cityName
        // Uses postValue rather than value, so the location callbacks may call this from any
        // thread; with a null cityInfo it posts null.
        cityLiveData.postValue(cityInfo)
    }

    private fun getService(): CarInfoRepository {
        return serviceLazy.value
    }

    companion object {
        /**
         * Sentinel codes stored in cityCode to mark the locating and failed states in place of a
         * real city code.
         */
        const val TAG_LOCATING = "-2"
        const val TAG_FAILED = "-1"
    }
}
