package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.ui.main.search.viewmodel.BaseSearchViewModel
import cn.branonex.newenergycar.ui.main.search.viewmodel.ShopSearchViewModel

class SearchResultFragment2 : BaseSearchResultFragment() {

    /**
     * Scoped to the parent fragment, so sibling fragments share one ShopSearchViewModel. This throws if
     * the fragment is not nested.
     */
    override fun createViewModel(): BaseSearchViewModel {
        return ViewModelProviders.of(parentFragment!!).get(ShopSearchViewModel::class.java)
    }

    companion object Factory {
        /**
         * The arguments are an empty bundle.
         */
        fun newInstance(): SearchResultFragment2 {
            val bundle = Bundle()
            val fragment = SearchResultFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

}
