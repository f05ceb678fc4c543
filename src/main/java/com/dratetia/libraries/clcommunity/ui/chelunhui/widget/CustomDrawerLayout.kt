/*
 * DrawerLayout that, while a drawer is open, tells its parent whether it may intercept each
 * gesture. Rightward horizontal swipes are kept for this layout, and other moves are left to the
 * parent. A drawer listener keeps an open flag current, and dispatchTouchEvent reads that flag
 * before handling each event.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

//需要侧滑的地方嵌套这个自定义的DrawerLayout解决滑动冲突
class CustomDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DrawerLayout(context, attrs, defStyleAttr) {
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * Set to true by onDrawerOpened and back to false by onDrawerClosed in the listener below.
     */
    private var drawerOpened = false

    init {
        addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                drawerOpened=true
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerOpened=false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the flag is false, events pass straight through with no interception requests to
        // the parent.
        if (!drawerOpened) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Each gesture starts by letting the parent intercept again, which undoes any
                // block left over from the previous gesture.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x - downX
                val deltaY = ev.y - downY
                // Example: a down at (100,200) and a move to (130,210) give deltaX 30 > deltaY 10
                // and a rightward swipe, so the parent is blocked; a move to (70,210) lets the
                // parent intercept.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        //告诉祖宗，容器不拦截
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        //告诉祖宗，容器拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    //上下滑动
                    //告诉祖宗，容器拦截
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
