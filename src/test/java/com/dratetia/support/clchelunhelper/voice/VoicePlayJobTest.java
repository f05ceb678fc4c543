package com.dratetia.support.clchelunhelper.voice;

import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.api.AudioApi;
import com.branonex.libries.send.courier.SendServiceAgent;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.Media;
import com.dratetia.libraries.clcommunity.ui.send.ForumReplyActivity;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.libraries.clcommunity.CommunityServerRule;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.ui.atlas.InfoReplyActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import account.AccountHelper;
import cn.branonex.common.voice.VoiceRecorder;
import com.dratetia.support.download.DownloadManager;

/**
 * A voice clip in a reply: bound to its ForumVoiceView by VoiceManager, tapped, counted down while
 * it plays and reset when it ends or is tapped again. In a topic's reply list each row has its own
 * voice view (the same id in every row): the voice reply's own row plays its clip when tapped, a
 * voice reply sent from the reply editor too.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private Activity activity;
    private ForumVoiceView view;
    private Media media;
    private VoiceManager manager;

    @Before
    public void setUp() throws Exception {
        VoiceManager.Companion.setInstance(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRecorder.getInstance().init(activity);
        File clip = File.createTempFile("clip", ".amr", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        media = new Media();
        media.url = clip.getAbsolutePath();
        media.sound_time = "3000";
        view = new ForumVoiceView(activity, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        manager = VoiceManager.getInstance(activity);
        manager.bind(1000, media, view);
    }

    @After
    public void tearDown() {
        VoiceRecorder.getInstance().destory();
    }

    @Test
    public void aVoiceReplyInTheReplyListPlaysWhenItsClipIsTapped() throws Exception {
        rule.server.store().list("replies").add(JsonParser.parseString("{pid:'60201',tid:'8001',uid:'102',content:'Listen to the fan',"
                + "ctime:'1600420000',floor:3,admires:0,quote_pid:'',media:{url:'" + rule.server.url() + "/images.example/voice/60201.amr',sound_time:'4000'}}"));
        amrPlayer();
        // the voice reply's row, scrolled to: its clip shows 4″ (where in the row: the news part's row layout)
        ForumVoiceView clip = replyRow("Listen to the fan").findViewById(R.id.my_voice_view);
        assertEquals("4″", clip.timeText.getText().toString());
        assertTrue(clip.isShown());

        clip.performClick();
        VoiceManager voices = VoiceManager.getInstance(clip.getContext());
        CommunityServerRule.await(() -> voices.isPlaying());
        assertEquals(clip.getMedia(), voices.getPlayingMedia());
        assertEquals(4, clip.getMedia().state);
        // it plays the reply's four seconds, counting down, and then stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(voices.isPlaying());
        assertEquals("1”", clip.timeText.getText().toString());
        assertTrue(clip.timeText.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(voices.isPlaying());
        assertEquals(0, clip.getMedia().state);
    }

    /** the phone's player: it plays a downloaded AMR-NB clip for as long as its frames last, and nothing else */
    private static void amrPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(
                    new File(DownloadManager.getInstance().getDownloadDir()).toPath())) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                    if (source.equals(DataSource.toDataSource(f.toString()))) return amr(java.nio.file.Files.readAllBytes(f));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
    }

    @Test
    public void aVoiceReplySentFromTheAppPlaysInTheReplyList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(app, rule.server.store().signIn("13800000002"), null, null);
        amrPlayer();
        // a recorded 3 s clip, uploaded as the send library uploads a draft's voice (its length in ms with it)
        File recorded = File.createTempFile("voice", ".amr", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            for (int i = 0; i < 150; i++) out.write(new byte[]{0x04, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", recorded.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), recorded));
        String sound = ApiFactory.create(AudioApi.class).upload(3000, file).execute().body().getData().get("file").getAsString();
        // the reply draft holding it (the sound in channel), sent from the reply editor
        ForumDraftModel draft = new ForumDraftModel();
        draft.setType(2);
        draft.setContent("8001");
        draft.setForumName("Hear the heat pump");
        draft.setChannel(sound);
        int id = SendServiceAgent.getForumDbTool(app).insertDraft(draft);
        ForumReplyActivity editor = Robolectric.buildActivity(ForumReplyActivity.class,
                new Intent(app, ForumReplyActivity.class).putExtra("id", id)).setup().visible().get();
        editor.getToolbar().getMenu().performIdentifierAction(com.dratetia.libraries.clcommunity.R.id.cs_menu_ok_btn, 0);
        CommunityServerRule.await(editor::isFinishing);

        // in the topic's reply list its row shows the clip's 3″, and a tap plays it to its end
        ForumVoiceView clip = replyRow("Hear the heat pump").findViewById(R.id.my_voice_view);
        assertTrue(clip.isShown());
        assertEquals("3″", clip.timeText.getText().toString());
        clip.performClick();
        VoiceManager voices = VoiceManager.getInstance(clip.getContext());
        CommunityServerRule.await(() -> voices.isPlaying());
        assertEquals(clip.getMedia(), voices.getPlayingMedia());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(voices.isPlaying());
    }

    /** the length of an AMR-NB clip ("#!AMR\n", then 20 ms frames), as a player reads it; null when it is none */
    private static ShadowMediaPlayer.MediaInfo amr(byte[] clip) {
        int[] speechBytes = {12, 13, 15, 17, 19, 20, 26, 31, 5, -1, -1, -1, -1, -1, -1, 0};
        if (clip.length < 6 || !"#!AMR\n".equals(new String(clip, 0, 6, java.nio.charset.StandardCharsets.US_ASCII))) return null;
        int frames = 0;
        for (int at = 6; at < clip.length; frames++) {
            int size = speechBytes[(clip[at] >> 3) & 0x0f];
            if (size < 0 || at + 1 + size > clip.length) return null;
            at += 1 + size;
        }
        return frames == 0 ? null : new ShadowMediaPlayer.MediaInfo(frames * 20, 0);
    }

    @Test
    public void tapPlaysCountsDownAndResetsAtTheEnd() {
        assertEquals("3″", view.timeText.getText().toString());
        view.performClick();
        assertEquals(4, media.state);
        assertTrue(manager.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2”", view.timeText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(manager.isPlaying());
        assertEquals(0, media.state);
        assertEquals("3000", media.tempTime);
    }

    @Test
    public void secondTapStopsAndPauseLeavesNothingPlaying() {
        view.performClick();
        assertTrue(manager.isPlaying());
        view.performClick();
        assertFalse(manager.isPlaying());
        assertEquals(0, media.state);

        view.performClick();
        manager.pause();
        assertFalse(manager.isPlaying());
        assertEquals(0, media.state);
        assertEquals("3”", view.timeText.getText().toString());
    }

    /** opens topic 8001's reply list as its page does and scrolls to the row that shows text */
    private static View replyRow(String text) throws Exception {
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        InfoReplyActivity.start(topic, "8001", null);
        InfoReplyActivity replies = Robolectric.buildActivity(InfoReplyActivity.class, shadowOf(topic).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = replies.findViewById(R.id.tieba_single_listview);
        View[] row = new View[1];
        CommunityServerRule.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && texts(h.itemView).contains(text + "|")) row[0] = h.itemView;
            }
            return row[0] != null;
        });
        return row[0];
    }
}
