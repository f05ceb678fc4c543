/*
 * Provides a search-result tab bound to the parent fragment's CarSearchViewModel instead of one of
 * its own.
 */
package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.ui.main.search.viewmodel.BaseSearchViewModel
import cn.branonex.newenergycar.ui.main.search.viewmodel.CarSearchViewModel

class CarTabFragment : BaseSearchResultFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CarTabFragment {
            val args = Bundle()

            val fragment = CarTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModel(): BaseSearchViewModel {
        // Throws when there is no parent fragment; otherwise it returns the instance already kept
        // in the parent's store, or creates it there.
        return ViewModelProviders.of(parentFragment!!).get(CarSearchViewModel::class.java)
    }

}
