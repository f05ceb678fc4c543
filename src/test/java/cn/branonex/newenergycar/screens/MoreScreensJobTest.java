package cn.branonex.newenergycar.screens;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.branonex.libries.topic.PreviewActivity;
import com.branonex.libries.topic.RecordActivity;
import com.dratetia.libries.clvideolist.VideoManualActivity;
import com.dratetia.libries.clvideolist.VideoPreviewListActivity;
import com.dratetia.libries.clvideolist.helper.VideoHandler;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.baojia.AddinfoContainerActivity;

/**
 * The manifest's screens that no other job test opens, each opened by the app's own launcher or
 * link handler: each shows its content within the window without an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T open(Class<T> screen) {
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, sent).setup().visible().get();
    }

    @Test
    public void videoScreensShowTheirContent() throws Exception {
        // a series' video manual, from a video card's link: a tab for each group and its videos
        VideoHandler.INSTANCE.handleSchema(host, Uri.parse("newenergycar://series/video/open?id=11"));
        VideoManualActivity manual = open(VideoManualActivity.class);
        View root = manual.getWindow().getDecorView();
        ServerRule.await(() -> findText(root, "Charging") != null && manual.findViewById(R.id.video_manual_title) != null);
        assertTrue(onScreen(findText(root, "Driving")));
        assertTrue(onScreen(manual.findViewById(R.id.video_manual_title)));

        // the composer's video button: the recorder's pages, then a picked clip's preview
        RecordActivity.Launcher.launch(host, "");
        RecordActivity record = open(RecordActivity.class);
        assertTrue(onScreen(record.findViewById(R.id.tb_tabs)));
        assertTrue(onScreen(record.findViewById(R.id.vp_fragments)));
        PreviewActivity.PreviewLauncher.launch(host, "/sdcard/clip.mp4", true, "");
        assertTrue(onScreen(open(PreviewActivity.class).findViewById(R.id.sv_controller)));

        // a video draft's preview in the full-screen list
        VideoTopic draft = new VideoTopic();
        draft.setTitle("Winter range test");
        ArrayList<VideoTopic> videos = new ArrayList<>();
        videos.add(draft);
        VideoPreviewListActivity.Companion.launch(host, "1", "", 0, videos, null, "15", null, "", false);
        VideoPreviewListActivity preview = open(VideoPreviewListActivity.class);
        ServerRule.await(() -> findText(preview.getWindow().getDecorView(), "Winter range test") != null);
        assertTrue(onScreen(findText(preview.getWindow().getDecorView(), "Winter range test")));
    }

    @Test
    public void carInfoTagPageShowsItsTagsAndButton() throws Exception {
        AddinfoContainerActivity.start(host);
        AddinfoContainerActivity tags = open(AddinfoContainerActivity.class);
        // the tags come with the server's answer
        ServerRule.await(() -> tags.findViewById(R.id.tv_content) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(tags.findViewById(R.id.tv_content)));
        assertTrue(onScreen(tags.findViewById(R.id.tv_button)));
    }
}
