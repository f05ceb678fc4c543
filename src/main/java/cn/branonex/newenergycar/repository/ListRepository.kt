/*
 * Loads the brand-and-series list and the quick-config condition groups from the feed service and
 * reports each through a LiveData of Resource. Each load makes a fresh MutableLiveData and passes
 * it as both the status and the success target of its callback, so one observer sees either the
 * data or a state. Both callbacks apply the same rules: a body code of 1 yields the data, any
 * other code yields Failed with the server message or a fallback text, and a call failure yields
 * Finished.
 */
package cn.branonex.newenergycar.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.extra.state.Result
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarTypeBrandListModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.getFeedService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListRepository : Result() {

    fun loadItems(): LiveData<Resource<List<CarTypeBrandListModel>>> {
        val data1 = MutableLiveData<Resource<List<CarTypeBrandListModel>>>()
        // The 1 passed here is the body code that the callback treats as success.
        getFeedService()
            .getBrandAndSeries()
            .enqueue(ItemListCallback(1, data1, data1))
        return data1
    }

    fun loadModels(): LiveData<Resource<List<ConditionGroupModel>>> {
        val data1 = MutableLiveData<Resource<List<ConditionGroupModel>>>()
        getFeedService()
            .getQuickConfig()
            .enqueue(ModelListCallback(1, data1, data1))
        return data1
    }

    /**
     * Status and data targets are separate parameters, though both loads pass the same LiveData
     * for each.
     */
    class ModelListCallback(
        private val code: Int,
        private val statusData: MutableLiveData<Resource<List<ConditionGroupModel>>>,
        private val successData: MutableLiveData<Resource<List<ConditionGroupModel>>>
    ): Callback<DataResponse<List<ConditionGroupModel>>> {

        override fun onFailure(call: Call<DataResponse<List<ConditionGroupModel>>>?, t: Throwable?) {
            // A network or conversion failure reports Finished, not Failed, so observers get no
            // error text.
            statusData.value = Resource.ofState(NetworkState.Finished)
        }

        override fun onResponse(
            call: Call<DataResponse<List<ConditionGroupModel>>>?,
            response: Response<DataResponse<List<ConditionGroupModel>>>?
        ) {
            val body = response?.body()

            if (body != null) {
                // Example: a body with code 1 publishes Resource.ofData with its data; a body with
                // code 0 and a null or empty message publishes Failed with the fallback text.
                if (body.code == code) {
                    val data = body as DataResponse<List<ConditionGroupModel>>
                    successData.value = Resource.ofData(data.data)
                } else {
                    statusData.value = Resource.ofState(
                        NetworkState.Failed(
                            body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                        )
                    )
                }
            } else {
                // A response without a body publishes Failed with the fallback text.
                statusData.value = Resource.ofState(NetworkState.Failed("服务器异常，无法获取数据"))
            }
        }
    }

    class ItemListCallback(
        private val code: Int,
        private val statusData: MutableLiveData<Resource<List<CarTypeBrandListModel>>>,
        private val successData: MutableLiveData<Resource<List<CarTypeBrandListModel>>>
    ): Callback<DataResponse<List<CarTypeBrandListModel>>> {
        override fun onFailure(call: Call<DataResponse<List<CarTypeBrandListModel>>>?, t: Throwable?) {
            // As in ModelListCallback, a failed call ends in Finished with no message.
            statusData.value = Resource.ofState(NetworkState.Finished)
        }

        override fun onResponse(
            call: Call<DataResponse<List<CarTypeBrandListModel>>>?,
            response: Response<DataResponse<List<CarTypeBrandListModel>>>?
        ) {
            val body = response?.body()

            if (body != null) {
                if (body.code == code) {
                    val data = body as DataResponse<List<CarTypeBrandListModel>>
                    successData.value = Resource.ofData(data.data)
                } else {
                    statusData.value = Resource.ofState(
                        NetworkState.Failed(
                            body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                        )
                    )
                }
            } else {
                // A null body, which Retrofit gives for non-2xx responses, is treated like a
                // server error.
                statusData.value = Resource.ofState(NetworkState.Failed("服务器异常，无法获取数据"))
            }
        }

    }
}
