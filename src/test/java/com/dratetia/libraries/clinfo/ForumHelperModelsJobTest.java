package com.dratetia.libraries.clinfo;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.TopicReplyModel;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clchelunhelper.model.ForumTopicModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A post's floor as the article detail asks for it (CommunityApi.getPostFloors), read into the
 * forum helper's models: the replies as ReplyToMeModel and their writers as UserProfile.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumHelperModelsJobTest {
    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void floorRepliesAndTheirWritersReadIntoTheForumModels() throws Exception {
        ApiResponse<TopicReplyModel> body = ApiFactory.create(CommunityApi.class)
                .getPostFloors("60001", "8001", null).execute().body();
        assertNotNull(body);
        assertEquals(1, body.code);
        ReplyToMeModel reply = null;
        for (ReplyToMeModel r : body.data.getPost()) {
            if ("60001".equals(r.pid)) reply = r;
            else assertEquals("60001", r.quote_pid); // the floor's other posts answer it
        }
        assertNotNull(reply);
        assertEquals("8001", reply.tid);
        assertEquals("Great report, how is the heat pump?", reply.content);
        assertEquals("1", reply.admires);
        assertNotNull(reply.img);
        UserProfile writer = body.data.getUser().get(reply.uid);
        assertEquals("VoltFan", writer.nick);
    }

    @Test
    public void anUnknownReplyIsRefused() throws Exception {
        ApiResponse<TopicReplyModel> body = ApiFactory.create(CommunityApi.class)
                .getPostFloors("1", "8001", null).execute().body();
        assertTrue(body == null || body.code != 1);
    }

    @Test
    public void aForumTopicKeepsItsFieldsThroughAParcel() {
        ForumTopicModel topic = new ForumTopicModel(null, null, 1, "1700000000", 0, "a.jpg", "Range", "7", 1);
        topic.setTid("8001");
        topic.setTitle("One year with my E5");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(topic, 0);
        parcel.setDataPosition(0);
        ForumTopicModel back = parcel.readParcelable(ForumTopicModel.class.getClassLoader());
        assertEquals("Range", back.getTag());
        assertEquals("1700000000", back.getCtime());
        assertEquals("8001", back.getTid());
        assertEquals("One year with my E5", back.getTitle());
    }
}
