/*
 * Clears the cached sticky section headers whenever the observed adapter reports a full data
 * change, so the headers are drawn again.
 */
package cn.branonex.newenergycar.ui.cartype

import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

internal class StickyHeaderObserver(private val headerDecoration: StickyRecyclerHeadersDecoration) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        headerDecoration.invalidateHeaders()
    }
}
