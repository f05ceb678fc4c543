/*
 * Pages through a list of head topics, building one FragmentFlashDetail per item from its info_tid
 * and first image.
 */
package com.dratetia.libraries.clinfo.ui.detail.comment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.dratetia.libraries.clinfo.model.info.ClInfoHeadTopicModel
import com.dratetia.libraries.clinfo.ui.detail.FragmentFlashDetail

class TopicPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Null until setItems is called, and getCount treats null as an empty pager.
     */
    private var items: List<Any>? = null

    /**
     * getItemPosition defers to the default, which reports every page as unchanged. Because of
     * that, fragments that were already created stay in place after a new list is set, and only
     * the count updates.
     */
    fun setItems(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        super.destroyItem(container, position, item)
    }

    override fun getCount(): Int {
        return if (null == items) 0 else items!!.size
    }

    override fun getItem(position: Int): Fragment {
        // Every item must be a ClInfoHeadTopicModel. Only the first image is passed, and it is
        // null when imgs is null or empty.
        val feed: ClInfoHeadTopicModel = items?.get(position) as ClInfoHeadTopicModel
        return FragmentFlashDetail.newInstance(feed.info_tid, feed.imgs?.firstOrNull())
    }

    override fun getItemPosition(item: Any): Int {
        return super.getItemPosition(item)
    }

}
