/*
 * Fetches the user's favorite cars from the network for a car id. Each id posted through setCarId
 * makes favoriteCar switch to a new enqueued call of pageSize items.
 */
package cn.branonex.newenergycar.viewmodel.car

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.browsing.FavoriteCar
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import com.dratetia.support.cldata.ApiFactory

class FavoriteCarViewModel : ViewModel() {

    /**
     * Nullable id, passed unchanged to getMyFavoriteCar.
     */
    private val carId = MutableLiveData<String?>()
    val pageSize = 10

    /**
     * Each new carId builds a fresh CallLiveData, and the earlier call's results are no longer
     * observed.
     */
    val favoriteCar: LiveData<ResultWrapper<DataResponse<FavoriteCar>, NetworkState>> =
        Transformations.switchMap(carId) {
            requestFavorite(it)
        }

    fun setCarId(carId: String?) {
        // There is no duplicate check, so posting the same id again sends the request again.
        this.carId.postValue(carId)
    }

    /**
     * The call is enqueued before it is returned, so the request starts even before anything
     * observes it.
     */
    private fun requestFavorite(carId: String?): CallLiveData<DataResponse<FavoriteCar>> {
        val call = ApiFactory.create(ApiService::class.java).getMyFavoriteCar(carId, pageSize)
        val callLiveData = CallLiveData(call)
        callLiveData.enqueue()
        return callLiveData
    }
}
