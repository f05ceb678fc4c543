// Stand-in for Jake Wharton's ViewPagerIndicator (com.viewpagerindicator), whose published build
// is written against the old support ViewPager: the icon adapter a page indicator reads.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** drawable (usually a state list: selected / not) shown for the page */
    int getIconResId(int index);

    int getCount();
}
