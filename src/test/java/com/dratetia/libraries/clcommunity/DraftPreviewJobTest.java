package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.model.TagModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity;
import com.dratetia.libraries.clcommunity.widget.PreviewHeadView;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The composer's preview: its preview button sends the draft (filled as PublishValidator.saveDraft
 * fills it) through the courier route community/topicPreview to ForumPreviewActivity, which shows
 * the title, text, vote and tags of the draft; "发布" there answers RESULT_OK to the composer.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftPreviewJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void routes() {
        CourierManager.getInstance().init(app, new String[]{"clcommunity"});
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
    public void thePreviewShowsTheDraftAndPublishAnswersOk() {
        ForumDraftModel draft = draft("Winter range", "Lost 20% at -10C.");
        draft.getExtra().setKeywords(Arrays.asList("Heat pump", "Seat heating"));
        draft.getExtra().setTagList(new ArrayList<>(Arrays.asList(new TagModel("1", "Range"), new TagModel("2", "Charging"))));

        ForumPreviewActivity activity = Robolectric.buildActivity(ForumPreviewActivity.class, openPreview(draft)).setup().get();
        PreviewHeadView preview = preview(activity);

        assertEquals("Winter range", preview.topicTitle.getText().toString());
        assertEquals("Lost 20% at -10C.", preview.topicContent.getText().toString());
        // no cars: the vote is the keyword options
        assertEquals(View.VISIBLE, preview.normalRankView.getVisibility());
        assertEquals(View.GONE, preview.carRankView.getVisibility());
        TextView secondTag = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.topic_tags)).getChildAt(1);
        assertEquals("Charging", secondTag.getText().toString());

        ClToolbar bar = (ClToolbar) ((View) preview.getParent().getParent()).findViewById(R.id.navigationBar);
        assertEquals("预览", bar.getMiddleTitle().toString());
        MenuItemCompat.getActionView(bar.getMenu().findItem(1)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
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
