package com.branonex.libries.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.db.DraftDbTool;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;

/**
 * Composing and sending a topic: the composer keeps its text in the draft box (saved on leaving,
 * found again for the same forum); publishing stores the draft as "to send" (1) and starts
 * ServiceSubmitTopic, which posts it to the community server and clears it from the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTopicJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** a topic draft filled the way PublishValidator.saveDraft fills it from the composer */
    private static ForumDraftModel topicDraft(String fid, String title, String body, int state) {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setType(1);
        draft.setLocation(title);
        draft.setForumName(body);
        draft.setTitle(fid);
        draft.setTopic("E5 owners");
        draft.setTimestamp(System.currentTimeMillis());
        draft.setMaxImageCount(state);
        ForumDraftModel.DraftExtra extra = new ForumDraftModel.DraftExtra();
        extra.setCustomType("其他");
        draft.setExtra(extra);
        return draft;
    }

    /** the draft box is one per process (SendManager keeps it); each test starts with an empty one */
    @Before
    public void emptyDraftBox() throws Exception {
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        AccountHelper.INSTANCE.clear(app);
    }

    private void signIn() {
        String token = server.server.store().signIn("13800000001");
        AccountHelper.INSTANCE.saveLoginInfo(app, token, "rf" + token, 0L);
    }

    private static JsonObject topicWithContent(ServerRule server, String content) {
        for (com.google.gson.JsonElement e : server.server.store().list("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("content") && content.equals(t.get("content").getAsString())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void aSavedDraftIsFoundAgainForItsForumWithItsImages() {
        DraftDbTool box = SendManager.getCache(app);
        ForumDraftModel draft = topicDraft("31", "Winter range", "Lost 20% at -10C.", 16);
        int id = box.insertDraft(draft);
        TopicImageModel image = new TopicImageModel();
        image.setPath("/sdcard/DCIM/range.jpg");
        image.setDescribe("dashboard");
        box.saveTopicImages(Collections.singletonList(image), id);

        ForumDraftModel restored = box.findDraft(new int[]{1}, "31");
        assertNotNull(restored);
        assertEquals(id, restored.getDraftId());
        assertEquals("Winter range", restored.getLocation());
        assertEquals("Lost 20% at -10C.", restored.getForumName());
        assertEquals("其他", restored.getExtra().getCustomType());
        assertEquals("/sdcard/DCIM/range.jpg", box.getImages(id).get(0).getLocalPath());
        assertEquals("dashboard", restored.getTopicImages().get(0).getDescribe());
        // another forum, or a reply draft type, does not pick this draft up
        assertNull(box.findDraft(new int[]{1}, "32"));
        assertNull(box.findDraft(new int[]{2, 7}, "31"));
    }

    @Test
    public void publishingPostsTheTopicAndTheServerHoldsIt() throws Exception {
        signIn();
        DraftDbTool box = SendManager.getCache(app);
        box.insertDraft(topicDraft("31", "Charging at night", "Off-peak tariff halves the cost.", 1));

        Robolectric.buildService(ServiceSubmitTopic.class).create().startCommand(0, 1);
        ServerRule.await(() -> topicWithContent(server, "Off-peak tariff halves the cost.") != null
                && box.getDraftCount() == 0);

        JsonObject topic = topicWithContent(server, "Off-peak tariff halves the cost.");
        assertEquals("31", topic.get("fid").getAsString());
        assertEquals("Charging at night", topic.get("title").getAsString());
        assertEquals(server.server.store().userByPhone("13800000001").get("uid").getAsString(), topic.get("uid").getAsString());
        assertEquals(1, topic.get("type").getAsInt());
    }

    @Test
    public void anEmptyDraftIsNotSentAndIsMarkedFailed() throws Exception {
        signIn();
        DraftDbTool box = SendManager.getCache(app);
        int topics = server.server.store().list("topics").size();
        int id = box.insertDraft(topicDraft("31", "", "   ", 1));

        Robolectric.buildService(ServiceSubmitTopic.class).create().startCommand(0, 1);
        ServerRule.await(() -> box.queryDraft(id).getMaxImageCount() == 8);

        assertEquals(topics, server.server.store().list("topics").size());
        assertNull(box.getDraft(1));
    }

    @Test
    public void aPostTheServerRefusesStaysInTheDraftBoxMarkedFailed() throws Exception {
        // nobody is signed in, so the community server refuses the post (code 401)
        DraftDbTool box = SendManager.getCache(app);
        int topics = server.server.store().list("topics").size();
        int id = box.insertDraft(topicDraft("31", "Range test", "Highway at 120 km/h.", 1));

        Robolectric.buildService(ServiceSubmitTopic.class).create().startCommand(0, 1);
        ServerRule.await(() -> box.queryDraft(id) != null && box.queryDraft(id).getMaxImageCount() == 8);

        assertEquals(topics, server.server.store().list("topics").size());
        assertEquals("Highway at 120 km/h.", box.queryDraft(id).getForumName());
    }

    @Test
    public void aPictureWhoseFileIsGoneStopsTheSendAndSaysWhich() throws Exception {
        signIn();
        DraftDbTool box = SendManager.getCache(app);
        int topics = server.server.store().list("topics").size();
        int id = box.insertDraft(topicDraft("31", "Wallbox", "Installed last week.", 1));
        TopicImageModel image = new TopicImageModel();
        image.setPath(new java.io.File(app.getCacheDir(), "deleted.jpg").getAbsolutePath());
        box.saveTopicImages(Collections.singletonList(image), id);

        Robolectric.buildService(ServiceSubmitTopic.class).create().startCommand(0, 1);
        ServerRule.await(() -> box.queryDraft(id).getMaxImageCount() == 8);

        assertEquals(topics, server.server.store().list("topics").size());
        assertEquals(0, server.server.store().list("uploads").size());
        android.app.Notification failed = shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("图片上传失败 第1张图片不存在", failed.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }
}
