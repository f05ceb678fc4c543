package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPkHistoryActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;

/**
 * A PK topic (type bit 0x80000) shows its two sides on the topic page; voting for one side is sent
 * to vote/add and the split is redrawn from the answer, and the vote is shown again on reopening.
 * Its "往期精彩话题PK" entry opens the past PKs (Vote/indexOutTime).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPkJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aPkTopicAndASignedInUser() {
        JsonObject pk = JsonParser.parseString("{\"tid\":\"8101\",\"fid\":\"31\",\"uid\":\"101\",\"type\":524288,"
                + "\"title\":\"Home wallbox or public fast chargers?\",\"content\":\"Which way do you charge?\",\"imgs\":[],"
                + "\"ctime\":\"1600600000\",\"lastpost\":\"1600600000\",\"posts\":0,\"admires\":0,\"pv\":\"0\",\"good_answer\":\"\","
                + "\"city_name\":\"\",\"history_vote\":1,\"vote_options\":["
                + "{\"oid\":\"811\",\"tid\":\"8101\",\"content\":\"Home wallbox\",\"desc\":\"Cheap and slow\"},"
                + "{\"oid\":\"812\",\"tid\":\"8101\",\"content\":\"Public fast chargers\",\"desc\":\"Quick but dear\"}]}").getAsJsonObject();
        server.server.store().list("topics").add(pk);
        AccountHelper.clear(app);
        AccountHelper.saveLoginInfo(app, server.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(app, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
    }

    private ForumSingleActivity openTopic(String tid) {
        Intent intent = new Intent(app, ForumSingleActivity.class).putExtra("tid", tid);
        return Robolectric.buildActivity(ForumSingleActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void votingForASideRedrawsTheSplitAndTheVoteStays() throws Exception {
        ForumSingleActivity page = openTopic("8101");
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> root.findViewById(R.id.clcom_pk_left_title) != null
                && "Home wallbox".equals(text(root, R.id.clcom_pk_left_title)));
        assertEquals("Public fast chargers", text(root, R.id.clcom_pk_right_title));
        assertEquals("蓝方", text(root, R.id.clcom_pk_left_progress_text)); // nobody has voted yet
        assertEquals(View.VISIBLE, root.findViewById(R.id.clcom_pk_history).getVisibility());

        root.findViewById(R.id.clcom_pk_right_vote).performClick();
        ServerRule.await(() -> "100%".equals(text(root, R.id.clcom_pk_right_progress_text)));
        assertEquals("0%", text(root, R.id.clcom_pk_left_progress_text));
        assertTrue(root.findViewById(R.id.clcom_pk_right_vote).isSelected());
        JsonObject vote = server.server.store().list("votes").get(0).getAsJsonObject();
        assertEquals("812", vote.get("oid").getAsString());
        assertEquals("102", vote.get("uid").getAsString());

        View again = openTopic("8101").getWindow().getDecorView();
        ServerRule.await(() -> again.findViewById(R.id.clcom_pk_right_vote) != null
                && again.findViewById(R.id.clcom_pk_right_vote).isSelected());
        assertEquals("100%", text(again, R.id.clcom_pk_right_progress_text));
    }

    @Test
    public void thePastPksEntryListsTheEndedPks() throws Exception {
        ForumSingleActivity page = openTopic("8101");
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> root.findViewById(R.id.clcom_pk_history) != null
                && root.findViewById(R.id.clcom_pk_history).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.clcom_pk_history).performClick();
        Intent history = shadowOf(page).getNextStartedActivity();
        assertEquals(ForumPkHistoryActivity.class.getName(), history.getComponent().getClassName());

        ForumPkHistoryActivity past = Robolectric.buildActivity(ForumPkHistoryActivity.class, history).setup().visible().get();
        RecyclerView list = past.findViewById(R.id.mutiRecyclerView);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        ServerRule.await(() -> adapter.getDataCount() == 2);
        VoteTopicModel first = (VoteTopicModel) adapter.getItem(0);
        assertEquals("8002", first.getTid());
        assertEquals("Charge every night", first.vote_options.get(0).content);

        // voting for a side of a past PK redraws the split with both sides still there
        ServerRule.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        row.findViewById(R.id.clcom_pk_left_vote).performClick();
        ServerRule.await(() -> "100%".equals(text(row, R.id.clcom_pk_left_progress_text)));
        assertEquals("Charge when below 20%", text(row, R.id.clcom_pk_right_title));
        assertTrue(Views.onScreen(row.findViewById(R.id.clcom_pk_right_vote)));
    }

    @Test
    public void noEndedPksShowTheEmptyTip() throws Exception {
        synchronized (server.server.store()) {
            com.google.gson.JsonArray ended = server.server.store().list("ended_votes");
            while (ended.size() > 0) ended.remove(0);
        }
        // the entry's intent carries nothing
        ForumPkHistoryActivity past = Robolectric.buildActivity(ForumPkHistoryActivity.class, new Intent(app, ForumPkHistoryActivity.class)).setup().get();
        View alert = past.findViewById(R.id.alertview);
        ServerRule.await(() -> alert.getVisibility() == View.VISIBLE && texts(alert).contains("没有历史pk"));
    }
}
