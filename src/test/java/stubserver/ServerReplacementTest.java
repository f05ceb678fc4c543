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
 * reach it: {@code <server>/<original host>/<original path>}. Plain HTTP, for the services whose
 * Retrofit interfaces are not in the build yet (electrocar's ApiService, PayApi).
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
    public void chargersNearAPointWithinTheRange() throws Exception {
        JsonArray near = get("electrocar.dratetia.com/charge/nearStations?longitude=121.8&latitude=31.15&range=5")
                .getAsJsonArray("data");
        assertEquals(1, near.size());
        assertEquals("703", near.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void unknownStationAndMissingPointAnswerTheErrorShape() throws Exception {
        JsonObject unknown = get("electrocar.dratetia.com/charge/getStationInfo?id=999");
        assertEquals(404, unknown.get("code").getAsInt());
        assertEquals("no station 999", unknown.get("msg").getAsString());
        JsonObject missing = get("electrocar.dratetia.com/charge/nearStations?longitude=116.4");
        assertEquals(400, missing.get("code").getAsInt());
        assertEquals("missing latitude", missing.get("message").getAsString());
    }

    @Test
    public void orderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        JsonObject order = get("pay.payservice.example/api.php?c=order&v=query&order_id=PO1001");
        assertFalse(order.getAsJsonObject("data").get("pay_success").getAsBoolean());
        JsonObject pay = get("pay.payservice.example/api.php?c=order&v=pay&channel=weixin&order_id=PO1001");
        assertEquals("1", pay.get("code").getAsString());
        assertEquals("prepay-PO1001", pay.getAsJsonObject("data").getAsJsonObject("pay_params").get("prepayid").getAsString());
        assertEquals("400", get("pay.payservice.example/api.php?c=order&v=pay2&serial_number=PO1001").get("code").getAsString());
        order = get("pay.payservice.example/api.php?c=order&v=query&order_id=PO1001");
        assertFalse(order.getAsJsonObject("data").get("pay_success").getAsBoolean());
        server.setOrderPaid("PO1001");
        order = get("pay.payservice.example/api.php?c=order&v=query&order_id=PO1001");
        assertTrue(order.getAsJsonObject("data").get("pay_success").getAsBoolean());
    }

    private static JsonObject get(String path) throws Exception {
        return call("GET", path, null);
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
