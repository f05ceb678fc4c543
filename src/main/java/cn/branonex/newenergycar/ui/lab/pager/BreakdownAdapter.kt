/*
 * Builds the list adapter that all four report fragments create. It pairs user comments, analysis
 * items, timeline entries and lab parameters each with its own delegate when the adapter is
 * constructed.
 */
package cn.branonex.newenergycar.ui.lab.pager

import cn.branonex.newenergycar.model.lab.AnalysisItem
import cn.branonex.newenergycar.model.lab.LabParams
import cn.branonex.newenergycar.model.lab.LabTimeLine
import cn.branonex.newenergycar.model.lab.UserComment
import cn.branonex.newenergycar.ui.lab.adapter.BannerItemDelegate
import cn.branonex.newenergycar.ui.lab.adapter.ExpertItemDelegate
import cn.branonex.newenergycar.ui.lab.adapter.LabArticleAdapter
import cn.branonex.newenergycar.ui.lab.adapter.ParamItemDelegate
import com.dratetia.support.cllistfragment.FragmentListAdapter

class BreakdownAdapter : FragmentListAdapter() {

    /**
     * Only these four model classes are registered here.
     */
    init {
        register(UserComment::class.java, ExpertItemDelegate())
        register(AnalysisItem::class.java, LabArticleAdapter())
        register(LabTimeLine::class.java, BannerItemDelegate())
        register(LabParams::class.java, ParamItemDelegate())
    }

}
