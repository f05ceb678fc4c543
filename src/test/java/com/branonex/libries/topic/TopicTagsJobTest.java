package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.TagModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ServerRule;

/**
 * The composer's tag picker: SendTagActivity, opened with the tags already chosen, shows them as
 * the first group and below them the server's tag groups; picking a tag marks it in every group.
 * Its search field opens SendTagSearchActivity, whose pick joins the chosen tags.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTagsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static void texts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> names(View root) {
        List<TextView> views = new ArrayList<>();
        texts(root, views);
        List<String> out = new ArrayList<>();
        for (TextView t : views) {
            if (t.getVisibility() == View.VISIBLE && t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void pickerShowsTheChosenTagsAndTheServersGroups() throws Exception {
        ArrayList<TagModel> chosen = new ArrayList<>();
        chosen.add(new TagModel("2", "Charging"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTagActivity.class)
                .putParcelableArrayListExtra("selected_tags", chosen);
        ActivityController<SendTagActivity> controller = Robolectric.buildActivity(SendTagActivity.class, intent).setup();
        SendTagActivity activity = controller.get();
        LinearLayout tags = activity.findViewById(R.id.cs_tag_list);
        ServerRule.await(() -> tags.getVisibility() == View.VISIBLE && names(tags).contains("Aurora E5"));

        List<String> shown = names(tags);
        assertTrue(shown.toString(), shown.contains("已选标签"));
        assertTrue(shown.toString(), shown.contains("Hot"));
        assertTrue(shown.toString(), shown.contains("Road trip"));
        assertTrue(shown.toString(), shown.contains("Cars"));
        // "Charging" stands in the chosen group and in the server's "Hot" group
        int charging = 0;
        for (String s : shown) {
            if (s.equals("Charging")) charging++;
        }
        assertEquals(2, charging);
        controller.pause().stop().destroy();
    }

    private static TextView findText(View v, String text) {
        List<TextView> all = new ArrayList<>();
        texts(v, all);
        for (TextView t : all) {
            if (text.contentEquals(t.getText())) return t;
        }
        return null;
    }

    @Test
    public void aTagFoundBySearchJoinsTheChosenTags() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTagActivity.class);
        SendTagActivity picker = Robolectric.buildActivity(SendTagActivity.class, intent).setup().get();
        findText(picker.findViewById(R.id.cs_navigationBar), "搜索标签").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SendTagSearchActivity.class.getName(), opened.intent.getComponent().getClassName());

        SendTagSearchActivity search = Robolectric.buildActivity(SendTagSearchActivity.class, opened.intent).setup().get();
        List<TextView> bar = new ArrayList<>();
        texts(search.findViewById(R.id.cs_navigationBar), bar);
        EditText field = null;
        for (TextView t : bar) {
            if (t instanceof EditText) field = (EditText) t;
        }
        field.setText("bree");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.cs_search_list);
        ServerRule.await(() -> findText(results, "Breeze P7") != null);
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) results).getAdapter().getItemCount());
        View row = findText(results, "Breeze P7");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        assertTrue(search.isFinishing());

        shadowOf(picker).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ((com.dratetia.libraries.clui.toolbar.ClToolbar) picker.findViewById(R.id.cs_navigationBar)).getMenu()
                .performIdentifierAction(R.id.cs_menu_ok_btn, 0);
        ArrayList<TagModel> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_tags");
        assertEquals(1, chosen.size());
        assertEquals("21", chosen.get(0).getId());
        assertEquals("Breeze P7", chosen.get(0).getName());
    }

    @Test
    public void aSixthTagIsRefused() throws Exception {
        ArrayList<TagModel> chosen = new ArrayList<>();
        for (String name : new String[]{"Winter", "Highway", "Heat pump", "Tyres", "Wallbox"}) {
            chosen.add(new TagModel(null, name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTagActivity.class)
                .putParcelableArrayListExtra("selected_tags", chosen);
        SendTagActivity picker = Robolectric.buildActivity(SendTagActivity.class, intent).setup().get();
        View tags = picker.findViewById(R.id.cs_tag_list);
        ServerRule.await(() -> findText(tags, "Range") != null);
        findText(tags, "Range").performClick();

        assertEquals("最多只能选择5个标签", ShadowToast.getTextOfLatestToast());
        ((com.dratetia.libraries.clui.toolbar.ClToolbar) picker.findViewById(R.id.cs_navigationBar)).getMenu()
                .performIdentifierAction(R.id.cs_menu_ok_btn, 0);
        ArrayList<TagModel> kept = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_tags");
        assertEquals(chosen, kept);
    }

    @Test
    public void aSearchLongerThanEightCharactersIsNotSent() throws Exception {
        SendTagSearchActivity search = Robolectric.buildActivity(SendTagSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendTagSearchActivity.class)).setup().get();
        List<TextView> bar = new ArrayList<>();
        texts(search.findViewById(R.id.cs_navigationBar), bar);
        for (TextView t : bar) {
            if (t instanceof EditText) {
                t.setText("Long range trips");
                t.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        }
        assertEquals("话题标签上限8个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) search.findViewById(R.id.cs_search_list)).getAdapter().getItemCount());
    }
}
