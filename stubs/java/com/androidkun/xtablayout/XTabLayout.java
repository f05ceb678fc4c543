// Stand-in for com.androidkun.xtablayout.XTabLayout (XTabLayout library by androidkun; no registry
// here serves it): material's TabLayout; the number of tabs to show at once is kept, the tabs are
// laid out as TabLayout lays them out.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    private int xTabDisplayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTabDisplayNum(int xTabDisplayNum) {
        this.xTabDisplayNum = xTabDisplayNum;
    }

    public int getxTabDisplayNum() {
        return xTabDisplayNum;
    }
}
