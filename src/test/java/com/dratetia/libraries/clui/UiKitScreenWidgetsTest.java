package com.dratetia.libraries.clui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.branonex.baojia.ui.CarRankActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.car.CarTypeHotBrandModel;
import cn.branonex.newenergycar.ui.cartype.main.SelectHotCarSeriesWidget;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.libraries.clui.text.CenterDrawableText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The UI kit's layout and text widgets and its tab bar, in the project's screens and layouts that
 * hold them: the hot-brand grid of the car-type tab (FlowLayout), the ask-price and car-list rows
 * (AutoFitTextView, CenterDrawableText) and the ranking screen's tab bar (ClTabsView).
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitScreenWidgetsTest {

    @After
    public void tearDown() {
        System.clearProperty("newenergycar.server");
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void hotBrandGridFlowsFourToARowAndTapReportsTheBrand() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SelectHotCarSeriesWidget widget = new SelectHotCarSeriesWidget(activity, null);
        List<CarTypeHotBrandModel> brands = new ArrayList<>();
        for (String name : Arrays.asList("比亚迪", "特斯拉", "蔚来", "小鹏", "理想", "极氪")) {
            brands.add(new CarTypeHotBrandModel(name, name, null));
        }
        final int[] tapped = {-1};
        widget.setOnClickItemListener(position -> tapped[0] = position);
        widget.setBrandLayout(brands);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        layOut(widget, width, 4000);

        FlowLayout flow = widget.findViewById(R.id.car_type_select_series_flow_view);
        assertEquals(6, flow.getChildCount());
        View first = flow.getChildAt(0), fourth = flow.getChildAt(3), fifth = flow.getChildAt(4);
        assertEquals(first.getTop(), fourth.getTop());
        assertEquals(width / 4 * 3, fourth.getLeft());
        assertEquals("the fifth brand starts a second row", 0, fifth.getLeft());
        assertEquals(first.getBottom(), fifth.getTop());
        assertTrue(fifth.getTop() > 0);

        flow.getChildAt(5).performClick();
        assertEquals(5, tapped[0]);

        widget.setBrandLayout(new ArrayList<>());
        assertEquals(0, flow.getChildCount());
        assertEquals(View.GONE, flow.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowTextsShrinkToFitAndCentreTheirIcon() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        ViewGroup tip = (ViewGroup) inflater.inflate(R.layout.bj_row_head_ask_floor_price, null);
        AutoFitTextView title = tip.findViewById(R.id.nearby_tip_title_text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        title.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText("附近一：距离您最近的三家经销商报价");
        layOut(title, 300, 200);
        float shrunk = title.getTextSize();
        assertTrue("shrunk from 40px: " + shrunk, shrunk < 40 && shrunk >= 40 / 3f);
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= 300 || shrunk <= 40 / 3f + 1);
        title.setText("附近");
        layOut(title, 300, 200);
        assertEquals("a short text keeps the set size", 40f, title.getTextSize(), 0.01f);

        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.bj_carinfo_introduce_list_item, null);
        CenterDrawableText compare = row.findViewById(R.id.bj_cartype_add_compare);
        ColorDrawable icon = new ColorDrawable(Color.RED) {
            @Override public int getIntrinsicWidth() { return 20; }
            @Override public int getIntrinsicHeight() { return 20; }
        };
        compare.setDrawable(icon);
        compare.setText("");
        layOut(compare, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, compare.getHeight(), Bitmap.Config.ARGB_8888);
        compare.draw(new Canvas(bitmap));
        int y = compare.getHeight() / 2;
        assertEquals("the icon is drawn in the middle", Color.RED, bitmap.getPixel(100, y));
        assertNotEquals("not at the left edge", Color.RED, bitmap.getPixel(compare.getPaddingLeft() + 2, y));
    }

    @Test
    public void rankScreenTabBarSelectsTheTappedTab() {
        System.setProperty("newenergycar.server", "http://127.0.0.1:9");
        CarRankActivity activity = Robolectric.buildActivity(CarRankActivity.class).setup().get();
        ClTabsView tabs = activity.findViewById(R.id.clTabsView);
        final String[] heard = {null};
        tabs.setOnItemSelectListener((position, menu) -> heard[0] = position + " " + menu);
        tabs.setTabs(Arrays.asList("续航", "销量", "口碑"), 0);
        assertEquals(0, tabs.getCurrentPosition());

        ViewGroup container = tabs.findViewById(R.id.clui_tab_view_container);
        container.getChildAt(2).performClick();
        assertEquals("2 口碑", heard[0]);
        assertEquals(2, tabs.getCurrentPosition());

        tabs.setCurrentPosition(7);
        assertEquals("past the last tab nothing changes", 2, tabs.getCurrentPosition());
    }

    @Test
    public void rankScreenTabBarKeepsNoLayoutListenerOfItsOldTabs() {
        System.setProperty("newenergycar.server", "http://127.0.0.1:9");
        CarRankActivity activity = Robolectric.buildActivity(CarRankActivity.class).setup().get();
        ClTabsView tabs = activity.findViewById(R.id.clTabsView);
        shadowOf(Looper.getMainLooper()).idle();
        int before = layoutListeners(tabs);
        // the bar shows no underline; its tabs are set again and laid out each time
        for (int i = 0; i < 3; i++) {
            tabs.setTabs(Arrays.asList("续航", "销量", "口碑"), 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before, layoutListeners(tabs));
    }

    private static int layoutListeners(View view) {
        Object listeners = ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return listeners == null ? 0 : (Integer) ReflectionHelpers.callInstanceMethod(listeners, "size");
    }
}
