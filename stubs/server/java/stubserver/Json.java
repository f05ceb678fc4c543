package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The answer shapes the app's response models read, and small JSON helpers. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /**
     * A success answer: code 1 (the app's BaseResponse/DataResponse/ApiResponse callers test
     * code == 1), msg and message, and data when there is any. Hosts whose callers test code == 0
     * (ads, uploads, statistics, the car-owner service) get 0: see {@link #okCode(String)}.
     */
    public static JsonObject ok(Req r, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", okCode(r == null ? "" : r.family));
        o.addProperty("msg", "ok");
        o.addProperty("message", "ok");
        o.addProperty("error_code", 0);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject ok(Req r) {
        return ok(r, null);
    }

    /** The failure answer: the code and message that the models' code/msg/message fields read, no data. */
    public static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error_code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        // no data: a null there fails models whose data is a JsonObject (Gson reads JsonNull)
        return o;
    }

    /** unknown id */
    public static JsonObject notFound(String what, String id) {
        return err(404, "no " + what + " " + id);
    }

    /** a required field that the request left out */
    public static JsonObject missing(String field) {
        return err(400, "missing " + field);
    }

    /** not signed in */
    public static JsonObject needLogin() {
        return err(401, "please sign in");
    }

    static int okCode(String family) {
        if (family.startsWith("msg.") || family.startsWith("upload") || family.startsWith("storage.")
                || family.startsWith("stats.") || family.equals("owner.app.example")) {
            return 0;
        }
        return 1;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        return o;
    }

    public static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object it : items) a.add(el(it));
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(el(o));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    public static JsonArray filter(JsonArray a, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(a)) if (keep.test(o)) out.add(o);
        return out;
    }

    public static JsonObject find(JsonArray a, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : list(a)) if (value.equals(str(o, field))) return o;
        return null;
    }

    public static JsonArray toArray(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /**
     * copies of the items with ctime (seconds) as the time a reader reads ("2020-09-17 13:20",
     * Beijing time), for the lists whose binders show it as given
     */
    public static JsonArray shownTimes(JsonArray items) {
        return shownTimes(items, "ctime");
    }

    /** the same for lists whose time goes under another name */
    public static JsonArray shownTimes(JsonArray items, String field) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        JsonArray out = new JsonArray();
        for (JsonObject o : list(items)) {
            JsonObject c = copy(o);
            String t = str(o, field);
            if (t != null && t.matches("\\d+")) c.addProperty(field, f.format(new java.util.Date(Long.parseLong(t) * 1000)));
            out.add(c);
        }
        return out;
    }

    /** a user's level (1 when the data gives none) */
    public static int level(JsonObject u) {
        return u.get("level") == null ? 1 : u.get("level").getAsInt();
    }

    /** the name the mine tab and the task reward show for a level */
    public static String levelName(int level) {
        return "LV" + level + " 电动人";
    }

    public static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }
}
