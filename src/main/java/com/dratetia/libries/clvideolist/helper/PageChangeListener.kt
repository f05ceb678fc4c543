/*
 * Callback contract that SnapOnScrollListener drives while a paged list scrolls and settles.
 */
package com.dratetia.libries.clvideolist.helper

interface PageChangeListener {
    /**
     * 视频滑动中 并将要跳转到的index
     */
    fun onPageScrolled(position: Int);

    /**
     * 新的视频已经显示出来时调用
     */
    fun onPageSelected(position: Int);
}
