/*
 * Pager adapter with two fixed tab titles. The page count comes from the titles array, so
 * fragments needs at least two entries for getItem to succeed.
 */
package com.branonex.libries.topic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PhotoPagerAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {
    private var titles = arrayOf("拍摄", "相册")

    override fun getCount(): Int {
        return titles.size;
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
