package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.lab.LabMainActivity;
import cn.branonex.newenergycar.ui.lab.LabNewCarCenterActivity;
import cn.branonex.newenergycar.ui.lab.LabPostActivity;
import cn.branonex.newenergycar.ui.lab.view.ParamProgress;
import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel;
import cn.branonex.newenergycar.model.lab.LabTopTenModel;

/** The electric lab: the lab link lists the released reviews; a review opens its page in the browser. */
@RunWith(RobolectricTestRunner.class)
public class LabJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void labListsReviewsAndOpensOne() throws Exception {
        Intent open = DeepLinks.open("newenergycar://lab/home");
        LabMainActivity a = Robolectric.buildActivity(LabMainActivity.class, open).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.releaseFragment))) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 3);
        View review = null;
        for (int i = 0; review == null && i < list[0].getAdapter().getItemCount(); i++) {
            View row = DeepLinks.row(list[0], i);
            if (row.findViewById(R.id.tvInfo) != null) review = row;
        }
        assertNotNull(review);
        assertEquals("Aurora E5 long-range test: 480 km in winter", ((TextView) review.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("NEV Daily", ((TextView) review.findViewById(R.id.tvInfo)).getText().toString());
        review.performClick();
        Intent browser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(serverRule.server.url() + "/h5.app.example/info/9001", browser.getStringExtra("news_url"));
    }

    @Test
    public void reviewedCarShowsItsScoreAndVerdict() throws Exception {
        Intent open = DeepLinks.open("newenergycar://car_evaluation/detail/11");
        assertEquals("11", open.getStringExtra("id"));
        LabNewCarCenterActivity a = Robolectric.buildActivity(LabNewCarCenterActivity.class, open).setup().visible().get();
        TextView score = a.findViewById(R.id.tvScore);
        ServerRule.await(() -> score.getText().length() > 0);
        assertEquals("86", score.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(score));
        assertEquals("Aurora E5 Long Range", a.getToolbar().getTitle().toString());
        assertEquals("Range holds up in winter", ((TextView) a.findViewById(R.id.tvAdvantage)).getText().toString());
        assertEquals("Slow AC charging", ((TextView) a.findViewById(R.id.tvDisAdvantage)).getText().toString());
        // the measured data tab draws each value in its bar (the head scrolled away, as a swipe does)
        ((com.google.android.material.appbar.AppBarLayout) a.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        ServerRule.await(() -> progress(a.findViewById(R.id.viewPager), "7.5 s") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(progress(a.findViewById(R.id.viewPager), "480 km")));
        assertTrue(Views.onScreen(progress(a.findViewById(R.id.viewPager), "7.5 s")));
    }

    /** the measured-value bar under v that shows text, or null */
    private static ParamProgress progress(View v, String text) {
        if (v instanceof ParamProgress && text.equals(((ParamProgress) v).getRankText())) return (ParamProgress) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ParamProgress p = progress(((ViewGroup) v).getChildAt(i), text);
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void analysisLinkListsTheSeriesReviews() throws Exception {
        Intent open = DeepLinks.open("newenergycar://car_evaluation/analysis?title=Aurora%20E5&id=11");
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 3);
        // the comment head, then the series' one review
        assertTrue(Views.texts(DeepLinks.row(list[0], 1)).contains("Aurora E5 long-range test: 480 km in winter"));
        assertEquals("Aurora E5", a.getToolbar().getTitle().toString());
    }

    private LabNewCarCenterActivity review;

    /** the review screen of car id, once its title is loaded; its share, then "生成海报": the poster screen */
    private LabPostActivity poster(String id, String title) throws Exception {
        Intent open = DeepLinks.open("newenergycar://car_evaluation/detail/" + id);
        LabNewCarCenterActivity a = review = Robolectric.buildActivity(LabNewCarCenterActivity.class, open).setup().get();
        ServerRule.await(() -> title.equals(String.valueOf(a.getToolbar().getTitle())));
        // the toolbar's share, then "生成海报" on the share panel
        a.getToolbar().getMenu().performIdentifierAction(R.id.share, 0);
        RecyclerView buttons = DeepLinks.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        buttons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        buttons.layout(0, 0, 1080, buttons.getMeasuredHeight());
        assertTrue(Views.texts(buttons.getChildAt(0)).contains("生成海报"));
        buttons.getChildAt(0).performClick();
        Intent poster = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(LabPostActivity.class, poster).setup().visible().get();
    }

    @Test
    public void posterOfAReviewShowsItsScoreVerdictAndFirstComment() throws Exception {
        LabPostActivity p = poster("11", "Aurora E5 Long Range");
        assertEquals("Aurora E5 Long Range", ((TextView) p.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("86", ((TextView) p.findViewById(R.id.tvScore)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rbBar).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.tvRate).getVisibility());
        assertEquals("Slow AC charging", ((TextView) p.findViewById(R.id.tvDisAdvantage)).getText().toString());
        assertEquals("Quiet, quick off the line", ((TextView) p.findViewById(R.id.tvComment)).getText().toString());
        // the poster, scrolled through above its worded share buttons, once its picture is in (it pushes the rest down)
        ServerRule.await(() -> ((ImageView) p.findViewById(R.id.ivPost)).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("综合评分", ((TextView) p.findViewById(R.id.tvScoreText)).getText().toString());
        for (int id : new int[]{R.id.tvTitle, R.id.tvScoreText, R.id.rbBar, R.id.tvScore, R.id.tvDisAdvantage, R.id.tvComment}) {
            View v = p.findViewById(id);
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(p.getResources().getResourceEntryName(id), Views.onScreen(v));
        }
        View decor = p.getWindow().getDecorView();
        for (String button : new String[]{"微信", "朋友圈", "微博", "保存图片", "取消"}) {
            assertTrue(button, Views.onScreen(Views.findText(decor, button)));
        }
        // 保存图片 captures the poster and saves it
        Views.tapText(decor, "保存图片");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        assertTrue(Views.onScreen(Views.findText(decor, "保存图片")));
    }

    @Test
    public void posterOfAnUnratedCarSaysSoInPlaceOfTheStars() throws Exception {
        LabPostActivity p = poster("21", "Breeze P7 Hybrid");
        shadowOf(Looper.getMainLooper()).idle();
        // the review screen's head says it too
        assertEquals(View.VISIBLE, Views.findText(review.getWindow().getDecorView(), "暂无评分").getVisibility());
        assertTrue(Views.onScreen(Views.findText(p.getWindow().getDecorView(), "暂无评分")));
        assertEquals(View.GONE, p.findViewById(R.id.rbBar).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.tvScoreText).getVisibility());
    }

    /** 20 more of the first item of this store list whose field key is value, field name numbered */
    private void addCopies(String list, String key, String value, String idField, String name) {
        JsonArray all = serverRule.server.store().list(list);
        JsonObject base = null;
        for (int i = 0; base == null && i < all.size(); i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) base = o;
        }
        for (int i = 1; i <= 20; i++) {
            JsonObject c = base.deepCopy();
            c.addProperty(idField, String.valueOf(20000 + i));
            c.addProperty(name, "Extra " + i);
            all.add(c);
        }
    }

    /** the lab home's shortcut image with this id, tapped; the list screen it opens, after its first full page and a scroll to its end */
    private FragmentListAdapter shortcutListPagedOnce(int imageId) throws Exception {
        LabMainActivity a = Robolectric.buildActivity(LabMainActivity.class, DeepLinks.open("newenergycar://lab/home")).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.releaseFragment))) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 3);
        View shortcuts = null;
        for (int i = 0; shortcuts == null && i < list[0].getAdapter().getItemCount(); i++) {
            View row = DeepLinks.row(list[0], i);
            if (row.findViewById(imageId) != null) shortcuts = row;
        }
        shortcuts.findViewById(imageId).performClick();
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, open).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) rows.getAdapter();
        ServerRule.await(() -> adapter.getItems().size() == 20);
        rows.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.smoothScrollBy(0, 10);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return adapter.getItems().size() == 22;
        });
        return adapter;
    }

    @Test
    public void pastReviewsScrollOnToTheSecondPage() throws Exception {
        // the lab's cars: 2 in the data set and 20 more, 20 a page
        addCopies("lab_cars", "id", "11", "id", "car_name");
        FragmentListAdapter adapter = shortcutListPagedOnce(R.id.ivAlbum);
        // the first page stays and the second follows it
        assertEquals("Aurora E5 Long Range", ((LabMainCarReleaseModel) adapter.getItems().get(0)).getCar_name());
        assertEquals("Extra 20", ((LabMainCarReleaseModel) adapter.getItems().get(21)).getCar_name());
    }

    @Test
    public void aLabCarRowOpensItsReview() throws Exception {
        // the lab home's 往期评测 shortcut lists the lab's cars
        LabMainActivity a = Robolectric.buildActivity(LabMainActivity.class, DeepLinks.open("newenergycar://lab/home")).setup().visible().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> (list[0] = DeepLinks.list(a.findViewById(R.id.releaseFragment))) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 3);
        // both shortcuts show their picture and their word
        ServerRule.await(() -> list[0].findViewById(R.id.ivAlbum) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) list[0].findViewById(R.id.ivTop)).getDrawable());
        assertNotNull(((ImageView) list[0].findViewById(R.id.ivAlbum)).getDrawable());
        assertTrue(Views.onScreen(list[0].findViewById(R.id.ivTop)));
        assertTrue(Views.onScreen(Views.findText(list[0], "电动TOP10")));
        assertTrue(Views.onScreen(Views.findText(list[0], "往期评测")));
        View shortcuts = null;
        for (int i = 0; shortcuts == null && i < list[0].getAdapter().getItemCount(); i++) {
            View row = DeepLinks.row(list[0], i);
            if (row.findViewById(R.id.ivAlbum) != null) shortcuts = row;
        }
        shortcuts.findViewById(R.id.ivAlbum).performClick();
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, open).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.mutiRecyclerView);
        ServerRule.await(() -> Views.findText(rows, "Aurora E5 Long Range") != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView car = Views.findText(rows, "Aurora E5 Long Range");
        assertTrue(Views.onScreen(car));
        // the row opens the car's review screen through the app's link
        ((View) car.getParent()).performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(LabNewCarCenterActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("11", review.getStringExtra("id"));
    }

    @Test
    public void topTenScrollsOnToTheSecondPage() throws Exception {
        addCopies("articles", "info_tid", "9001", "info_tid", "title");
        FragmentListAdapter adapter = shortcutListPagedOnce(R.id.ivTop);
        assertEquals("Aurora E5 long-range test: 480 km in winter", ((LabTopTenModel) adapter.getItems().get(0)).getTitle());
        assertEquals("Extra 20", ((LabTopTenModel) adapter.getItems().get(21)).getTitle());
    }
}
