/*
 * Exposes one Retrofit Call as LiveData of ResultWrapper and runs it while observed. When the last
 * observer leaves, an in-flight call is canceled, and a clone of it is re-enqueued on the next
 * activation.
 */
package cn.branonex.newenergycar.extra.livedata

import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallLiveData<T>(private var call: Call<T>? = null,
                      private val refreshOnActive: Boolean = false)
    : MutableLiveData<ResultWrapper<T, NetworkState>>(), Callback<T> {

    private var inFlight = false
    private var resumeOnActive = false

    override fun onResponse(call: Call<T>?, response: Response<T>?) {
        // Drops callbacks from canceled calls, including the old call replaced by setCall.
        if (call?.isCanceled == true) return
        inFlight = false
        val data = response?.body()
        // A null body, such as from a non-2xx response, becomes Failed without a message.
        val state = if (data == null) NetworkState.Failed() else NetworkState.Idle
        setValue(ResultWrapper(data, state))
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        if (call?.isCanceled == true) return
        inFlight = false
        setValue(ResultWrapper(null, NetworkState.Failed(t?.message)))
    }

    fun enqueue(): CallLiveData<T> {
        // An already executed call is skipped, so refreshOnActive only sends a call that has not
        // run yet.
        call?.takeIf { !it.isCanceled && !it.isExecuted }?.let { inFlight = true; it.enqueue(this) }
        return this
    }

    override fun onActive() {
        val resume = resumeOnActive
        resumeOnActive = false
        if (resume) call = call?.clone()
        if (refreshOnActive || resume) {
            enqueue()
        }
    }

    override fun onInactive() {
        if (!hasObservers()) {
            // Read before cancelCall, which clears inFlight.
            resumeOnActive = inFlight
            cancelCall()
        }
    }

    fun setCall(call: Call<T>) {
        cancelCall()
        resumeOnActive = false

        this.call = call
    }

    fun cancelCall() {
        call?.takeIf { !it.isCanceled }?.cancel()
        inFlight = false
    }

}
