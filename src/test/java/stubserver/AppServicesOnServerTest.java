package stubserver;

import com.dratetia.libraries.clinfo.api.PromotionApi;
import com.dratetia.libraries.login.api.LoginApi2;
import com.dratetia.libraries.login.model.AuthResponse;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.info.InfoListResponse;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clchelun.api.ChannelApi;
import com.dratetia.support.clchelun.model.AdminInfo;
import com.dratetia.support.clchelun.model.ForumItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own Retrofit services, built by ApiFactory with the system property
 * newenergycar.server set, reach the server replacement and read its answers into their models.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesOnServerTest {
    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE); // drops services made for another server
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void newsColumnsListOnlyThoseInUseInTheirOrder() throws Exception {
        Response<ApiResponse<List<ForumItem>>> r = ApiFactory.create(ChannelApi.class).getIndexColumn().execute();
        List<ForumItem> columns = r.body().getData();
        assertEquals(2, columns.size());
        assertEquals("Headlines", columns.get(0).name);
        assertEquals("Charging", columns.get(1).name);
        assertEquals("GET release.host.example/Headline/getIndexColumn", server.requests().get(0));
    }

    @Test
    public void settingsFilterByCodeAndUpdateTime() throws Exception {
        InfoListResponse settings = ApiFactory.create(PromotionApi.class)
                .getSettings("info_detail_bottom", 1600000000L, null).execute().body().getData();
        assertEquals(1, settings.list.size());
        assertEquals("Charging card offer", settings.list.get(0).text);
        assertEquals(1600500000L, settings.updated_at);
    }

    @Test
    public void forumRolesNeedASignedInUser() throws Exception {
        ApiResponse<AdminInfo> r = ApiFactory.create(ChannelApi.class).getAdminType().execute().body();
        assertEquals(401, r.code);
        assertEquals("please sign in", r.getMsg());
        assertNull(r.getData());
    }

    @Test
    public void signInMakesTheUserThatTheNextSignInFinds() throws Exception {
        LoginApi2 passport = ApiFactory.create(LoginApi2.class);
        AuthResponse first = passport.loginWithCaptcha("13912340000", "1234", "110100", null, null, null).execute().body();
        assertEquals(1, first.getCode());
        assertTrue(first.getData().isNew_user());
        AuthResponse again = passport.loginWithCaptcha("13912340000", "5678", "110100", null, null, null).execute().body();
        assertFalse(again.getData().isNew_user());
        assertTrue(!again.getData().getAc_token().equals(first.getData().getAc_token()));
    }

    @Test
    public void signInWithoutACodeAnswersTheMissingField() throws Exception {
        AuthResponse r = ApiFactory.create(LoginApi2.class)
                .loginWithCaptcha("13912340000", null, null, null, null, null).execute().body();
        assertEquals(400, r.getCode());
        assertEquals("missing captcha", r.getMsg());
        assertNull(r.getData());
    }
}
