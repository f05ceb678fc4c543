/*
 * Builds the share grid: createView inflates a RecyclerView, fills a ShareItemAdapter with the
 * items in rows of five, and forwards item clicks to listener. The adapter reports clicks without
 * parameters, so this class substitutes the ShareParams passed to createView before calling
 * listener.
 */
package com.dratetia.clshare.share.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.clshare.R
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareParams
import com.dratetia.clshare.share.model.ShareItem

class ShareContentView(private val context: Context) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ShareItemAdapter

    /**
     * Read at click time, so it can be set before or after createView; while null, clicks are
     * dropped.
     */
    var listener: ItemClickListener? = null

    /**
     * Each call inflates a fresh view and adapter, replacing the earlier ones; with a null parent
     * the layout is inflated without parent layout params.
     */
    @SuppressLint("InflateParams")
    fun createView(shareParams: ShareParams?, data: List<ShareItem>): View {
        recyclerView = LayoutInflater.from(context).inflate(R.layout.clshare_share_dialog_content, null) as RecyclerView
        adapter = ShareItemAdapter()
        recyclerView.adapter = adapter
        // Five columns, so seven items lay out as a row of five and a row of two.
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        adapter.setItems(data)
        // The adapter always passes null params, so the shareParams captured from createView are
        // sent on instead.
        adapter.listener = object : ItemClickListener {
            override fun onItemClick(context:Context, viewType: SharePlatform, params: ShareParams?) {
                listener?.onItemClick(context, viewType, shareParams)
            }
        }
        return recyclerView
    }

    interface ItemClickListener {
        fun onItemClick(context: Context, viewType: SharePlatform, params: ShareParams?)
    }

}
