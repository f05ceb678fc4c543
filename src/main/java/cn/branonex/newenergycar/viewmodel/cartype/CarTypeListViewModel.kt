/*
 * Backs car type screens with LiveData fields, each filled from a network call. The load methods
 * and setSeriesId are separate entry points, so callers observe a field and then trigger its load.
 * Each load enqueues one call, and its callback wraps the response body or the failure for that
 * one field. Series ids feed a switchMap that turns each id into a detail request. Main and sub
 * type lists come through two nested callback classes, which check the response code before
 * passing data on.
 */
package cn.branonex.newenergycar.viewmodel.cartype

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.extra.network.ApiRequest
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarBrand
import cn.branonex.newenergycar.model.car.CarModel
import cn.branonex.newenergycar.model.car.CarType
import cn.branonex.newenergycar.model.car.CarTypeDetail
import cn.branonex.newenergycar.model.main.MainType
import cn.branonex.newenergycar.model.main.SubType
import cn.branonex.newenergycar.state.ErrorInfo
import cn.branonex.newenergycar.state.Resource
import cn.branonex.newenergycar.utils.RequestManager
import cn.branonex.newenergycar.utils.helper.DeviceHelper
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarTypeListViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * Private source of series ids. Only setSeriesId writes it, and conditions is derived from it.
     */
    private val seriesId = MutableLiveData<String>()

    /**
     * Each Resource pairs a response body, or null, with an ErrorInfo that tells Success from
     * ThrowableError. carModels and configs follow the same pattern.
     */
    val carTypes = MutableLiveData<Resource<DataResponse<List<CarType>>, ErrorInfo>>()

    val carModels = MutableLiveData<Resource<DataResponse<List<CarModel>>, ErrorInfo>>()

    val configs = MutableLiveData<Resource<DataResponse<List<CarBrand>>, ErrorInfo>>()

    // Starts a new detail request each time a series id is set
    val conditions = Transformations.switchMap(seriesId, {
        return@switchMap fetchDetail(it)
    })

    /**
     * These hold plain lists with no error state. They change only on a response whose code
     * matches and whose data is present, so a failure leaves the last value in place.
     */
    val mainTypes = MutableLiveData<List<MainType>>()

    val subTypes = MutableLiveData<List<SubType>>()

    fun loadMainTypes() {
        // The expected code 1 is handed to the callback, and a body with any other code is not
        // passed on.
        RequestManager.api().getMainTypes(DeviceHelper.getDeviceParam(getApplication<Application>())).enqueue(MainTypeCallback(1, this))
    }

    fun loadSubTypes() {
        RequestManager.api().getSubTypes(2).enqueue(SubTypeCallback(1, this))
    }

    fun loadConfigs() {
        ApiFactory.create(ApiService::class.java).getCarBrands().enqueue(object : Callback<DataResponse<List<CarBrand>>> {
            override fun onFailure(call: Call<DataResponse<List<CarBrand>>>?, t: Throwable?) {
                // A transport failure keeps its throwable in the error, so observers can inspect
                // the cause.
                configs.b(Resource(null, ErrorInfo.ThrowableError(t)))
            }

            override fun onResponse(call: Call<DataResponse<List<CarBrand>>>?, response: Response<DataResponse<List<CarBrand>>>?) {
                val brands = response?.body()
                // Retrofit gives a null body for non-2xx responses. That case yields a
                // ThrowableError made without a throwable, so observers see neither data nor
                // cause.
                if (brands == null) {
                    configs.b(Resource(null, ErrorInfo.ThrowableError()))
                } else {
                    configs.b(Resource(brands, ErrorInfo.Success))
                }
            }
        })
    }

    fun loadCarTypes() {
        ApiFactory.create(ApiService::class.java).getCarTypes().enqueue(object : Callback<DataResponse<List<CarType>>> {
            override fun onFailure(call: Call<DataResponse<List<CarType>>>?, t: Throwable?) {
                carTypes.b(Resource(null, ErrorInfo.ThrowableError(t)))
            }

            override fun onResponse(call: Call<DataResponse<List<CarType>>>?, response: Response<DataResponse<List<CarType>>>?) {
                val data = response?.body()
                if (data == null) {
                    // The same null-body rule applies here: there is no data and the error has no
                    // throwable.
                    carTypes.b(Resource(null, ErrorInfo.ThrowableError()))
                } else {
                    carTypes.b(Resource(data, ErrorInfo.Success))
                }
            }

        })
    }

    /**
     * With a null seriesId nothing is requested, and carModels keeps its last value.
     */
    fun loadCarModels(seriesId: String?) {
        if (seriesId != null) {
            ApiFactory.create(ApiService::class.java).getCarModels(seriesId).enqueue(object : Callback<DataResponse<List<CarModel>>> {
                override fun onFailure(call: Call<DataResponse<List<CarModel>>>?, t: Throwable?) {
                    carModels.b(Resource(null, ErrorInfo.ThrowableError(t)))
                }

                override fun onResponse(call: Call<DataResponse<List<CarModel>>>?, response: Response<DataResponse<List<CarModel>>>?) {
                    val models = response?.body()
                    if (models == null) {
                        carModels.b(Resource(null, ErrorInfo.ThrowableError()))
                    } else {
                        carModels.b(Resource(models, ErrorInfo.Success))
                    }
                }

            })
        }
    }

    /**
     * conditions is derived from the seriesId field written here, so this is the only way to start
     * a detail request.
     */
    fun setSeriesId(seriesId: String) {
        this.seriesId.a(seriesId)
    }

    /**
     * Builds the detail call and returns the ApiRequest from load(). As the switchMap result, this
     * returned object is what conditions observes.
     */
    private fun fetchDetail(seriesId: String): ApiRequest<DataResponse<CarTypeDetail>> {
        val call = ApiFactory.create(ApiService::class.java).getCarTypeDetail(seriesId)
        return ApiRequest(call).load()
    }

    override fun onCleared() {
    }

    /**
     * Compares each response body's code with the one given at construction, and holds the view
     * model so it can write mainTypes.
     */
    class MainTypeCallback(private val code: Int, private val model: CarTypeListViewModel) : Callback<DataResponse<List<MainType>>> {
        override fun onFailure(call: Call<DataResponse<List<MainType>>>?, t: Throwable?) {
            ErrorInfo.ThrowableError(t)
        }

        override fun onResponse(call: Call<DataResponse<List<MainType>>>?, response: Response<DataResponse<List<MainType>>>?) {
            val data = response?.body()
            if (data != null) {
                // Example with code 1: a body with code 1 and a non-null list reaches mainTypes. A
                // body with code 0, or with code 1 and null data, leaves mainTypes unchanged.
                if (data.code == code) {
                    if (data.data != null) {
                        model.mainTypes.b(data.data)
                    }
                } else {
                    ErrorInfo.Failure
                }
            } else {
                ErrorInfo.Failure
            }
        }
    }

    /**
     * Applies the same code and null-data checks as MainTypeCallback, but writes subTypes instead.
     */
    class SubTypeCallback(private val code: Int, private val model: CarTypeListViewModel) : Callback<DataResponse<List<SubType>>> {
        override fun onFailure(call: Call<DataResponse<List<SubType>>>?, t: Throwable?) {
            ErrorInfo.ThrowableError(t)
        }

        override fun onResponse(call: Call<DataResponse<List<SubType>>>?, response: Response<DataResponse<List<SubType>>>?) {
            val data = response?.body()
            if (data != null) {
                if (data.code == code) {
                    if (data.data != null) {
                        model.subTypes.b(data.data)
                    }
                } else {
                    ErrorInfo.Failure
                }
            } else {
                ErrorInfo.Failure
            }
        }
    }
}
