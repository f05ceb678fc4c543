package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The data set the server ships (stubserver/data.json, from stubs/server/data/) and what the
 * requests stored since the start. Collections are JSON arrays; a POST adds to them or changes an
 * item in place, so later reads show it. Every server has its own copy.
 */
public final class Store {
    final JsonObject data;
    /** ac_token -> uid of the user it signed in */
    final Map<String, String> sessions = new HashMap<>();
    /** orders that a test marked paid (StubServer.setOrderPaid) */
    final Set<String> paidOrders = new HashSet<>();
    private int nextId = 1000;

    Store() {
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("stubserver/data.json is not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a collection of the data set; created empty when the data set has none of that name */
    public JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    public JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            data.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** a fresh numeric id, as a string */
    public String newId() {
        return String.valueOf(++nextId);
    }

    /** the user that the request's ac_token signed in, or null */
    public JsonObject user(Req r) {
        String token = r.any("ac_token", "token", "auth_token");
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : Json.find(list("users"), "uid", uid);
    }

    public JsonObject userByPhone(String phone) {
        return Json.find(list("users"), "phone", phone);
    }

    /** signs in the phone number: its user, made on first sign-in; returns the new ac_token */
    public String signIn(String phone) {
        JsonObject u = Json.find(list("users"), "phone", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", newId());
            u.addProperty("phone", phone);
            u.addProperty("nick", "user" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("avatar", "");
            u.addProperty("sign", "");
            list("users").add(u);
        }
        String token = "tk" + newId() + phone;
        sessions.put(token, Json.str(u, "uid"));
        return token;
    }

    public boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }
}
