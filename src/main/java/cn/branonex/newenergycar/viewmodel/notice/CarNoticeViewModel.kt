/*
 * Backs a notice screen with three network requests: a config call built when the view model is
 * created, a notice on/off switch, and a subsidy calculation for a car style. setStatFlag and
 * setCarStyleId post inputs that switchMap turns into new enqueued calls, exposed as notice and
 * subsidy. The subsidy request also sends the city code stored in CityPrefs.
 */
package cn.branonex.newenergycar.viewmodel.notice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.subsidy.SubsidyResult
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.utils.location.CityPrefs
import com.dratetia.support.cldata.ApiFactory

class CarNoticeViewModel(private val app: Application) : AndroidViewModel(app) {

    private val carStyleId = MutableLiveData<String>()
    private val statFlag = MutableLiveData<Boolean>()

    /**
     * Built once at construction, unlike the other two requests, which are rebuilt for each input.
     */
    val configRequest = CallLiveData(
        ApiFactory.create(ApiService::class.java).isNoticeEnabled(),
        true
    )

    /**
     * Maps the flag to a string code, so setStatFlag(true) sends switchNotice("1") and false sends
     * "0".
     */
    val notice: LiveData<ResultWrapper<BaseResponse, NetworkState>> =
        Transformations.switchMap(statFlag) {
            val stat = if (it) "1" else "0"
            requestNoticeStat(stat)
        }

    /**
     * Each posted style id starts a new subsidy call, and results from the previous call are no
     * longer observed.
     */
    val subsidy: LiveData<ResultWrapper<DataResponse<SubsidyResult>, NetworkState>> =
        Transformations.switchMap(carStyleId) {
            requestSubsidy(it)
        }

    fun setStatFlag(isOpen: Boolean) {
        // postValue lets this be called from any thread; the request starts on a later main-thread
        // pass.
        statFlag.postValue(isOpen)
    }

    fun setCarStyleId(carStyleId: String) {
        this.carStyleId.postValue(carStyleId)
    }

    private fun requestNoticeStat(stat: String): CallLiveData<BaseResponse> {
        val call = ApiFactory.create(ApiService::class.java).switchNotice(stat)
        val callLiveData = CallLiveData(call)
        callLiveData.enqueue()
        return callLiveData
    }

    private fun requestSubsidy(carStyleId: String): CallLiveData<DataResponse<SubsidyResult>> {
        // The city code is read at request time, so a city change affects only subsidy requests
        // made after it.
        val cityCode = CityPrefs.getCityCode(app)
        val call = ApiFactory.create(ApiService::class.java).calculateStyleSubsidy(cityCode, carStyleId)
        val callLiveData = CallLiveData(call)
        callLiveData.enqueue()
        return callLiveData
    }
}
