package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity;
import cn.branonex.newenergycar.ui.user.collection.MyCollectionActivity;

/** A series collected on its detail page shows under "车系" in my collections (the mine tab's row). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void collectedSeriesIsListedInMyCollections() throws Exception {
        SignedIn.user101(serverRule.server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarDetailActivity.launch(host, "11");
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView focus = detail.findViewById(R.id.ivFocus);
        ServerRule.await(() -> focus.getTag(R.id.ivFocus) != null);
        focus.performClick();
        ServerRule.await(() -> "已收藏".contentEquals(focus.getText()));

        Intent intent = MineTab.tap(R.id.tvMyCollection);
        assertEquals(MyCollectionActivity.class.getName(), intent.getComponent().getClassName());
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().visible().get();
        assertEquals("我的收藏", a.getToolbar().getTitle().toString());
        ViewPager pager = a.findViewById(R.id.vp);
        assertEquals("车系", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView[] list = new RecyclerView[1];
        String[] series = new String[1];
        ServerRule.await(() -> (list[0] = pager.getChildCount() == 0 ? null : find(pager.getChildAt(0))) != null
                && list[0].getAdapter() != null && (series[0] = seriesShown(list[0])) != null);
        assertEquals("Aurora E5", series[0]);
        // its row shows the series' subsidised price and energy type (not "null")
        ServerRule.await(() -> list[0].getChildCount() > 0);
        TextView price = list[0].getChildAt(0).findViewById(R.id.series_price);
        TextView energy = list[0].getChildAt(0).findViewById(R.id.energy_type);
        assertTrue(Views.onScreen(price));
        assertEquals("14.36-18.36万", price.getText().toString());
        assertTrue(Views.onScreen(energy));
        assertEquals("Battery electric", energy.getText().toString());
    }

    /** signed in with nothing collected, the 车系 page's empty tip shows inside the window */
    @Test
    public void emptyCollectionsShowTheTip() throws Exception {
        SignedIn.user102(serverRule.server);
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class, MineTab.tap(R.id.tvMyCollection)).setup().visible().get();
        TextView[] tip = new TextView[1];
        ServerRule.await(() -> (tip[0] = Views.findText(a.getWindow().getDecorView(), "还没有关注")) != null);
        assertTrue(Views.onScreen(tip[0]));
    }

    /** with an expired session the 话题 page opens: the server's 401 answer carries no data */
    @Test
    public void topicsPageOpensWithAnExpiredSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, "expired-token", null, null);
        AccountHelper.saveUserInfo(context, "101", "GreenDriver", "", "13800000001");
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(context, MyCollectionActivity.class)).setup().visible().get();
        ViewPager pager = a.findViewById(R.id.vp);
        pager.setCurrentItem(2);
        ServerRule.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("话题", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        assertFalse(a.isFinishing());
    }

    /** the series names of the list's rows that show one, joined by "|"; null when none does */
    private static String seriesShown(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView name = h.itemView.findViewById(R.id.series_name);
            if (name != null) b.append(b.length() == 0 ? "" : "|").append(name.getText());
        }
        return b.length() == 0 ? null : b.toString();
    }

    private static RecyclerView find(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
