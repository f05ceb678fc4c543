package cn.branonex.baojia.utils;

import androidx.viewpager.widget.ViewPager;

/** ViewPager helpers. */
public class ViewPagerUtils {
    /** Detaches the pager's listeners and adapter so its pages can be freed; null is ignored. */
    public static void release(ViewPager pager) {
        if (pager == null) {
            return;
        }
        pager.clearOnPageChangeListeners();
        pager.setAdapter(null);
    }
}
