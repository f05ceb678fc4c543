package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarPictureDetailActivity;
import cn.branonex.baojia.ui.CarShowPhotoActivity;

/** A series' pictures by category, a category's grid, and one picture full size with its place in the category. */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void categoryThenItsGridThenOnePicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.launchSeriesDetailPage(host, "11", "Aurora E5", "", "111", "SerPic");
        BaojiaContainerActivity page = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView categories = page.findViewById(R.id.bj_carinfo_picture_group);
        ServerRule.await(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() > 0);
        // a category's six tiles, three a row, within the window
        assertTrue(Views.onScreen(categories.getChildAt(0).findViewById(R.id.bj_carinfo_introduction_img3_layout)));
        assertTrue(Views.onScreen(categories.getChildAt(0).findViewById(R.id.bj_carinfo_introduction_img6_layout)));
        // series 11 has two exterior pictures and one of the interior
        assertEquals(2, categories.getAdapter().getItemCount());
        View exterior = row(categories, 0);
        assertEquals("Exterior", ((TextView) exterior.findViewById(R.id.bj_carinfo_piccate_name)).getText().toString());
        assertEquals("2张 >", ((TextView) exterior.findViewById(R.id.bj_carinfo_piccate_count)).getText().toString());
        exterior.findViewById(R.id.bj_carinfo_introduction_img1_layout).performClick();

        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        CarPictureDetailActivity detail = Robolectric.buildActivity(CarPictureDetailActivity.class, detailIntent).setup().visible().get();
        assertEquals("Aurora E5 Exterior图片",
                ((ClToolbar) detail.findViewById(R.id.bj_abs_toolbar)).getTitle().toString());
        RecyclerView grid = detail.findViewById(R.id.bj_car_pic_detail_list);
        // two pictures and the load-more footer
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() > 1);
        // the pictures show as square cells a third of the window wide (they were cut to 0 px)
        View second = grid.getLayoutManager().findViewByPosition(1);
        assertTrue(Views.onScreen(second.findViewById(R.id.bj_car_pic_item)));
        assertEquals(second.getWidth(), second.findViewById(R.id.bj_car_pic_item).getHeight());
        second.findViewById(R.id.bj_car_pic_item_layout).performClick();

        Intent photoIntent = shadowOf(detail).getNextStartedActivity();
        CarShowPhotoActivity photo = Robolectric.buildActivity(CarShowPhotoActivity.class, photoIntent).setup().get();
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.text_count)).getText().toString());
    }
}
