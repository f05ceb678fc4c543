/*
 * Builds network requests for area data and city rankings through ApiFactory and wraps each one in
 * a new CallLiveData with the flag true. Nothing is cached, so every call creates a fresh service
 * and request.
 */
package cn.branonex.newenergycar.carinfo

import android.app.Application
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.city.AreaList
import cn.branonex.newenergycar.model.city.CarRankInfo
import cn.branonex.newenergycar.state.AppBaseViewModel
import com.dratetia.support.cldata.ApiFactory

class CarInfoRepository(app: Application) : AppBaseViewModel(app){

    private val application: Application = app

    fun getCarList(): CallLiveData<DataResponse<AreaList>> {
        return CallLiveData(ApiFactory.create(ApiService::class.java).getArea(Int.MAX_VALUE.toString()), true)
    }
    fun getRankInfo(): CallLiveData<CarRankInfo> {
        return CallLiveData(ApiFactory.create(ApiService::class.java).getCityRank(), true)
    }

}
