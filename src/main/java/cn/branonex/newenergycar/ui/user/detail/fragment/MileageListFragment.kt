/*
 * List screen for mileage records that pairs MileageDetail items with a MileageRecordAdapter;
 * unlike the energy list, it takes no type.
 */
package cn.branonex.newenergycar.ui.user.detail.fragment

import cn.branonex.newenergycar.model.wallet.MileageDetail
import cn.branonex.newenergycar.ui.user.detail.adapter.MileageRecordAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class MileageListFragment : FragmentListAdapter() {

    init {
        register(MileageDetail::class.java, MileageRecordAdapter())
    }
}
