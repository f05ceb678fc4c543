package com.dratetia.module.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback as the app opens it (courier "clfeedback"/"fillFeedback"): a text with a picture from
 * the gallery; the picture goes to the upload server, then the form to feedBack/submit, and the
 * server replacement keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        app = RuntimeEnvironment.getApplication();
        CourierManager.getInstance().init(app, new String[]{"clfeedback"});
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackWithAPictureIsSubmitted() throws Exception {
        assertTrue(CourierManager.getInstance().navigate(app,
                new CourierRequest.Builder().withModule("clfeedback").withPath("fillFeedback").build()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        FillFeedbackActivity activity = Robolectric.buildActivity(FillFeedbackActivity.class, opened).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the add slot, then "从相册选择" in the picker popup
        RecyclerView photos = activity.findViewById(R.id.clfb_fill_photos);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_feedback_photo_item_add_rl).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.select_picture_tv).performClick();

        // the album picker answers with one picture
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CLPMMultiPhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS, picked));

        ((EditText) activity.findViewById(R.id.clfb_fill_content)).setText("充电桩地图打不开");
        ((EditText) activity.findViewById(R.id.clfb_fill_contact)).setText("13800000003");
        activity.findViewById(R.id.clfb_fill_submit).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, server.store().list("uploads").size());
        JsonObject stored = server.store().list("feedbacks").get(server.store().list("feedbacks").size() - 1).getAsJsonObject();
        assertEquals("充电桩地图打不开", stored.get("content").getAsString());
        assertEquals("13800000003", stored.get("contactInfo").getAsString());
        // the picture's address as the upload server named it (answered as an address on the server)
        String uploaded = server.store().list("uploads").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(stored.get("imageUrl").getAsString().endsWith(uploaded.substring(uploaded.indexOf("images.example/"))));
    }

    /** the category list of the current level, laid out */
    private static RecyclerView categories(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.clfb_category_container).findViewById(R.id.fb_issue_category_rv);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void issueCategoryIsPickedLevelByLevelAndSent() throws Exception {
        // as the mine tab opens the form
        CourierManager.getInstance().getModule(com.dratetia.support.courier.ClfeedbackCourierClient.class)
                .enterFillFeedbackActivity(app, null, null, null);
        FillFeedbackActivity fill = Robolectric.buildActivity(FillFeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        fill.findViewById(R.id.clfb_fill_category).performClick();
        ShadowActivity.IntentForResult request = shadowOf(fill).getNextStartedActivityForResult();
        FeedbackIssueCategoriesActivity picker = Robolectric.buildActivity(FeedbackIssueCategoriesActivity.class, request.intent).setup().get();
        waitFor(() -> picker.findViewById(R.id.fb_issue_category_rv) != null);

        // the server's top level; "Car data" opens its own level, whose "Wrong price" is chosen
        RecyclerView top = categories(picker);
        assertEquals("Car data", ((android.widget.TextView) top.getChildAt(1).findViewById(R.id.fb_issue_category_name)).getText().toString());
        top.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sub = categories(picker);
        assertEquals(2, sub.getAdapter().getItemCount());
        sub.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(fill).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Car data-Wrong price", ((android.widget.TextView) fill.findViewById(R.id.clfb_fill_category)).getText().toString());
        ((EditText) fill.findViewById(R.id.clfb_fill_content)).setText("价格不对");
        fill.findViewById(R.id.clfb_fill_submit).performClick();
        waitFor(fill::isFinishing);
        JsonObject stored = server.store().list("feedbacks").get(server.store().list("feedbacks").size() - 1).getAsJsonObject();
        assertEquals("2", stored.get("category").getAsString());
        assertEquals("21", stored.get("subCategory").getAsString());
        assertEquals("Car data", stored.get("categoryDesc").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FillFeedbackActivity activity = Robolectric.buildActivity(FillFeedbackActivity.class).setup().get();
        int before = server.store().list("feedbacks").size();
        activity.findViewById(R.id.clfb_fill_submit).performClick();
        waitFor(() -> false);
        assertEquals(before, server.store().list("feedbacks").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void repliesAreListedWithTheFeedback() throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("type", 1);
        mine.addProperty("content", "充电桩坏了");
        mine.addProperty("categoryDesc", "充电");
        mine.addProperty("cTime", "1600000000");
        JsonObject reply = new JsonObject();
        reply.addProperty("type", 2);
        reply.addProperty("userName", "客服");
        reply.addProperty("content", "已安排维修");
        reply.addProperty("cTime", "1600000100");
        server.store().list("feedbacks").add(mine);
        server.store().list("feedbacks").add(reply);

        // a link to the module's host, as the app's link router hands it to the courier
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(cn.branonex.newenergycar.utils.deeplink.DeepLinkRouter.handleUri(page, android.net.Uri.parse("newenergycar://clfeedback/list")));
        Intent opened = shadowOf(page).getNextStartedActivity();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        RecyclerView list = activity.findViewById(R.id.clfb_feedback_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // newest first: the reply, under the replier's name, then the user's feedback with its category
        android.widget.TextView name = list.getChildAt(0).findViewById(R.id.fb_record_car_no_tv);
        android.widget.TextView category = list.getChildAt(1).findViewById(R.id.fb_record_category_tv);
        assertEquals("客服", name.getText().toString());
        assertEquals("已安排维修", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.fb_record_content_tv)).getText().toString());
        assertEquals("充电", category.getText().toString());
    }
}
