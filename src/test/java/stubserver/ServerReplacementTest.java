package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server replacement answers from its data and from the request, the way the app's hosts
 * reach it: {@code <server>/<original host>/<original path>}.
 */
public class ServerReplacementTest {
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void infoFlowPagesByPosAndLimit() throws Exception {
        JsonObject first = get("electrocar.dratetia.com/HomePage/getInfoFlow?limit=2").getAsJsonObject("data");
        assertEquals(2, first.getAsJsonArray("data").size());
        assertEquals("2", first.get("pos").getAsString());
        JsonObject second = get("electrocar-test.dratetia.com/HomePage/getInfoFlow?limit=2&pos=2").getAsJsonObject("data");
        assertEquals(1, second.getAsJsonArray("data").size());
        assertEquals("9003", second.getAsJsonArray("data").get(0).getAsJsonObject().get("info_tid").getAsString());
        assertEquals("", second.get("pos").getAsString());
    }

    @Test
    public void chooseCarFiltersByConditions() throws Exception {
        JsonArray suvs = get("electrocar.dratetia.com/Car/chooseEC?model_level=suv&price=10-20").getAsJsonArray("data");
        assertEquals(1, suvs.size());
        assertEquals("Aurora E5", suvs.get(0).getAsJsonObject().get("name").getAsString());
        JsonArray near = get("electrocar.dratetia.com/charge/nearStations?longitude=121.8&latitude=31.15&range=5")
                .getAsJsonArray("data");
        assertEquals(1, near.size());
        assertEquals("703", near.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void feedbackPostedShowsInTheList() throws Exception {
        JsonObject login = post("passport.service.example/api_v2/login_with_captcha", "phone=13912345678&captcha=1234");
        String token = login.getAsJsonObject("data").get("ac_token").getAsString();
        JsonObject sent = post("api.example/feedBack/submit?ac_token=" + token,
                "category=2&subCategory=21&content=Price+of+the+E5+is+wrong");
        assertEquals(1, sent.get("code").getAsInt());
        JsonArray list = get("api.example/feedBack/getList?currentPage=1&pageSize=10&ac_token=" + token)
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, list.size());
        JsonObject fb = list.get(0).getAsJsonObject();
        assertEquals("Price of the E5 is wrong", fb.get("content").getAsString());
        assertEquals("Wrong price", fb.get("subCategoryDesc").getAsString());
        assertEquals("user5678", fb.get("userName").getAsString());
    }

    @Test
    public void unknownIdAndMissingFieldAnswerTheErrorShape() throws Exception {
        JsonObject unknown = get("electrocar.dratetia.com/charge/getStationInfo?id=999");
        assertEquals(404, unknown.get("code").getAsInt());
        assertTrue(unknown.get("msg").getAsString().contains("999"));
        JsonObject missing = post("passport.service.example/api_v2/login_with_captcha", "phone=13912345678");
        assertEquals(400, missing.get("code").getAsInt());
        assertEquals("missing captcha", missing.get("message").getAsString());
        assertFalse(server.store().isPaid("PO1001"));
        JsonObject order = get("pay.payservice.example/api.php?c=order&v=query&order_id=PO1001");
        assertEquals(0, order.getAsJsonObject("data").get("status").getAsInt());
    }

    private static JsonObject get(String path) throws Exception {
        return call("GET", path, null);
    }

    private static JsonObject post(String path, String form) throws Exception {
        return call("POST", path, form);
    }

    private static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
    }
}
