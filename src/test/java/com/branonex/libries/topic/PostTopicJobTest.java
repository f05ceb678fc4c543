package com.branonex.libries.topic;

import static cn.branonex.baojia.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.topic.draft.ContentTopicFragment;
import com.branonex.libries.topic.widget.RecorderVoiceView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.support.cllistfragment.FragmentListAdapter;
import com.dratetia.support.location.LocationManager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity;
import cn.branonex.newenergycar.ui.forum.FragmentClassifyContent;
import cn.branonex.newenergycar.ui.user.AttentiveListActivity;

/**
 * Posting a topic from a forum's page: its send button opens the composer (SendActivity with
 * ContentTopicFragment for that forum, showing its hints); publishing stores the draft and starts
 * ServiceSubmitTopic, which posts it; the forum's "最新发帖" list then shows it first.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTopicJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithAnEmptyDraftBox() throws Exception {
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        // the location manager is process-wide: each test starts before any locating
        Field location = LocationManager2.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
        AccountHelper.INSTANCE.clear(app);
        String token = server.server.store().signIn("13800000001");
        AccountHelper.saveLoginInfo(app, token, null, null);
        AccountHelper.saveUserInfo(app, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
    }

    private static ForumMainAreaActivity openForum(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumMainAreaActivity.class)
                .putExtra("tag_forum_model_main", fid);
        return Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup().get();
    }

    /** the forum page's "最新发帖" list, once it holds at least min topics */
    private static ItemList newestTopics(ForumMainAreaActivity a, int min) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentClassifyContent && f.getArguments().getInt("classify") == 1003 && f.getView() != null) {
                    list[0] = f.getView().findViewById(cn.branonex.newenergycar.R.id.mutiRecyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() >= min;
        });
        return ((FragmentListAdapter) list[0].getAdapter()).getItems();
    }

    @Test
    public void aTopicPostedFromTheForumPageIsListedFirstThere() throws Exception {
        ForumMainAreaActivity forum = openForum("31");
        assertEquals(2, newestTopics(forum, 2).size());

        View send = forum.findViewById(cn.branonex.newenergycar.R.id.ivSend);
        ServerRule.await(() -> {
            send.performClick();
            return shadowOf(forum).peekNextStartedActivity() != null;
        });
        Intent composer = shadowOf(forum).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals(ContentTopicFragment.class.getName(), composer.getStringExtra("class"));

        SendActivity activity = Robolectric.buildActivity(SendActivity.class, composer).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RichEditText title = activity.findViewById(R.id.cs_topic_title);
        SendGroupView content = activity.findViewById(R.id.cs_llContent);
        // the form's hints and texts, on screen; nothing has failed, so the city row offers to locate
        assertTrue(Views.onScreen(title));
        assertEquals("标题（选填，最多20字）", title.getHint().toString());
        EditText text = activity.findViewById(R.id.cs_etContent);
        assertTrue(Views.onScreen(text));
        assertEquals("内容", text.getHint().toString());
        View tag = activity.findViewById(R.id.cs_send_tag_view);
        tag.requestRectangleOnScreen(new Rect(0, 0, tag.getWidth(), tag.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(findText(tag, "选择话题")));
        assertEquals("添加当前城市", ((TextView) activity.findViewById(R.id.cs_tvLocation)).getText().toString());
        title.setText("Night charging");
        content.setText("Off-peak tariff halves the cost of a full charge.");
        // a 3 s recording in the composer's voice panel
        ((SendMsgView) activity.findViewById(R.id.cs_send_msg_view)).getVoiceView().setVoice(3000, threeSecondRecording());
        findText(activity.findViewById(R.id.cs_navigationBar), "发布").performClick();

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceSubmitTopic.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ServiceSubmitTopic.class, service).create().startCommand(0, 1);
        ServerRule.await(() -> SendManager.getCache(app).getDraftCount() == 0
                && server.server.store().list("topics").size() == 5);

        ItemList topics = newestTopics(openForum("31"), 3);
        assertEquals(3, topics.size());
        ForumTopicModel first = (ForumTopicModel) topics.get(0);
        assertEquals("Night charging", first.getTitle());
        assertEquals("Off-peak tariff halves the cost of a full charge.", first.getContent());

        // its page shows the recording's voice view with its 3 seconds
        ForumVoiceView voice = onTopicPage(first.getTid(), com.dratetia.libraries.clcommunity.R.id.my_voice_view);
        assertEquals("3″", voice.timeText.getText().toString());
    }

    @Test
    public void twoFollowsPickedByAtAreMentionedInThePostAndOnItsPage() throws Exception {
        // GreenDriver also follows SparkRider
        synchronized (server.server.store()) {
            server.server.store().list("users").add(com.google.gson.JsonParser.parseString(
                    "{\"uid\":\"103\",\"nick\":\"SparkRider\",\"avatar\":\"\",\"sex\":\"1\",\"level\":1}"));
            server.server.store().list("follows").add(com.google.gson.JsonParser.parseString("{\"from\":\"101\",\"to\":\"103\"}"));
        }
        SendActivity activity = openComposer();
        EditText text = activity.findViewById(R.id.cs_etContent);
        text.requestFocus();
        View at = activity.findViewById(R.id.cs_at_layout);
        assertTrue(Views.onScreen(at));
        // the @ tab, then a typed "@", each open whom the user follows; a tap there mentions one
        at.performClick();
        pickFollow(activity, "VoltFan");
        text.getText().insert(text.getSelectionStart(), "@");
        pickFollow(activity, "SparkRider");
        assertEquals("@VoltFan @SparkRider ", text.getText().toString());
        assertTrue(Views.onScreen(text));
        // the @ tab keeps its word, with the two mentions as a badge beside it
        assertTabShows(at, "@", "2");

        text.getText().append("charge together?");
        findText(activity.findViewById(R.id.cs_navigationBar), "发布").performClick();
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        ServerRule.await(() -> server.server.store().list("topics").size() == 5);
        String tid, atFriend;
        synchronized (server.server.store()) {
            com.google.gson.JsonObject topic = server.server.store().list("topics").get(4).getAsJsonObject();
            tid = topic.get("tid").getAsString();
            atFriend = topic.get("at_friend").getAsString();
        }
        assertEquals(com.google.gson.JsonParser.parseString("{\"102\":\"@VoltFan \",\"103\":\"@SparkRider \"}"),
                com.google.gson.JsonParser.parseString(atFriend));

        // the topic's page shows both names as mentions of those users
        TextView content = onTopicPage(tid, com.dratetia.libraries.clcommunity.R.id.my_content);
        android.text.Spanned shown = (android.text.Spanned) content.getText();
        java.util.Map<String, String> mentions = new java.util.TreeMap<>();
        for (MentionSpan span : shown.getSpans(0, shown.length(), MentionSpan.class)) {
            mentions.put(span.getUserId(), shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString().trim());
        }
        assertEquals("{102=@VoltFan, 103=@SparkRider}", mentions.toString());
    }

    /** the topic's page (ForumSingleActivity) opened for tid; its view id, once that is on screen */
    private <T extends View> T onTopicPage(String tid, int id) throws Exception {
        ForumSingleActivity page = Robolectric.buildActivity(ForumSingleActivity.class,
                new Intent(app, ForumSingleActivity.class).putExtra("tid", tid)).setup().visible().get();
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View v = root.findViewById(id);
            return v != null && Views.onScreen(v);
        });
        return root.findViewById(id);
    }

    /** in the follows list the composer has just opened, taps the one named nick */
    private static void pickFollow(SendActivity composer, String nick) throws Exception {
        Intent picker = shadowOf(composer).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(AttentiveListActivity.class.getName(), picker.getComponent().getClassName());
        AttentiveListActivity follows = Robolectric.buildActivity(AttentiveListActivity.class, picker).setup().visible().get();
        ListView list = follows.findViewById(cn.branonex.newenergycar.R.id.list_view);
        ServerRule.await(() -> findText(list, nick) != null);
        assertTrue(Views.onScreen(findText(list, nick)));
        View row = findText(list, nick);
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(cn.branonex.newenergycar.R.id.rootView).performClick();
        follows.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the composer as forum 31's send button opens it, laid out in its window */
    private SendActivity openComposer() throws Exception {
        ForumMainAreaActivity forum = openForum("31");
        View send = forum.findViewById(cn.branonex.newenergycar.R.id.ivSend);
        ServerRule.await(() -> {
            send.performClick();
            return shadowOf(forum).peekNextStartedActivity() != null;
        });
        SendActivity activity = Robolectric.buildActivity(SendActivity.class, shadowOf(forum).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** a 3 s AMR-NB recording ("#!AMR\n", then 20 ms frames) in the cache; its path */
    private String threeSecondRecording() throws Exception {
        File recorded = File.createTempFile("voice", ".amr", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            for (int i = 0; i < 150; i++) out.write(new byte[]{0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        return recorded.getAbsolutePath();
    }

    /** a toolbar tab shows its word on screen, and the count (if any) as a badge right of it */
    private static void assertTabShows(View tab, String word, String count) {
        TextView w = findText(tab, word);
        assertNotNull(Views.texts(tab), w);
        assertTrue(word, Views.onScreen(w));
        if (count == null) return;
        TextView badge = findText(tab, count);
        assertNotNull(Views.texts(tab), badge);
        assertTrue(count, Views.onScreen(badge));
        int[] wAt = new int[2], bAt = new int[2];
        w.getLocationInWindow(wAt);
        badge.getLocationInWindow(bAt);
        assertTrue(word + " " + count, bAt[0] >= wAt[0] + w.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the panel opens under the form
    public void theComposerTabsKeepTheirWordsAfterTheirPanelsAndShowCountsAsBadges() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendActivity activity = openComposer();
        View voice = activity.findViewById(R.id.cs_voice_layout);
        View rank = activity.findViewById(R.id.cs_rank_layout);
        View at = activity.findViewById(R.id.cs_at_layout);
        // the voice panel, then the vote panel, each opened and closed again
        for (View tab : new View[]{voice, rank}) {
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View row = (View) voice.getParent();
        assertTrue(Views.onScreen(findText(row, "图片")));
        assertTabShows(voice, "语音", null);
        assertTabShows(row, "表情", null);
        assertTabShows(rank, "投票", null);
        assertTabShows(at, "@", null);

        // a recording and two vote options: each tab keeps its word, its count a badge beside it
        SendMsgView msgView = activity.findViewById(R.id.cs_send_msg_view);
        msgView.getVoiceView().setVoice(3000, threeSecondRecording());
        msgView.getRankView().setVoteTexts(java.util.Arrays.asList("Heat pump", "Resistive"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShows(voice, "语音", "1");
        assertTabShows(rank, "投票", "2");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the panel opens under the form
    public void aVoiceHeldAndReleasedInTheComposerGoesIntoTheDraft() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendActivity activity = openComposer();
        ((RichEditText) activity.findViewById(R.id.cs_topic_title)).setText("Heat pump noise");
        ((SendGroupView) activity.findViewById(R.id.cs_llContent)).setText("Recorded at the charger.");
        // the voice panel shows its button and its label
        activity.findViewById(R.id.cs_voice_layout).performClick();
        RecorderVoiceView voice = activity.findViewById(R.id.cs_voice_view);
        View button = voice.findViewById(R.id.cs_record_voice_icon);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Views.onScreen(button);
        });
        assertTrue(Views.onScreen(findText(voice, "按住录音")));

        // held 2.5 s, then released: the recorder's clip, with its length, goes into the draft that 发布 stores
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return voice.getMediaData() != null;
        });
        findText(activity.findViewById(R.id.cs_navigationBar), "发布").performClick();
        ForumDraftModel draft = SendManager.getCache(app).queryDrafts("101", null).get(0);
        assertEquals(voice.getMediaData().getUrl(), draft.getCarSeries());
        assertTrue(String.valueOf(draft.getCarId()), draft.getCarId() >= 2500);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the panel opens under the form
    public void aVoiceHeldUntilTheFormTakesTheGestureIsKept() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendActivity activity = openComposer();
        activity.findViewById(R.id.cs_voice_layout).performClick();
        RecorderVoiceView voice = activity.findViewById(R.id.cs_voice_view);
        View button = voice.findViewById(R.id.cs_record_voice_icon);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Views.onScreen(button);
        });

        // held 2.5 s, then the form scrolls and cancels the touch: the recording ends there and is kept
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(voice.getMediaData());
    }
}
