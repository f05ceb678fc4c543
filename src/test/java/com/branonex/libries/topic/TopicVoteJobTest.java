package com.branonex.libries.topic;

import static cn.branonex.baojia.Views.texts;
import static cn.branonex.baojia.Views.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CommonEditActivity;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendRankView;
import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.widget.TextProgressBar;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.ad.Router;
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity;

/**
 * A topic with a vote: the composer's "普通投票" opens EditRankActivity, whose add button asks for
 * each option in CommonEditActivity; confirming hands the options back to the composer's vote.
 * Sending posts them with the topic, and the topic's page offers them to vote on.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVoteJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithAnEmptyDraftBox() throws Exception {
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        CommunityState.Companion.setMCtx(app);
        AccountHelper.INSTANCE.clear(app);
        AccountHelper.saveLoginInfo(app, server.server.store().signIn("13800000001"), null, null);
        AccountHelper.saveUserInfo(app, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
    }

    private static void confirm(Activity screen, int item) {
        ((ClToolbar) screen.findViewById(R.id.cs_navigationBar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void aVoteWrittenInTheVoteEditorIsPostedWithTheTopic() throws Exception {
        // the forum page's send button calls the app's opener with the forum
        Activity forum = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Router.INSTANCE.openSendTopic(forum, "31", "Aurora E5 owners");
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(forum).getNextStartedActivityForResult().intent).setup().get();
        SendRankView vote = ((SendMsgView) composer.findViewById(R.id.cs_send_msg_view)).getRankView();
        vote.findViewById(R.id.cs_send_normal).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(EditRankActivity.class.getName(), edit.intent.getComponent().getClassName());

        EditRankActivity editor = Robolectric.buildActivity(EditRankActivity.class, edit.intent).setup().get();
        for (String option : new String[]{"Home wallbox", "Public chargers"}) {
            editor.findViewById(R.id.cs_send_view_add_car).performClick();
            ShadowActivity.IntentForResult write = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(CommonEditActivity.class.getName(), write.intent.getComponent().getClassName());
            CommonEditActivity box = Robolectric.buildActivity(CommonEditActivity.class, write.intent).setup().get();
            ((EditText) box.findViewById(R.id.cs_common_edit_input)).setText(option);
            confirm(box, 1);
            shadowOf(editor).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        }
        confirm(editor, R.id.cs_menu_ok_btn);
        assertEquals(Arrays.asList("Home wallbox", "Public chargers"),
                shadowOf(editor).getResultIntent().getStringArrayListExtra("text"));

        shadowOf(composer).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Arrays.asList("Home wallbox", "Public chargers"), vote.getVoteText());

        ((RichEditText) composer.findViewById(R.id.cs_topic_title)).setText("Where do you charge?");
        ((SendGroupView) composer.findViewById(R.id.cs_llContent)).setText("Pick one.");
        tapText(composer.findViewById(R.id.cs_navigationBar), "发布");
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(composer).getNextStartedService()).create().startCommand(0, 1);
        ServerRule.await(() -> server.server.store().list("topics").size() == 5);
        JsonObject topic = server.server.store().list("topics").get(4).getAsJsonObject();
        assertEquals("Home wallbox", topic.getAsJsonArray("vote_options").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(2, topic.getAsJsonArray("vote_options").size());

        ForumSingleActivity page = Robolectric.buildActivity(ForumSingleActivity.class,
                new Intent(app, ForumSingleActivity.class).putExtra("tid", topic.get("tid").getAsString())).setup().get();
        View root = page.getWindow().getDecorView();
        int rank = com.dratetia.libraries.clcommunity.R.id.normal_rank_layout;
        ServerRule.await(() -> root.findViewById(rank) != null && texts(root.findViewById(rank)).contains("Public chargers"));
        assertTrue(texts(root.findViewById(rank)), texts(root.findViewById(rank)).contains("Home wallbox"));

        // voting on one of the two options shows the results in place
        ViewGroup options = root.findViewById(com.dratetia.libraries.clcommunity.R.id.rank_options_container);
        options.getChildAt(0).performClick();
        ServerRule.await(() -> texts(root.findViewById(rank)).contains("您已投票"));
    }

    @Test
    public void aSingleChoiceVoteTappedBeforeSigningInSendsOnlyTheLastPick() throws Exception {
        server.server.store().list("topics").add(JsonParser.parseString("{\"tid\":\"8201\",\"fid\":\"31\",\"uid\":\"102\","
                + "\"type\":65,\"title\":\"Where do you charge?\",\"content\":\"Pick one.\",\"imgs\":[],\"ctime\":\"1600600000\","
                + "\"lastpost\":\"1600600000\",\"posts\":0,\"admires\":0,\"pv\":\"0\",\"good_answer\":\"\",\"city_name\":\"\","
                + "\"vote\":{\"st\":1,\"tid\":\"8201\",\"vid\":\"821\",\"fid\":\"31\",\"type\":\"1\",\"user_count\":\"0\",\"vote_type\":0},"
                + "\"vote_options\":[{\"oid\":\"822\",\"content\":\"Home wallbox\"},{\"oid\":\"823\",\"content\":\"Public chargers\"}]}")
                .getAsJsonObject());
        String token = AccountHelper.getToken(app);
        AccountHelper.INSTANCE.clear(app);
        ForumSingleActivity page = Robolectric.buildActivity(ForumSingleActivity.class,
                new Intent(app, ForumSingleActivity.class).putExtra("tid", "8201")).setup().get();
        View root = page.getWindow().getDecorView();
        int rank = com.dratetia.libraries.clcommunity.R.id.normal_rank_layout;
        ServerRule.await(() -> root.findViewById(rank) != null && texts(root.findViewById(rank)).contains("Public chargers"));
        ViewGroup options = root.findViewById(com.dratetia.libraries.clcommunity.R.id.rank_options_container);

        // signed out, the first tap only asks for the sign-in; signed in, the user picks the other option
        options.getChildAt(0).performClick();
        AccountHelper.saveLoginInfo(app, token, null, null);
        AccountHelper.saveUserInfo(app, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
        options.getChildAt(2).performClick();
        ServerRule.await(() -> texts(root.findViewById(rank)).contains("您已投票"));
        JsonArray votes = server.server.store().list("votes");
        assertEquals(1, votes.size());
        assertEquals("823", votes.get(0).getAsJsonObject().get("oid").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text with a height, as a phone measures it
    public void aResultsBarMeasuresRoomForTheCountSetOnIt() {
        TextProgressBar bar = LayoutInflater.from(app).inflate(com.dratetia.libraries.clcommunity.R.layout.clcom_forum_topic_normal_rank_item, null)
                .findViewById(com.dratetia.libraries.clcommunity.R.id.forum_rank_progress);
        bar.setText("128");
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // the bar's 40 px, the label's height and its padding (both 10sp by default)
        int sp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, app.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setTextSize(sp10);
        Rect label = new Rect();
        paint.getTextBounds("128", 0, 3, label);
        assertTrue(label.height() > 0);
        assertEquals(40 + label.height() + sp10, bar.getMeasuredHeight());
    }

    @Test
    public void aVoteWithOneOptionIsNotSent() {
        Activity forum = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Router.INSTANCE.openSendTopic(forum, "31", "Aurora E5 owners");
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(forum).getNextStartedActivityForResult().intent).setup().get();
        ((SendMsgView) composer.findViewById(R.id.cs_send_msg_view)).getRankView().setVoteTexts(Arrays.asList("Home wallbox"));
        ((RichEditText) composer.findViewById(R.id.cs_topic_title)).setText("Where do you charge?");
        ((SendGroupView) composer.findViewById(R.id.cs_llContent)).setText("Pick one.");
        tapText(composer.findViewById(R.id.cs_navigationBar), "发布");

        assertEquals("请添加你的投票选项，不少于2个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(composer).getNextStartedService());
        assertFalse(composer.isFinishing());
    }

    @Test
    public void theCarVoteOpensTheCarPicker() {
        Activity forum = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Router.INSTANCE.openSendTopic(forum, "31", "Aurora E5 owners");
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(forum).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(composer).clearNextStartedActivities();
        ((SendMsgView) composer.findViewById(R.id.cs_send_msg_view)).getRankView().findViewById(R.id.cs_send_car_type).performClick();
        Intent picker = shadowOf(composer).getNextStartedActivity();
        assertNotNull("nothing opened", picker);
        assertEquals(CarBrandAndSeriesSelectActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void anEmptyOrTooLongOptionIsNotTakenByTheEditor() {
        Intent intent = new Intent(app, CommonEditActivity.class)
                .putExtra("extra_title", "文字投票").putExtra("extra_min_size", 1).putExtra("extra_max_size", 16);
        CommonEditActivity box = Robolectric.buildActivity(CommonEditActivity.class, intent).setup().get();
        ((EditText) box.findViewById(R.id.cs_common_edit_input)).setText("   ");
        confirm(box, 1);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());

        ((EditText) box.findViewById(R.id.cs_common_edit_input)).setText("家用充电桩还是公共快充站哪个更划算呢");
        confirm(box, 1);
        assertEquals("文字投票长度不能大于16个字", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());
    }
}
