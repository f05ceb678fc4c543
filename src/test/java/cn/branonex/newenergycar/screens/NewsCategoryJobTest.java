package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.MainInfoActivity;

/** A news category's link (news/list) opens its own feed, titled by the link, with the category's articles (each kind in its row, with its time as a reader reads it). */
@RunWith(RobolectricTestRunner.class)
public class NewsCategoryJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void categoryLinkListsThatCategorysArticles() throws Exception {
        Intent open = DeepLinks.open("newenergycar://news/list?id=1&title=Recommended");
        assertEquals(MainInfoActivity.class.getName(), open.getComponent().getClassName());
        MainInfoActivity a = Robolectric.buildActivity(MainInfoActivity.class, open).setup().visible().get();
        assertEquals("Recommended", ((com.dratetia.libraries.clui.toolbar.ClToolbar) a.findViewById(R.id.widget_toolbar)).getTitle().toString());
        RecyclerView[] list = new RecyclerView[1];
        String[] shown = new String[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.viewpager))) != null
                && (shown[0] = texts(list[0])).contains("Breeze P7 prices cut by 8,000"));
        assertTrue(shown[0], shown[0].contains("Aurora E5 long-range test: 480 km in winter"));
        // category 2's article is not in it
        assertTrue(shown[0], !shown[0].contains("How fast chargers count your kWh"));
    }

    @Test
    public void aPictureGridArticleShowsWithItsTime() throws Exception {
        // category 2's one article is of the nine-picture kind (show_type 4)
        MainInfoActivity a = Robolectric.buildActivity(MainInfoActivity.class,
                DeepLinks.open("newenergycar://news/list?id=2&title=Reviews")).setup().visible().get();
        ServerRule.await(() -> DeepLinks.list(a.findViewById(R.id.viewpager)) != null
                && Views.findText(a.findViewById(R.id.viewpager), "How fast chargers count your kWh") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(a.findViewById(R.id.viewpager), "How fast chargers count your kWh")));
        assertTrue(Views.onScreen(Views.findText(a.findViewById(R.id.viewpager), "2020-09-16 04:00")));
        // and its pictures, three rows of three
        android.widget.ImageView first = (android.widget.ImageView) ((android.view.ViewGroup) a.findViewById(R.id.main_info_img_container1)).getChildAt(0);
        ServerRule.await(() -> first.getDrawable() != null);
        assertTrue(Views.onScreen(first));
    }

    private static String texts(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) b.append(Views.texts(DeepLinks.row(list, i)));
        return b.toString();
    }
}
