/*
 * List screen for energy records that pairs EnergyDetail items with an EnergyRecordAdapter;
 * viewType is passed through and picks each value's sign and colour.
 */
package cn.branonex.newenergycar.ui.user.detail.fragment

import cn.branonex.newenergycar.model.wallet.EnergyDetail
import cn.branonex.newenergycar.ui.user.detail.adapter.EnergyRecordAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class EnergyListFragment(private val viewType: Int) : FragmentListAdapter() {

    init {
        register(EnergyDetail::class.java, EnergyRecordAdapter(viewType))
    }

}
