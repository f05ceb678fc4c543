/*
 * Shows a horizontally scrolling row of text tabs with an optional animated underline, built from
 * the clui_tab_main layout. setTabs inflates one item per title, wires each item's click to
 * selectTab and selects the starting tab; it must run before selection or the underline does
 * anything. Clicks, setCurrentPosition, setTabs and ViewPager page changes all go through
 * selectTab. selectTab notifies the listener, swaps the checked tab, scrolls the row to reveal the
 * tab and its neighbour, moves and scales the underline, and hides the tab's badge. These steps
 * share currentPosition, titles and tabWidth.
 */
package com.dratetia.libraries.clui.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClTabsView extends RelativeLayout {
    // 滚动容器
    private ColumnHorizontalScrollView scrollView;
    // tab 容器
    private LinearLayout container;
    // 右侧功能按钮容器
    private LinearLayout rightButton;
    /**
     * The underline keeps the first selected tab's width as its layout width. It follows later
     * selections only through scaleX and translationX.
     */
    private View bottomLine;
    private boolean showLine = false;
    //是否显示底线
    private boolean textAnimation;
    //是否有文字提示动画
    private Context context;
    private int selectColor;
    private int defaultColor;
    private int bottomLineColor;
    private int selectTextSize;
    private int defaultTextSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * True when gravity_mode is 0. The tab container then fills the row's width, so the weighted
     * tabs share it.
     */
    private boolean gravityFixed;
    //是否平铺显示TabsView
    private int scrollWidth;
    //滚动容器宽度
    private ItemSelectListener itemSelectListener;
    /**
     * Copy of the titles last passed to setTabs. Its size bounds the positions that selectTab
     * accepts.
     */
    private List<String> titles = new ArrayList<String>();
    //tab 列表
    private int tabWidth = 1;
    //单个tab宽度
    private int currentPosition = -1;
    //当前选中 tab

    public ClTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 获取为了使selectIndex能完全显示当前被选中的需要滚动的距离
     *
     * @param selectItem 被选中的tab
     * @return 返回滚动距离
     */
    private int getTabScrollOffset(int selectItem) {
        // getChildAt yields null for an index outside the children, so a missing neighbour tab
        // gives an offset of 0.
        View selectTab = container.getChildAt(selectItem);
        if (selectTab != null) {
            int[] location = new int[2];
            selectTab.getLocationInWindow(location);
            int[] scrollLocation = new int[2];
            scrollView.getLocationInWindow(scrollLocation);
            // Window x of the visible area's left edge: the scroll view's window x plus the
            // container's offset inside it. Scrolling moves the tab's window x but not this
            // reference.
            int left = scrollLocation[0] + container.getLeft();
            // The visible width is cached the first time the scroll view reports a nonzero width.
            if (scrollWidth == 0 && scrollView.getWidth() > 0) {
                scrollWidth = scrollView.getWidth();
            }
            // A value of zero or less means the tab starts at or past the visible left edge, and
            // that negative distance scrolls left to it.
            int extraMove = location[0] - left;
            if (extraMove <= 0) {
                return extraMove;
            }
            // This measures how far the tab's right edge overhangs the right edge. A tab at 900
            // with width 200 in a 1000-wide view gives 100 to scroll right; a tab that fits gives
            // 0.
            extraMove = extraMove + selectTab.getWidth() - scrollWidth;
            if (extraMove > 0) {
                return extraMove;
            }
        }
        return 0;
    }

    /**
     * 手动设置选中的tab
     */
    public void setCurrentPosition(int position) {
        // This takes the same path as a click, so the select listener is called too.
        selectTab(position);
    }

    /**
     * 设置选中tab 监听 只适用设置setTabs() 中的tab
     */
    public void setOnItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setScrollListener(ColumnHorizontalScrollView.ScrollViewListener scrollListener) {
        scrollView.setScrollViewListener(scrollListener);
    }

    /**
     * 动态设置是否显示底部线
     */
    public void setShowLine(boolean show) {
        showLine = show;
        if (showLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 获取attr中参数
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClTabsView);
        selectColor = a.getColor(R.styleable.ClTabsView_item_select_color, -13719822);
        defaultColor = a.getColor(R.styleable.ClTabsView_item_default_color, -9342607);
        bottomLineColor = a.getColor(R.styleable.ClTabsView_bottom_line_color, -13719822);
        selectTextSize = a.getDimensionPixelSize(R.styleable.ClTabsView_text_select_size,
                DensityUtils.dp2px(16.0F));
        defaultTextSize = a.getDimensionPixelSize(R.styleable.ClTabsView_text_default_size,
                DensityUtils.dp2px(14.0F));
        paddingLeft = a.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_left,
                DensityUtils.dp2px(10.0F));
        paddingTop = a.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_top,
                DensityUtils.dp2px(5.0F));
        paddingRight = a.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_right,
                DensityUtils.dp2px(10.0F));
        paddingBottom = a.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_bottom,
                DensityUtils.dp2px(5.0F));
        showLine = a.getBoolean(R.styleable.ClTabsView_show_line, false);
        textAnimation = a.getBoolean(R.styleable.ClTabsView_text_animation, true);
        // gravity_mode defaults to 1, so the full-width layout applies only when it is set to 0.
        gravityFixed = a.getInt(R.styleable.ClTabsView_gravity_mode, 1) == 0;
        a.recycle();

        // Inflating with attachToRoot set to true adds the layout's children to this view, so the
        // findViewById calls below can see them.
        LayoutInflater.from(context).inflate(R.layout.clui_tab_main, this, true);
        bottomLine = findViewById(R.id.clui_tab_view_bottom_line);
        bottomLine.setBackgroundColor(bottomLineColor);

        if (showLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        container = (LinearLayout) findViewById(R.id.clui_tab_view_container);
        if (gravityFixed) {
            container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        rightButton = (LinearLayout) findViewById(R.id.clui_tab_view_right_button);
        scrollView = (ColumnHorizontalScrollView) findViewById(R.id.clui_tab_view_tabs);
    }

    /**
     * 内部tab 切换 - 切换viewPager 或者tab 初始化时
     *
     * @param position 选中的位置
     */
    private void selectTab(final int position) {
        // Only the upper bound is checked. An index past the last title is ignored, with no
        // callback.
        if (position > titles.size() - 1) {
            return;
        }

        // 回调
        if (itemSelectListener != null) {
            // The listener runs before the same-tab check, so selecting the current tab again
            // still reports it.
            itemSelectListener.onItemSelected(position, titles.get(position));
        }

        if (currentPosition == position) {
            return;
        }

        // 先取消原来选中的tab动作，再执行后面选中tab动作
        boolean isRight = position > currentPosition;
        // Right after setTabs, currentPosition is -1, so there is no old tab to uncheck and
        // isRight is true.
        if (currentPosition != -1) {
            ClTabsTextView currentTabText = (ClTabsTextView) container.getChildAt(currentPosition)
                    .findViewById(R.id.clui_tab_title);
            if (currentTabText != null) {
                currentTabText.setChecked(false);
            }
        }
        // A position with no matching child falls back to the first tab.
        currentPosition = (position > container.getChildCount() - 1) ? 0 : position;

        ClTabsTextView tabText = (ClTabsTextView) container.getChildAt(currentPosition)
                .findViewById(R.id.clui_tab_title);
        if (tabText != null) {
            tabText.setChecked(true);
            scrollToTab(currentPosition, isRight);
            // Before the first layout the tab width is 0, so this call does nothing, and the
            // global layout listener in setTabs places the underline instead.
            animateIndicator(container.getChildAt(currentPosition).getWidth(),
                    container.getChildAt(currentPosition).getLeft());
            // 移除tab标记
            container.getChildAt(currentPosition).findViewById(R.id.clui_tab_badge)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * 滚动到指定位置的tab
     */
    private void scrollToTab(int tabIndex, boolean isRight) {
        // The row scrolls by the selected tab's own offset plus part of the neighbour in the
        // direction of travel, which also reveals that neighbour.
        int scrollX = getTabScrollOffset(tabIndex);
        //屏幕右侧
        if (isRight) {
            // Example: if the next tab overhangs by 150 and is 120 wide, 120 is added; if it
            // overhangs by 50, 50 is added. A value of zero or less, or no next tab, adds nothing.
            int nextScrollX = getTabScrollOffset(tabIndex + 1);
            View nextTab = container.getChildAt(tabIndex + 1);
            if (nextScrollX > 0 && nextTab != null) {
                if (nextScrollX >= nextTab.getWidth()) {
                    scrollX = scrollX + nextTab.getWidth();
                } else {
                    scrollX = scrollX + nextScrollX;
                }
            }
        }
        //屏幕左侧
        else {
            // This mirrors the case above. A previous tab hidden past the left edge adds its
            // negative overhang, capped at minus its width.
            int previousScrollX = getTabScrollOffset(tabIndex - 1);
            View previousSelectTab = container.getChildAt(tabIndex - 1);
            if (previousSelectTab != null && previousScrollX < 0) {
                if (previousScrollX <= -previousSelectTab.getWidth()) {
                    scrollX = scrollX - previousSelectTab.getWidth();
                } else {
                    scrollX = scrollX + previousScrollX;
                }
            }
        }
        scrollView.smoothScrollBy(scrollX, 0);
    }

    private void animateIndicator(final int width, final int left) {
        // A zero width means the tab is not laid out yet, and a hidden line is never animated.
        if (showLine && width != 0) {
            // scaleX is relative to tabWidth, the width the line was laid out with. tabWidth
            // starts at 1, so the ratio stays finite before layout.
            float scale = (float) width / tabWidth;
            // scaleX scales about the view's centre by default, so shifting by half the width
            // change keeps the line's left edge at left. Example: laid-out width 100 and target
            // 150 give scale 1.5 and move 25. Scaling pushes the left edge 25 to the left, and the
            // translation brings it back.
            int move = (int) (bottomLine.getWidth() * (scale - 1)) / 2;

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator o1 = ObjectAnimator.ofFloat(bottomLine, "scaleX", bottomLine.getScaleX(),
                    scale);

            ObjectAnimator o2 = ObjectAnimator.ofFloat(bottomLine, "translationX",
                    bottomLine.getTranslationX(), left + move);
            set.play(o1).with(o2);
            set.setDuration(300);
            set.start();
        }
    }

    /**
     * 初始化tabView
     *
     * @param titles        标题
     * @param position      第一次显示到position
     */
    @SuppressWarnings("deprecation")
    public void setTabs(List<String> titles, int position) {

        // Null or empty titles leave the current tabs untouched.
        if (titles == null || titles.size() <= 0) {
            return;
        }

        if (position >= titles.size()) {
            position = 0;
        }

        this.titles.clear();
        this.titles.addAll(titles);

        container.removeAllViews();
        // This is reset before selectTab runs, so selectTab does not try to uncheck a view that
        // was just removed.
        currentPosition = -1;

        for (int i = 0; i < this.titles.size(); i++) {
            String title = this.titles.get(i);
            // The item is inflated with this view as parent but not attached, so its root layout
            // attributes are read; the container gets its own params below.
            View item = LayoutInflater.from(context).inflate(R.layout.clui_tab_item, this, false);
            ClTabsTextView textView = (ClTabsTextView) item.findViewById(R.id.clui_tab_title);
            textView.setupStyle(selectColor, defaultColor, defaultTextSize, selectTextSize, paddingLeft,
                    paddingRight, paddingTop, paddingBottom, textAnimation);
            textView.setText(title);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the tabs share any extra container width equally. This matters when
            // gravityFixed makes the container full width.
            params.weight = 1;
            container.addView(item, params);
            if (i == position) {
                // A view that is not attached yet returns an observer that is merged into the
                // window's observer on attach, so getViewTreeObserver may later return a different
                // object. For that reason the listener removes itself from both.
                final ViewTreeObserver viewTreeObserver = item.getViewTreeObserver();
                // The listener sits on the initially selected tab and sizes and places the underline
                // under the currently selected tab, once its real width is known.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (viewTreeObserver != item.getViewTreeObserver()) {
                            if (viewTreeObserver.isAlive()) {
                                // removeOnGlobalLayoutListener exists from API 16; older releases
                                // only have removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT > 15) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                                } else {
                                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                                }
                            }
                            if (item.getViewTreeObserver().isAlive()) {
                                if (Build.VERSION.SDK_INT > 15) {
                                    item.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        } else {
                            if (viewTreeObserver.isAlive()) {
                                if (Build.VERSION.SDK_INT > 15) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                                } else {
                                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                        // Removed first, so with the line off it runs once and keeps no tab alive.
                        if (!showLine) {
                            return;
                        }
                        View selected = container.getChildAt(currentPosition);
                        tabWidth = selected.getWidth();

                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
                        // The line's laid-out width becomes the selected tab's width, so a scaleX
                        // of 1 matches that tab and later animations scale relative to it. The
                        // height is fixed at 2dp.
                        params.width = tabWidth;
                        params.height = DensityUtils.dp2px(2.0F);
                        bottomLine.setLayoutParams(params);
                        animateIndicator(tabWidth, selected.getLeft());
                    }
                });

            }
        }

        // This runs before layout: it checks the tab and fires the listener, and the layout
        // listener above positions the underline later.
        selectTab(position);
    }

    public static class TabPageListener implements ViewPager.OnPageChangeListener {
        /**
         * The reference is weak, so the pager's listener list does not keep the tabs view alive.
         * Page events that arrive after the view is collected are ignored.
         */
        private final WeakReference<ClTabsView> owner;

        public TabPageListener(ClTabsView tabsView) {
            owner = new WeakReference<ClTabsView>(tabsView);
        }

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ClTabsView tabsView = owner.get();
            if (tabsView != null) {
                // Skipping the current page avoids a repeated listener callback for a tab that is
                // already selected.
                if (tabsView.getCurrentPosition() != position) {
                    tabsView.selectTab(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            scrollState = state;
        }
    }

    /**
     * 与ViewPager 绑定
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            // Each call adds another listener; a null pager is ignored.
            viewPager.addOnPageChangeListener(new TabPageListener(this));
        }
    }

    /**
     * 内部tab 点击回调
     */
    public interface ItemSelectListener {
        /**
         * Called from selectTab on every valid selection, including selecting the current tab
         * again, with the title at that position.
         */
        void onItemSelected(int position, String menu);
    }
}
