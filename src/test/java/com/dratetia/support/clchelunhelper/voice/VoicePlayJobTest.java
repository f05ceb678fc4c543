package com.dratetia.support.clchelunhelper.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.branonex.libries.send.model.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.branonex.common.voice.VoiceRecorder;

/**
 * A voice clip in a reply: bound to its ForumVoiceView by VoiceManager, tapped, counted down while
 * it plays and reset when it ends or is tapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayJobTest {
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
}
