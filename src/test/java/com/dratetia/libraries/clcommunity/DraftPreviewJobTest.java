package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.draft.ContentTopicFragment;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.widget.SendGroupView;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity;
import com.dratetia.libraries.clcommunity.widget.PreviewHeadView;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountHelper;

import cn.branonex.baojia.ServerRule;

/**
 * The composer's preview: its preview button sends the draft (filled by PublishValidator.saveDraft)
 * through the courier route community/topicPreview to ForumPreviewActivity, which shows the title,
 * text, vote and tags of the draft; "发布" there answers RESULT_OK and the composer publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftPreviewJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void routesAndAnEmptyDraftBox() throws Exception {
        CourierManager.getInstance().init(app, new String[]{"clcommunity"});
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        AccountHelper.INSTANCE.clear(app);
    }

    /** title in location, text in forumName, @-friends in nickname, as the composer saves them */
    private static ForumDraftModel draft(String title, String text) {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setType(1);
        draft.setTitle("31");
        draft.setLocation(title);
        draft.setForumName(text);
        draft.setNickname("{}");
        draft.setExtra(new ForumDraftModel.DraftExtra());
        return draft;
    }

    /** the request BaseTopicSendFragment.openPreview sends; hands back the Intent it starts */
    private Intent openPreview(ForumDraftModel draft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("draft", draft);
        assertTrue(CourierManager.getInstance().navigate(app, new CourierRequest.Builder()
                .withModule("topicPreview").withPath("community").withExtras(bundle).build()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PreviewHeadView preview(ForumPreviewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.clcom_preview);
    }

    @Test
    public void theComposersPreviewShowsTheTopicAndPublishingFromItSendsIt() {
        String token = server.server.store().signIn("13800000001");
        AccountHelper.saveLoginInfo(app, token, null, null);
        // what a forum page's send button opens (Router.openSendTopic)
        Intent open = new Intent(app, SendActivity.class).putExtra("class", ContentTopicFragment.class.getName())
                .putExtra("tag_forum_id", "31").putExtra("tag_topic_name", "Aurora E5 owners");
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, open).setup().get();
        ((RichEditText) composer.findViewById(com.branonex.libries.send.R.id.cs_topic_title)).setText("Winter range");
        ((SendGroupView) composer.findViewById(com.branonex.libries.send.R.id.cs_llContent)).setText("Lost 20% at -10C.");

        composer.findViewById(com.branonex.libries.send.R.id.cs_preview).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(ForumPreviewActivity.class.getName(), sent.intent.getComponent().getClassName());
        ForumPreviewActivity activity = Robolectric.buildActivity(ForumPreviewActivity.class, sent.intent).setup().get();
        PreviewHeadView preview = preview(activity);
        assertEquals("Winter range", preview.topicTitle.getText().toString());
        assertEquals("Lost 20% at -10C.", preview.topicContent.getText().toString());

        ClToolbar bar = (ClToolbar) ((View) preview.getParent().getParent()).findViewById(R.id.navigationBar);
        assertEquals("预览", bar.getMiddleTitle().toString());
        MenuItemCompat.getActionView(bar.getMenu().findItem(1)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // the composer publishes on the preview's OK: the draft goes to the sending service
        shadowOf(composer).receiveResult(sent.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(composer).getNextStartedService();
        assertEquals(ServiceSubmitTopic.class.getName(), service.getComponent().getClassName());
        ForumDraftModel queued = SendManager.getCache(app).getDraft(1);
        assertEquals("Winter range", queued.getLocation());
        assertEquals("31", queued.getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aVoteOfWordsAndTheTagsShowUnderTheText() throws Exception {
        ForumDraftModel draft = draft("Winter range", "Lost 20% at -10C.");
        draft.getExtra().setKeywords(Arrays.asList("Heat pump", "Seat heating"));
        draft.getExtra().setTagList(new ArrayList<>(Arrays.asList(new TagModel("1", "Range"), new TagModel("2", "Charging"))));
        // two photos from the device, each with its caption
        List<TopicImageModel> photos = new ArrayList<>();
        for (String name : new String[]{"dash", "charger"}) {
            File photo = new File(app.getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TopicImageModel image = new TopicImageModel();
            image.setPath(photo.getAbsolutePath());
            image.setDescribe("The " + name);
            photos.add(image);
        }
        draft.setTopicImages(photos);

        ForumPreviewActivity activity = Robolectric.buildActivity(ForumPreviewActivity.class, openPreview(draft)).setup().visible().get();
        PreviewHeadView preview = preview(activity);

        // the photos one under another, each with its caption under it, all on screen
        assertEquals(4, preview.imgView.getChildCount());
        assertEquals("The charger", ((TextView) preview.imgView.getChildAt(3)).getText().toString());
        for (int i = 0; i < preview.imgView.getChildCount(); i++) {
            View shown = preview.imgView.getChildAt(i);
            assertTrue("photo row " + i, onScreen(shown) && shown.getRight() <= preview.imgView.getWidth());
        }

        // no cars: the vote is the keyword options
        assertEquals(View.VISIBLE, preview.normalRankView.getVisibility());
        assertEquals(View.GONE, preview.carRankView.getVisibility());
        assertTrue(findText(preview.normalRankView, "2.Seat heating") != null);
        TextView secondTag = (TextView) ((ViewGroup) activity.findViewById(R.id.topic_tags)).getChildAt(1);
        assertEquals("Charging", secondTag.getText().toString());
    }

    @Test
    public void withoutATitleTheTextLeadsAndTwoCarsShowAsAHeadToHeadVote() {
        ForumDraftModel draft = draft("", "Which one for a 300 km commute?");
        // the vote picker's cars, as the composer's rank view holds them
        ForumCarModel a = new Gson().fromJson("{\"car_id\":\"11\",\"car_series\":\"Aurora E5\",\"car_name\":\"2024 Long Range\"}", ForumCarModel.class);
        ForumCarModel b = new Gson().fromJson("{\"car_id\":\"12\",\"car_series\":\"Volt S3\",\"car_name\":\"2024 Standard\"}", ForumCarModel.class);
        draft.getExtra().setCars(Arrays.asList(a, b));

        PreviewHeadView preview = preview(Robolectric.buildActivity(ForumPreviewActivity.class, openPreview(draft)).setup().get());

        assertEquals(View.GONE, preview.topicTitle.getVisibility());
        assertEquals("Which one for a 300 km commute?", preview.topicContent.getText().toString());
        assertEquals(View.VISIBLE, preview.carRankView2.getVisibility());
        assertEquals(View.GONE, preview.carRankView.getVisibility());
        assertEquals(View.GONE, preview.normalRankView.getVisibility());
        assertEquals("Volt S3", ((TextView) preview.carRankView2.findViewById(R.id.rank_item_car_second)).getText().toString());
    }

    @Test
    public void withoutADraftThePreviewCloses() {
        ForumPreviewActivity activity = Robolectric.buildActivity(ForumPreviewActivity.class,
                new Intent(app, ForumPreviewActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
