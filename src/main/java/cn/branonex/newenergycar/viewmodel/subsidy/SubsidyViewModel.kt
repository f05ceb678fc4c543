/*
 * Carries the subsidy-reminder screen's server calls as LiveData. The two setters post a car style
 * id or a reminder flag, and each switchMap turns every posted value into a fresh, already
 * executed ApiRequest whose result reaches observers. postValue lets the setters run off the main
 * thread. A switchMap only builds its request while its output has an active observer.
 * configRequest is the exception: it is created once, when the view model is constructed.
 */
package cn.branonex.newenergycar.viewmodel.subsidy

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.request.ApiRequest
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.subsidy.SubsidyData
import cn.branonex.newenergycar.utils.device.DeviceHelper
import com.dratetia.support.cldata.ApiFactory

/**
 * 补贴资格通知
 */
class SubsidyViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * 品牌车系id
     */
    private val carStyleIdData = MutableLiveData<String>()

    /**
     * 补贴提醒是否开启
     */
    private val subsidyEnabled = MutableLiveData<Boolean>()

    /**
     * Built once at construction, unlike the two switchMap requests, which are rebuilt for each
     * posted value.
     */
    val configRequest = ApiRequest(ApiFactory.create(ApiService::class.java).getConfig(), true)

    fun setCarStyleId(carStyleId: String) {
        carStyleIdData.postValue(carStyleId)
    }

    fun setSubsidyEnabled(enable: Boolean) {
        subsidyEnabled.postValue(enable)
    }

    /**
     * The flag is sent as a string. For example, setSubsidyEnabled(true) builds a request with
     * "1", and false builds one with "0".
     */
    val subsidyState = Transformations.switchMap(subsidyEnabled) { enable ->
        buildSubsidyStateRequest(if (enable) "1" else "0")
    }

    val subsidyDetail = Transformations.switchMap(carStyleIdData) { carStyleId ->
        buildSubsidyDetailRequest(carStyleId)
    }

    //补贴详情
    private fun buildSubsidyDetailRequest(carStyleId: String): ApiRequest<DataResponse<SubsidyData>> {
        // The device id is read again for every detail request and sent together with the car
        // style id.
        val deviceId = DeviceHelper.getDeviceId(application)

        return ApiRequest(ApiFactory.create(ApiService::class.java).getSubsidyDetail(
                deviceId = deviceId,
                carStyleId = carStyleId
        )).execute()
    }

    //修改补贴提醒状态
    private fun buildSubsidyStateRequest(subscribe: String): ApiRequest<BaseResponse> {

        return ApiRequest(ApiFactory.create(ApiService::class.java).getSubsidyState(subscribe)).execute()
    }

}
