package cn.branonex.newenergycar.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.MainActivity;
import cn.branonex.newenergycar.R;

/** The mine tab as the user reaches it (MainActivity, fourth tab), and the rows a list screen shows. */
final class MineTab {
    private MineTab() {
    }

    /** opens the mine tab, waits for the signed-in user's numbers, taps the view and returns what it started */
    static Intent tap(int viewId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).select();
        ServerRule.await(() -> main.findViewById(R.id.tvEnergyValue) != null
                && main.findViewById(R.id.tvEnergyValue).getVisibility() == View.VISIBLE);
        main.findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** the text of the view with this id in each row the list has laid out, in order */
    static List<String> rows(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** the row of the list whose view with this id shows this text */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
