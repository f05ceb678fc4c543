/*
 * Builds the main screen's banner and icon-grid sections by registering BannerDelegate for
 * MainBannerResponse items and IconGridDelegate for MainIconResponse items with
 * FragmentListAdapter.
 */
package cn.branonex.newenergycar.ui.main.home

import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.model.main.MainIconResponse
import cn.branonex.newenergycar.ui.main.searchtags.BannerDelegate
import cn.branonex.newenergycar.ui.main.searchtags.IconGridDelegate
import com.dratetia.support.cllistfragment.FragmentListAdapter

class MainListAdapter : FragmentListAdapter() {

    init {
        register(MainBannerResponse::class.java,BannerDelegate())
        register(MainIconResponse::class.java,IconGridDelegate())
    }

}
