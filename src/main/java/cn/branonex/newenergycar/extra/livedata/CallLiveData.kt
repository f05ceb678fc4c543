package cn.branonex.newenergycar.extra.livedata

import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import g.b
import g.d_2
import g.r

/**
 * Holds the outcome of one call as data plus NetworkState.
 */
class CallLiveData<T>(private var call: b<T>? = null,
                      private val refreshOnActive: Boolean = false)
    : MutableLiveData<ResultWrapper<T, NetworkState>>(), d_2<T> {

    /**
     * A null response, or a null value from it, becomes Failed with no message. setValue has to
     * run on the main thread.
     */
    override fun a(call: b<T>?, response: r<T>?) {
        val data = response?.a()
        val state = if (data == null) NetworkState.Failed() else NetworkState.Idle
        setValue(ResultWrapper(data, state))
    }

    override fun a(call: b<T>?, t: Throwable?) {
        setValue(ResultWrapper(null, NetworkState.Failed(t?.message)))
    }

    fun enqueue(): CallLiveData<T> {
        // Passed on only while neither isCanceled nor isExecuted is set, so a call that already
        // ran does nothing here until setCall supplies another.
        call?.takeIf { !it.isCanceled && !it.isExecuted }?.a(this)
        return this
    }

    override fun onActive() {
        if (refreshOnActive) {
            enqueue()
        }
    }

    override fun onInactive() {
        // Cancels only once the last observer has gone.
        if (!hasObservers()) {
            cancelCall()
        }
    }

    fun setCall(call: b<T>) {
        // The old call is stopped before the new one replaces it.
        cancelCall()

        this.call = call
    }

    fun cancelCall() {
        call?.takeIf { !it.isCanceled && !it.isExecuted }?.cancel()
    }

}
