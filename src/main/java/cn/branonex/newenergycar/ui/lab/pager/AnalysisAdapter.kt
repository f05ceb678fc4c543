/*
 * Builds a list adapter for mixed rows by pairing each model class with the delegate that draws
 * it. Summaries, banner responses, type heads and analysis items each get their own delegate, and
 * all four are registered once when the adapter is constructed.
 */
package cn.branonex.newenergycar.ui.lab.pager

import cn.branonex.newenergycar.model.lab.AnalysisItem
import cn.branonex.newenergycar.model.lab.AnalysisSummary
import cn.branonex.newenergycar.model.lab.TypeHead
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.ui.lab.adapter.ActionItemDelegate
import cn.branonex.newenergycar.ui.lab.adapter.LabArticleAdapter
import cn.branonex.newenergycar.ui.lab.adapter.SectionAdapter
import cn.branonex.newenergycar.ui.main.searchtags.CardPagerDelegate
import com.dratetia.support.cllistfragment.FragmentListAdapter

class AnalysisAdapter : FragmentListAdapter() {

    init {
        register(AnalysisSummary::class.java, ActionItemDelegate())
        register(MainBannerResponse::class.java, CardPagerDelegate())
        register(TypeHead::class.java, SectionAdapter())
        register(AnalysisItem::class.java, LabArticleAdapter())
    }
}
