package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.courier.SendServiceAgent;
import com.branonex.libries.send.db.DraftDbTool;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity;
import com.dratetia.libraries.clcommunity.ui.send.ForumReplyActivity;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import stubserver.StubServer;

/**
 * The draft box (ForumDraftActivity): it lists the signed-in user's saved drafts; tapping a reply
 * draft reopens it in ForumReplyActivity with its text, and leaving that screen saves the edit back
 * into the box (or drops the draft when its text was cleared), which the list shows at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DraftDbTool box;

    /** one draft database per process (SendServiceAgent keeps it); each test starts with an empty one */
    @Before
    public void emptyDraftBox() throws Exception {
        Field db = SendServiceAgent.class.getDeclaredField("forumDbTool");
        db.setAccessible(true);
        db.set(null, null);
        app.deleteDatabase("forum_draft.db");
        CommunityState.Companion.setMCtx(app);
        AccountHelper.INSTANCE.clear(app);
        AccountHelper.INSTANCE.saveUserInfo(app, "u1", "Lin", "", "13800000001");
        box = SendServiceAgent.getForumDbTool(app);
    }

    /** a reply draft as the reply screens store it: text in forumName, the writer's uid in summary */
    private int saveReplyDraft(String uid, String text) {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setType(2);
        draft.setContent("9001");
        draft.setForumName(text);
        draft.setSummary(uid);
        draft.setTimestamp(System.currentTimeMillis());
        draft.setMaxImageCount(16);
        return box.insertDraft(draft);
    }

    private static RecyclerView list(ForumDraftActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.mutiRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.draft_content)).getText().toString();
    }

    private ActivityController<ForumReplyActivity> reopen(RecyclerView list, ForumDraftActivity box, int position) {
        list.getChildAt(position).performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(ForumReplyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForumReplyActivity.class, next).setup();
    }

    @Test
    public void aSavedReplyDraftReopensWithItsTextAndTheEditIsSavedBack() {
        int id = saveReplyDraft("u1", "Charging at -10C takes twice as long");
        ForumDraftActivity draftBox = Robolectric.buildActivity(ForumDraftActivity.class,
                new Intent(app, ForumDraftActivity.class)).setup().get();
        RecyclerView list = list(draftBox);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Charging at -10C takes twice as long", rowText(list, 0));

        ActivityController<ForumReplyActivity> reply = reopen(list, draftBox, 0);
        assertEquals("Charging at -10C takes twice as long", reply.get().editText.getText().toString());
        reply.get().editText.setText("Charging at -10C takes twice as long, preheat the battery");
        reply.pause().stop().destroy();

        assertEquals("Charging at -10C takes twice as long, preheat the battery", box.queryDraft(id).getForumName());
        list = list(draftBox);
        assertEquals("Charging at -10C takes twice as long, preheat the battery", rowText(list, 0));
    }

    @Test
    public void aDraftWhoseTextWasClearedLeavesTheBox() {
        int id = saveReplyDraft("u1", "Is the 7 kW wallbox worth it?");
        ForumDraftActivity draftBox = Robolectric.buildActivity(ForumDraftActivity.class,
                new Intent(app, ForumDraftActivity.class)).setup().get();

        ActivityController<ForumReplyActivity> reply = reopen(list(draftBox), draftBox, 0);
        reply.get().editText.setText("   ");
        reply.pause().stop().destroy();

        assertNull(box.queryDraft(id));
        assertEquals(0, list(draftBox).getAdapter().getItemCount());
    }

    @Test
    public void aReplyTheServerRefusesKeepsItsEditInTheBox() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        try {
            int id = saveReplyDraft("u1", "Is the heat pump worth it?");
            ForumDraftActivity draftBox = Robolectric.buildActivity(ForumDraftActivity.class,
                    new Intent(app, ForumDraftActivity.class)).setup().get();
            ActivityController<ForumReplyActivity> reply = reopen(list(draftBox), draftBox, 0);
            reply.get().editText.setText("Is the heat pump worth it below zero?");
            // the server knows no session of this sign-in and refuses the reply
            int toasts = ShadowToast.shownToastCount();
            reply.get().getToolbar().getMenu().performIdentifierAction(R.id.cs_menu_ok_btn, 0);
            ServerRule.await(() -> ShadowToast.shownToastCount() > toasts);
            reply.pause().stop().destroy();

            assertEquals("Is the heat pump worth it below zero?", box.queryDraft(id).getForumName());
        } finally {
            ServerRule.settle();
            System.clearProperty(ApiFactory.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void onlyTheSignedInUsersDraftsOfTheAskedTypesAreListed() {
        saveReplyDraft("u1", "mine");
        saveReplyDraft("u2", "someone else's");
        ForumDraftActivity all = Robolectric.buildActivity(ForumDraftActivity.class,
                new Intent(app, ForumDraftActivity.class)).setup().get();
        RecyclerView list = list(all);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("mine", rowText(list, 0));

        // the composer opens the box for topic drafts only (types 1, 3, 11): reply drafts stay out
        Intent topics = new Intent(app, ForumDraftActivity.class).putExtra("type", new int[]{1, 3, 11});
        ForumDraftActivity topicBox = Robolectric.buildActivity(ForumDraftActivity.class, topics).setup().get();
        assertEquals(0, list(topicBox).getAdapter().getItemCount());
    }
}
