/*
 * Provides a search-result tab bound to the parent fragment's SeriesSearchViewModel, so searches
 * the parent starts reach this page.
 */
package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.ui.main.search.viewmodel.BaseSearchViewModel
import cn.branonex.newenergycar.ui.main.search.viewmodel.SeriesSearchViewModel

class InfoTabFragment : BaseSearchResultFragment() {

    companion object {
        fun newInstance(): InfoTabFragment {
            val args = Bundle()

            val fragment = InfoTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModel(): BaseSearchViewModel {
        // Throws when this fragment has no parent fragment, for example if it is attached directly
        // to an activity.
        return ViewModelProviders.of(parentFragment!!).get(SeriesSearchViewModel::class.java)
    }
}
