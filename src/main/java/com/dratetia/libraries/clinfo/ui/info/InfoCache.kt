/*
 * Holds one shared snapshot of the feed's models, a target view and two listeners, so other
 * screens can read the feed without holding the fragment. The fragment pushes the adapter's rows
 * through setItems, which notifies the change listener. Callers can then ask for the items that
 * follow a given tid, or request a scroll, which is passed on to the scroll listener. reset drops
 * the items, both listeners and the view together.
 */
package com.dratetia.libraries.clinfo.ui.info

import android.text.TextUtils
import android.view.View
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.item.FlashNewsDelegate
import com.dratetia.libraries.clinfo.ui.info.item.FlashWhiteProvider
import com.dratetia.libraries.clui.adapter.ItemList

/**
 * Desc: 缓存, 用来记录当前信息流列表的条目和目标view.
 */
class InfoCache {

    interface ChangeListener {

        fun onItemsChanged()
    }

    // 通知数据变化的
    private var changeListener: ChangeListener? = null

    /**
     * Looks the item up in the cached list, not in the adapter; a missing or null item gives -1,
     * which is still passed to the scroll listener.
     */
    fun notifyItemScroll(item: InfoFeedItem?) {
        var index = items.indexOf(item)
        scrollListener?.onScrollToPosition(index)
    }

    interface ScrollListener {
        fun onRefreshRequested()
        fun onScrollToPosition(position: Int)
    }

    // 控制滚动
    private var scrollListener: ScrollListener? = null

    // 目标view
    var view: View? = null

    /**
     * Holds only the models of flash-news and title rows, in adapter order; setItems drops every
     * other row type.
     */
    private var items: ArrayList<InfoFeedItem> = ArrayList()

    /**
     * Linear scan that returns the first index whose info_tid matches, or -1 when none does.
     */
    private fun indexOfTid(tid: String): Int {
        for ((index, it) in items.withIndex()) {
            if (TextUtils.equals(it.info_tid, tid)) {
                return index
            }
        }

        return -1
    }

    fun notifyReset() {
        scrollListener?.onRefreshRequested()
    }

    fun setChangeListener(call: ChangeListener) {
        this.changeListener = call
    }

    fun setScrollListener(call: ScrollListener) {
        this.scrollListener = call
    }

    fun clearChangeListener() {
        this.changeListener = null
    }

    /**
     * Rebuilds the cache from scratch on every call, so it must get the adapter's full list and
     * not just the newest page.
     */
    fun setItems(items: ItemList) {
        this.items.clear()

        for (item in items) {
            if (item is FlashNewsDelegate.FlashNewsItem) {
                this.items.add(item.model)
            }

            if (item is FlashWhiteProvider.TitleItem) {
                this.items.add(item.model)
            }
        }

        changeListener?.onItemsChanged()
    }

    /**
     * Returns everything from the first match to the end; a match at index 3 of 10 gives 7 items.
     * The result is a subList view backed by the cache, not a copy, and null when the tid is
     * unknown.
     */
    fun getItemsFrom(id: String): List<InfoFeedItem>? {
        var index = indexOfTid(id)
        if (index < 0) {
            return null
        }

        var itemsCache = items
        return itemsCache.subList(index, itemsCache.size)
    }

    fun reset() {
        items.clear()
        this.changeListener = null
        this.scrollListener = null
        this.view = null
    }

    /**
     * Lazy synchronized creation gives every caller the same instance, so state left by one
     * fragment stays until reset is called.
     */
    companion object SharedHolder {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InfoCache()
        }

        val instance by instanceLazy
    }

}
