package com.branonex.libries.topic;

import static cn.branonex.baojia.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.service.ServiceSubmitTopic;
import com.branonex.libries.topic.widget.SendGroupView;
import com.dratetia.module.base.ui.dialog.PermissionTipsDialog;
import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.ad.Router;

/**
 * Posting a topic with a picture and a tag: the composer the app opens for a forum
 * (Router.openSendTopic) picks a photo from the device's albums (SendPhotoActivity, then the
 * filter screen PhotoFilterActivity) and a tag (SendTagActivity); sending uploads the picture and
 * posts the topic with it and the tag, and the topic's page shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicWithPicturesAndTagsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** the device's media store: the photos of the "Camera" album */
    public static class Albums extends ContentProvider {
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String photo : photos) c.addRow(new Object[]{"Camera", photo, "image/png"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void signedInWithAPhotoOnTheDevice() throws Exception {
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        CommunityState.Companion.setMCtx(app);
        AccountHelper.INSTANCE.clear(app);
        String token = server.server.store().signIn("13800000001");
        AccountHelper.saveLoginInfo(app, token, null, null);
        AccountHelper.saveUserInfo(app, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the filter screen's GPUImage asks for a device with OpenGL ES 2
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);

        Albums.photos.clear();
        for (String name : new String[]{"wallbox.png", "plug.png"}) {
            File photo = new File(app.getCacheDir(), "DCIM/Camera/" + name);
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Albums.photos.add(photo.getAbsolutePath());
        }
        Robolectric.buildContentProvider(Albums.class).create("media");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** a tap on a tile reaches the view in it that listens for clicks */
    private static boolean tap(View v) {
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** taps "下一步"/"确定" in a screen's toolbar menu */
    private static void confirm(Activity screen) {
        ClToolbar toolbar = screen.findViewById(R.id.cs_navigationBar);
        toolbar.getMenu().performIdentifierAction(R.id.cs_menu_ok_btn, 0);
    }

    @Test
    public void aTopicWithAPictureAndATagIsPostedAndShowsBoth() throws Exception {
        // the forum page's send button calls the app's opener with the forum
        Activity forum = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Router.INSTANCE.openSendTopic(forum, "31", "Aurora E5 owners");
        Intent opened = shadowOf(forum).getNextStartedActivityForResult().intent;
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, opened).setup().get();
        ((RichEditText) composer.findViewById(R.id.cs_topic_title)).setText("My wallbox");
        SendGroupView content = composer.findViewById(R.id.cs_llContent);
        content.setText("Installed last week, 7 kW.");

        // the picture: the add tile opens the album picker, its "下一步" the filter screen
        RecyclerView strip = content.findViewById(R.id.cs_recyclerImgs);
        ServerRule.await(() -> strip.getChildCount() > 0);
        tap(strip.getChildAt(strip.getChildCount() - 1));
        ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(SendPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        SendPhotoActivity picker = Robolectric.buildActivity(SendPhotoActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.cs_take_photo_list);
        ServerRule.await(() -> grid.getChildCount() > 1);
        tap(grid.getChildAt(1)); // the first photo after the camera tile
        confirm(picker);
        ShadowActivity.IntentForResult filterStart = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PhotoFilterActivity.class.getName(), filterStart.intent.getComponent().getClassName());
        PhotoFilterActivity filter = Robolectric.buildActivity(PhotoFilterActivity.class, filterStart.intent).setup().get();
        confirm(filter);
        ServerRule.await(filter::isFinishing);
        shadowOf(picker).receiveResult(filterStart.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ServerRule.await(() -> strip.getAdapter().getItemCount() == 2);

        // the tag: the tag row opens the picker, which shows the server's groups
        composer.findViewById(R.id.cs_send_tag_view).performClick();
        ShadowActivity.IntentForResult tagStart = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(SendTagActivity.class.getName(), tagStart.intent.getComponent().getClassName());
        SendTagActivity tags = Robolectric.buildActivity(SendTagActivity.class, tagStart.intent).setup().get();
        View groups = tags.findViewById(R.id.cs_tag_list);
        ServerRule.await(() -> findText(groups, "Road trip") != null);
        findText(groups, "Road trip").performClick();
        confirm(tags);
        shadowOf(composer).receiveResult(tagStart.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("Road trip", ((TextView) composer.findViewById(R.id.cs_tag_content)).getText().toString());

        findText(composer.findViewById(R.id.cs_navigationBar), "发布").performClick();
        Intent service = shadowOf(composer).getNextStartedService();
        assertEquals(ServiceSubmitTopic.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ServiceSubmitTopic.class, service).create().startCommand(0, 1);
        ServerRule.await(() -> SendManager.getCache(app).getDraftCount() == 0
                && server.server.store().list("topics").size() == 5);

        // the server kept the uploaded picture and the tag with the topic
        JsonObject topic = server.server.store().list("topics").get(4).getAsJsonObject();
        assertEquals("My wallbox", topic.get("title").getAsString());
        assertEquals(1, server.server.store().list("uploads").size());
        String picture = server.server.store().list("uploads").get(0).getAsJsonObject().get("url").getAsString();
        // (the server's answers carry its own host in front of the addresses it names)
        String posted = topic.getAsJsonArray("imgs").get(0).getAsString();
        assertTrue(posted, posted.endsWith(picture.substring("http://".length())));
        assertEquals("Road trip", topic.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());

        // the topic's page shows its picture and its tag
        ForumSingleActivity page = Robolectric.buildActivity(ForumSingleActivity.class,
                new Intent(app, ForumSingleActivity.class).putExtra("tid", topic.get("tid").getAsString())).setup().get();
        View root = page.getWindow().getDecorView();
        ServerRule.await(() -> root.findViewById(com.dratetia.libraries.clcommunity.R.id.topic_tags) != null
                && root.findViewById(com.dratetia.libraries.clcommunity.R.id.topic_tags).isShown());
        ViewGroup chips = root.findViewById(com.dratetia.libraries.clcommunity.R.id.topic_tags);
        assertEquals("Road trip", ((TextView) chips.getChildAt(0)).getText().toString());
        ForumPicView pictures = root.findViewById(com.dratetia.libraries.clcommunity.R.id.my_img_view);
        assertTrue(find(pictures, ImageView.class) != null);
    }

    @Test
    public void thePickerKeepsNoMorePhotosThanThePostHasRoomFor() throws Exception {
        Activity composer = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        SendPhotoActivity.Launcher.startFromActivity(composer, 1, true);
        SendPhotoActivity picker = Robolectric.buildActivity(SendPhotoActivity.class,
                shadowOf(composer).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.cs_take_photo_list);
        ServerRule.await(() -> grid.getChildCount() > 2);
        tap(grid.getChildAt(1));
        tap(grid.getChildAt(2));

        assertEquals("最多只能选择 1 张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步(1)", picker.menu.getTitle().toString());
    }

    @Test
    public void thePickerStillPicksAfterTheScreenTurns() throws Exception {
        Activity composer = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        SendPhotoActivity.Launcher.startFromActivity(composer, 9, true);
        ActivityController<SendPhotoActivity> picker = Robolectric.buildActivity(SendPhotoActivity.class,
                shadowOf(composer).getNextStartedActivityForResult().intent).setup();
        picker.recreate();
        RecyclerView grid = picker.get().findViewById(R.id.cs_take_photo_list);
        ServerRule.await(() -> grid.getChildCount() > 2);
        tap(grid.getChildAt(1));
        assertEquals("下一步(1)", picker.get().menu.getTitle().toString());
    }

    @Test
    public void thePermissionTipsStillAskAfterTheScreenTurns() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity composer = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        SendPhotoActivity.Launcher.startFromActivity(composer, 9, true);
        ActivityController<SendPhotoActivity> picker = Robolectric.buildActivity(SendPhotoActivity.class,
                shadowOf(composer).getNextStartedActivityForResult().intent).setup();
        picker.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionTipsDialog tips = (PermissionTipsDialog) picker.get().getSupportFragmentManager().findFragmentByTag("PermissionTipsDialog");
        tips.requireView().findViewById(com.dratetia.module.base.ui.R.id.home_permissions_dialog_go).performClick();
        assertEquals(5050, shadowOf(picker.get()).getLastRequestedPermission().requestCode);
    }
}
