/*
 * Shows a horizontal strip of ClInfoSelectTagModel tags in a ConstraintLayout. The RecyclerView,
 * its adapter and one SelectTagDelegate are wired together in init. setClickListener and setIndex
 * both work through that shared delegate, and setIndex redraws every tag before scrolling the
 * chosen one toward the center.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.model.info.ClInfoSelectTagModel
import com.dratetia.libraries.clinfo.ui.info.item.SelectTagDelegate
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class ClSelectTagView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface OnTagClickListener {
        fun onTagClick(position: Int, tag: ClInfoSelectTagModel)
    }

    private val selectorProvider by lazy { SelectTagDelegate() }
    private val selectTagAdapter by lazy { SelectTagAdapter() }


    private var layoutManager = CenterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private var recyclerView = RecyclerView(context)

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = selectTagAdapter
        // Binds tag items to the same delegate instance that holds the listener and the selected
        // position.
        selectTagAdapter.register(ClInfoSelectTagModel::class.java, selectorProvider)
        recyclerView.addItemDecoration(SpacingDecoration())

        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setClickListener(listener: OnTagClickListener?) {
        selectorProvider.setListener(listener)
    }

    fun setData(list: List<ClInfoSelectTagModel>?) {
        // A null list is ignored, so the current tags stay shown.
        if (list != null) {
            selectTagAdapter.setItems(list)
        }
    }

    fun setIndex(index: Int) {
        selectorProvider.setSelectedPosition(index)
        // Rebinds every item so that both the old and the new selection redraw.
        selectTagAdapter.notifyDataSetChanged()

        // A fresh RecyclerView.State is passed in; the overridden smoothScrollToPosition reads
        // only the RecyclerView's context and the index.
        layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), index)
    }

    class SelectTagAdapter : HeaderFooterAdapter<ClInfoSelectTagModel>()
}
