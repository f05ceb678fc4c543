package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.ServerRule;

/**
 * The composer's tag picker: SendTagActivity, opened with the tags already chosen, shows them as
 * the first group and below them the server's tag groups; picking a tag marks it in every group.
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
}
