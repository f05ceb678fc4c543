package com.dratetia.libraries.clcommunity;

import android.app.Application;
import android.content.Intent;

import com.dratetia.libraries.clcommunity.data.TagRepository;
import com.dratetia.libraries.clcommunity.model.tag.TagResponse;
import com.dratetia.libraries.clcommunity.ui.send.ServiceQuestionTag;
import com.dratetia.libraries.clcommunity.utils.prefs.TagPrefs;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The question tags that QuestionAddTagActivity suggests come from ServiceQuestionTag, which the
 * app starts: it asks the server for the tag list only when the stored list is empty or six hours
 * have passed since the last fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTagSyncJobTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
        app = RuntimeEnvironment.getApplication();
        CommunityState.Companion.setMCtx(app);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    private boolean askedForTags() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            for (String r : server.requests()) {
                if (r.endsWith("question/tag_list")) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void aFetchOlderThanSixHoursAsksTheServerAgain() throws Exception {
        TagPrefs.setLastFetchTime(app, System.currentTimeMillis() / 1000 - 7 * 3600);
        Robolectric.buildService(ServiceQuestionTag.class, new Intent(app, ServiceQuestionTag.class)).create().startCommand(0, 1);
        assertTrue(askedForTags());
    }

    @Test
    public void storedTagsFetchedRecentlyAreNotAskedAgain() throws Exception {
        TagResponse.TagResponseData.TagItem item = new TagResponse.TagResponseData.TagItem();
        item.name = "充电";
        TagRepository.getInstance().saveTags(Collections.singletonList(item));
        TagPrefs.setLastFetchTime(app, System.currentTimeMillis() / 1000 - 60);
        Robolectric.buildService(ServiceQuestionTag.class, new Intent(app, ServiceQuestionTag.class)).create().startCommand(0, 1);
        assertFalse(askedForTags());
        assertEquals(Collections.singletonList("充电"), TagRepository.getInstance().searchTags("充"));
    }
}
