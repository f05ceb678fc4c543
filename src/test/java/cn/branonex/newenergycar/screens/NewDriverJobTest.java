package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.NewDriverActivity;
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity;

/** The new driver's handbook: the novice_wiki link opens a tab per newbie category from the server, each with its articles, which open on their page. */
@RunWith(RobolectricTestRunner.class)
public class NewDriverJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void handbookShowsATabPerCategory() throws Exception {
        Intent open = DeepLinks.open("newenergycar://novice_wiki/home");
        NewDriverActivity a = Robolectric.buildActivity(NewDriverActivity.class, open).setup().visible().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        ServerRule.await(() -> tabs.getTabCount() == 2);
        assertEquals("Buying guide", tabs.getTabAt(0).getText().toString());
        assertEquals("First charge", tabs.getTabAt(1).getText().toString());
        // each tab lists its category's articles
        View pager = a.findViewById(R.id.viewPager);
        ServerRule.await(() -> Views.findText(pager, "Five questions before your first EV") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(pager, "Five questions before your first EV")));
        // an article tapped opens on its own page, its title over the text
        View row = Views.findText(pager, "Five questions before your first EV");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals("9201", article.getStringExtra("info_id"));
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, article).setup().visible().get();
        View replies = detail.findViewById(R.id.information_reply_listview);
        ServerRule.await(() -> Views.findText(replies, "Five questions before your first EV") != null);
        assertTrue(Views.onScreen(Views.findText(replies, "Five questions before your first EV")));
        // and its text (the summary, as it has no body of its own) in the page's web view
        ServerRule.await(() -> webView(replies) != null && shadowOf(webView(replies)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView(replies)).getLastLoadDataWithBaseURL().data.contains("Range, charging at home, warranty"));
        tabs.getTabAt(1).select();
        // the pager slides over (its scroll steps run as the window draws)
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
            TextView t = Views.findText(pager, "Your first public charge, step by step");
            return t != null && Views.onScreen(t);
        });
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
