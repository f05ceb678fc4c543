/*
 * Supplies the page count that PagerNavigatorLayout reads through getCount2.
 */
package com.dratetia.libraries.clui.indicator;

public interface NavigatorAdapter {

    int getCount2();
}
