/*
 * Supplies four report tabs to a view pager: measured data, editor review, evaluation analysis and
 * evaluation breakdown. Fragments and titles sit in parallel arrays, so one position indexes both,
 * and the count comes from the fragments array.
 */
package cn.branonex.newenergycar.ui.lab.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.branonex.newenergycar.ui.lab.report.AnalysisFragment
import cn.branonex.newenergycar.ui.lab.report.BreakdownFragment
import cn.branonex.newenergycar.ui.lab.report.CommentFragment
import cn.branonex.newenergycar.ui.lab.report.MeasuredDataFragment

class ReportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Built together with the adapter, and getItem hands back these same instances; for example,
     * position 2 yields the analysis fragment.
     */
    private val fragments = arrayOf(
            MeasuredDataFragment.newInstance(),
            CommentFragment.newInstance(),
            AnalysisFragment.newInstance(),
            BreakdownFragment.newInstance()
    )

    /**
     * Must keep the same length and order as fragments, because getPageTitle indexes it with pager
     * positions without a bounds check.
     */
    private val titles = arrayOf("实测数据", "小编点评", "评测分析", "评测拆解")

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]


    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
