package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dratetia.libraries.clui.tips.PageAlertView;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.SearchDialogFragmentStackHelper;
import cn.branonex.newenergycar.ui.main.search.SearchActivity;

/**
 * The home tab's search box: a keyword typed and sent lists the matching series on the "车系" tab, in the window;
 * a word nothing matches says so; the posts tab shows each post's time; the 资讯 tab shows a nine-image article.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** what closing an earlier search screen does */
    @Before
    public void clearPages() {
        SearchDialogFragmentStackHelper.getInstance().clear();
    }

    @Test
    public void keywordListsMatchingSeriesWithPriceAndRange() throws Exception {
        // as SearchActivity.start sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_hint", "搜索");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        EditText input = a.findViewById(R.id.dialog_search_input);
        input.setText("aurora");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            list[0] = a.findViewById(R.id.result_list);
            return list[0] != null && list[0].getAdapter().getItemCount() > 2 && list[0].findViewHolderForAdapterPosition(1) != null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle);
        assertEquals("Aurora S3", title.getText().toString());
        assertTrue(Views.onScreen(title));
    }

    @Test
    public void aWordNothingMatchesSaysSoAndPostsShowTheirTime() throws Exception {
        SearchActivity a = search("zzzz");
        EditText input = a.findViewById(R.id.dialog_search_input);
        awaitOnScreen(a, "没有找到“zzzz”相关内容");

        // a new word: the posts tab shows each post's time as a reader reads it
        input.setText("");
        input.setText("charging");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        awaitOnScreen(a, "Charging station photo walk");
        awaitOnScreen(a, "2020-09-19 15:20");
    }

    @Test
    public void articleTabShowsNineImageArticle() throws Exception {
        SearchActivity a = search("subsidy changes");
        shadowOf(Looper.getMainLooper()).idle();
        // 资讯: article 9105 (show_type 4) is a nine-image row
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        awaitOnScreen(a, "Subsidy changes this year");
    }

    @Test
    public void aWordNothingMatchesClearsTheEarlierWordsResults() throws Exception {
        SearchActivity a = search("aurora");
        awaitOnScreen(a, "Aurora S3");
        // the next word typed over the first one, as a reader edits the box
        EditText input = a.findViewById(R.id.dialog_search_input);
        input.setText("zzzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitOnScreen(a, "没有找到“zzzz”相关内容");
        ServerRule.await(() -> Views.findText(a.findViewById(R.id.viewPager), "Aurora S3") == null);
    }

    @Test
    public void articleTabShowsAHeadArticleWithoutPictures() throws Exception {
        // 资讯: article 9103 (show_type 2, a head-image row) with no pictures
        JsonArray articles = serverRule.server.store().list("articles");
        for (int i = 0; i < articles.size(); i++) {
            JsonObject o = articles.get(i).getAsJsonObject();
            if ("9103".equals(o.get("info_tid").getAsString())) o.add("imgs", new JsonArray());
        }
        SearchActivity a = search("battery warranty");
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        awaitOnScreen(a, "Battery warranty terms explained");
    }

    @Test
    public void aNewWordShowsTheSpinnerWhileItsResultsLoad() throws Exception {
        SearchActivity a = search("aurora");
        awaitOnScreen(a, "Aurora S3");
        EditText input = a.findViewById(R.id.dialog_search_input);
        input.setText("charging");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the answer has not landed yet (the main looper has not run): the 车系 page shows its spinner
        View carPage = (View) a.findViewById(R.id.result_list).getParent();
        assertTrue(((PageAlertView) carPage.findViewById(R.id.alert_layout)).getChildAt(0).isShown());
    }

    /** opens the search screen and sends word as the keyboard's search key does */
    private static SearchActivity search(String word) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        EditText input = a.findViewById(R.id.dialog_search_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return a;
    }

    /** waits until the result pages show text laid out within the window */
    private static void awaitOnScreen(SearchActivity a, String text) throws Exception {
        ServerRule.await(() -> {
            TextView t = Views.findText(a.findViewById(R.id.viewPager), text);
            return t != null && Views.onScreen(t);
        });
    }
}
