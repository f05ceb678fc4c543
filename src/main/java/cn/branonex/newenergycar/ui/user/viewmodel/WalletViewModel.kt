/*
 * Uses the same trigger pattern as the task data: refresh() fires requestTrigger, switchMap calls
 * repository.load() again, and each non-null data value is copied into balance.
 */
package cn.branonex.newenergycar.ui.user.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.model.wallet.WalletInfo
import cn.branonex.newenergycar.ui.user.wallet2.WalletBalance

class WalletViewModel : ViewModel() {

    private val repository = WalletBalance()

    private val requestTrigger = MutableLiveData<Unit>()

    val balance = MediatorLiveData<WalletInfo>()

    init {
        balance.addSource(Transformations.switchMap(requestTrigger) { repository.load() }) {
            // Emissions without data leave the previous balance unchanged.
            it?.data?.let {
                balance.value = it
            }
        }
    }

    fun refresh() {
        requestTrigger.value = null
    }
}
