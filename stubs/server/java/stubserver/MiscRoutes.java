package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Json.err;
import static stubserver.Json.filter;
import static stubserver.Json.find;
import static stubserver.Json.list;
import static stubserver.Json.missing;
import static stubserver.Json.needLogin;
import static stubserver.Json.notFound;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.str;

/**
 * Feedback, uploads, statistics, app configuration, push registration, pay and wallet, and the
 * maker's ad server (its own ads from the data set's "ads"; the ad networks are stand-ins).
 */
final class MiscRoutes {
    private MiscRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // app updates (update.app.example: clupdate's UpdateApi): the running build is the newest;
        // the app may ask again after an hour
        s.on("update.app.example", "app/check_update", r -> {
            // an update when the asking build is older than the data set's release
            JsonObject rel = st.object("app_release");
            int version = r.intOf(0, "version");
            boolean newer = rel.has("version") && version < rel.get("version").getAsInt();
            JsonObject o = ok(r);
            o.addProperty("hasUpdate", newer);
            o.addProperty("interval", "3600");
            if (newer) {
                o.addProperty("version", str(rel, "version_name"));
                o.addProperty("description", str(rel, "description"));
                o.addProperty("downloadUrl", str(rel, "url"));
            }
            return o;
        });

        // feedback (api.example: FeedbackApi)
        s.on("api.example", "feedBack/getCategories", r -> ok(r, obj("list", st.list("feedback_categories"))));
        s.on("api.example", "feedBack/submit", r -> {
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) return missing("content");
            String category = r.get("category");
            JsonObject cat = find(st.list("feedback_categories"), "id", category);
            if (category != null && !category.isEmpty() && cat == null) return notFound("category", category);
            JsonObject u = st.user(r);
            JsonObject fb = obj("id", st.newId(), "uid", u == null ? "" : str(u, "uid"),
                    "userName", u == null ? "" : str(u, "nick"), "content", content.trim(),
                    "category", category, "categoryDesc", cat == null ? "" : str(cat, "name"),
                    "subCategory", r.get("subCategory"), "subCategoryDesc", subName(cat, r.get("subCategory")),
                    "subCategory3", r.get("subCategory3"), "subCategory3Desc", "",
                    "carNumber", r.get("carNumber"), "contactInfo", r.get("contactInfo"),
                    "imageUrl", r.get("imageUrl"), "extraInfo", r.get("extraInfo"),
                    "cTime", String.valueOf(System.currentTimeMillis() / 1000), "type", 1, "isRead", 0);
            st.list("feedbacks").add(fb);
            return ok(r, obj("id", str(fb, "id")));
        });
        s.on("api.example", "feedBack/getList", r -> {
            JsonObject u = st.user(r);
            JsonArray mine = u == null ? st.list("feedbacks")
                    : filter(st.list("feedbacks"), f -> str(u, "uid").equals(str(f, "uid")));
            Page p = Page.of(reversed(mine), r);
            return ok(r, obj("list", p.items, "total", p.total, "currentPage", r.intOf(1, "currentPage"),
                    "hasMore", p.hasMore()));
        });
        s.on("api.example", "feedBack/isReadCheck", r -> ok(r, obj("unread", 0, "isRead", 1)));

        // uploads: the server keeps no file, it answers a name for it (a voice clip's an .amr one,
        // kept with the length in ms sent with it); upload.app.example's callers put the picture
        // host before temp, so there temp is the name on that host
        StubServer.Handler upload = r -> {
            String path = "upload/" + st.newId() + (r.path.equals("upload/audio") ? ".amr" : ".jpg");
            String name = "http://images.example/" + path;
            st.list("uploads").add(obj("url", name, "files", r.get("__files"), "time", r.get("time")));
            return obj("code", 0, "msg", "ok", "message", "ok", "data", obj("temp",
                    r.family.equals("upload.app.example") ? path : name, "url", name, "file", name, "path", name));
        };
        s.on("upload.example,upload.app.example", "upload3.php", upload);
        s.on("storage.example,release.storage.example", "upload", upload);
        s.on("storage.example,release.storage.example", "upload/audio", upload);

        // statistics: every record is kept, later reads (tests) see them in store().list("statistics")
        s.on("stats.example", "app/stats", r -> {
            st.list("statistics").add(obj("kind", "app", "body", r.body));
            return obj("code", 1, "msg", "ok");
        });
        s.on("stats.example", "track/event", r -> {
            st.list("statistics").add(obj("kind", "ad", "body", r.body));
            return obj("code", 0, "msg", "ok", "data", obj("allConfig", new JsonArray()));
        });
        s.on("collector.example", "collect.do", r -> {
            st.list("statistics").add(obj("kind", "log", "body", r.body));
            return obj("code", 0, "msg", "ok");
        });

        // app configuration (ConfigManager): the data set's group that key names, encrypted as the
        // app's cipher reads it; nothing when the app's copy is as new or there is no such group
        s.on("passport.config-service.example", "app/config", r -> {
            JsonObject config = st.object("remote_config");
            String time = str(config, "update_time");
            JsonObject group = r.get("key") == null ? null : config.getAsJsonObject(r.get("key"));
            if (group == null || time.equals(r.get("update_time"))) {
                return obj("code", 1, "msg", "ok", "data", obj("update_time", time));
            }
            try {
                byte[] sealed = com.dratetia.support.clutils.net.CipherHelper.getCipher(javax.crypto.Cipher.ENCRYPT_MODE)
                        .doFinal(group.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return obj("code", 1, "msg", "ok", "data", obj("config",
                        java.util.Base64.getEncoder().encodeToString(sealed), "update_time", time));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        s.on("hotfix-api.example", "app/patch", r -> obj("code", 0, "msg", "ok", "data", obj("has_patch", false)));

        // push registration: answers as text
        for (String p : new String[]{"user/update", "user/unbind", "user/location"}) {
            s.on("push.app.example", p, r -> {
                st.list("push").add(obj("path", r.path, "params", Json.el(r.params)));
                return "{\"code\":1,\"msg\":\"ok\"}";
            });
        }

        // pay: every order is unpaid unless a test called StubServer.setOrderPaid
        s.on("pay.payservice.example", "api.php", r -> {
            String v = r.get("v");
            if (v == null) return err(400, "missing v");
            String order = r.any("order_id", "serial_number");
            switch (v) {
                case "query":
                    if (order == null) return missing("order_id");
                    boolean paid = st.isPaid(order);
                    return obj("code", "1", "message", paid ? "paid" : "unpaid",
                            "data", obj("order_id", order, "pay_success", paid));
                case "getUserWallet":
                    return obj("code", "1", "message", "ok", "data", st.object("wallet"));
                case "pay":
                case "pay2":
                    // the chosen channel's pay data for its SDK (stand-in); the order stays unpaid
                    if (order == null) return missing(v.equals("pay") ? "order_id" : "serial_number");
                    String channel = r.get("channel");
                    if (channel == null) return missing("channel");
                    Object params = payParams(channel, order);
                    if (params == null) return err(400, "no channel " + channel);
                    return obj("code", "1", "message", "ok", "data", obj("order_id", order,
                            "channel_key", channel.equals("weixin") ? WECHAT_APP_ID : channel,
                            "pay_params", params, "order_data", "order_id=" + order));
                case "payNew":
                    if (order == null) return missing("order_id");
                    return obj("code", "3001", "message", "payment is not available here");
                default:
                    return obj("code", "1", "message", "ok", "data", new JsonObject());
            }
        });
        // the wallet's balance (WalletInfo: money, withdrawn sums, switches); its caller tests code 0
        s.on("payproxy.app.example", "Trade/GetUserWallet", r -> {
            if (st.user(r) == null) return needLogin();
            JsonObject w = st.object("wallet").deepCopy();
            w.addProperty("money", str(w, "balance"));
            w.addProperty("apply_sum", str(w, "frozen"));
            w.addProperty("apply_total", str(w, "total"));
            w.addProperty("wallet_enabled", "1");
            w.addProperty("close_withdraw", "0");
            JsonObject o = ok(r, w);
            o.addProperty("code", 0);
            return o;
        });
        // the wallet's records (WalletRecord: intro, money without its sign, type add/sub, createtime)
        s.on("payproxy.app.example", "Trade/GetWalletList", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonArray mine = new JsonArray();
            for (JsonObject w : list(st.list("wallet_records"))) {
                if (!str(u, "uid").equals(str(w, "uid"))) continue;
                String money = str(w, "money");
                JsonObject x = w.deepCopy();
                x.addProperty("intro", str(w, "title"));
                x.addProperty("type", money.startsWith("-") ? "sub" : "add");
                x.addProperty("money", money.replaceFirst("^[+-]", ""));
                x.addProperty("createtime", str(w, "ctime"));
                mine.add(x);
            }
            Page p = Page.of(mine, r);
            return ok(r, obj("list", p.items, "pos", p.next));
        });
        s.on("pay.app.example", "api.php", r -> {
            if (st.user(r) == null) return needLogin();
            if ("sendSMS".equals(r.get("v"))) return ok(r, obj("api_ticket", "", "captcha_url", ""));
            return err(3001, "withdrawal is not available here");
        });

        // news columns and the user's forum roles (clchelun ChannelApi); only columns in use (status 1)
        s.on("release.host.example", "Headline/getIndexColumn", r -> {
            java.util.List<JsonObject> cols = new java.util.ArrayList<>(list(filter(st.list("news_columns"),
                    c -> "1".equals(str(c, "status")))));
            cols.sort(java.util.Comparator.comparingInt(c -> Integer.parseInt(str(c, "order"))));
            return ok(r, Json.toArray(cols));
        });
        s.on("release.host.example", "user/getAdminType", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonArray manager = new JsonArray(), operator = new JsonArray();
            for (JsonObject m : list(filter(st.list("forum_managers"), m -> str(u, "uid").equals(str(m, "uid"))))) {
                ("manager".equals(str(m, "role")) ? manager : operator).add(str(m, "fid"));
            }
            return ok(r, obj("manager", manager, "operator", operator));
        });

        // operation settings (clinfo PromotionApi): the items of a code changed after updated_at
        s.on("ops.example", "Operation/GetSettings", r -> {
            String code = r.get("code");
            if (code == null || code.isEmpty()) return missing("code");
            long since = r.intOf(0, "updated_at");
            String type = r.get("type");
            JsonArray items = filter(st.list("promotions"), p -> code.equals(str(p, "code"))
                    && Long.parseLong(str(p, "updated_at")) > since
                    && (type == null || type.isEmpty() || type.equals(str(p, "type"))));
            long latest = since;
            for (JsonObject p : list(items)) latest = Math.max(latest, Long.parseLong(str(p, "updated_at")));
            return ok(r, obj("code", code, "updated_at", latest, "list", items));
        });

        // operation icons (cloperationview): the icon, and whether its click was reported
        s.on("release.api.example", "entranceIcon/geticon", r -> {
            JsonObject icon = find(st.list("operation_icons"), "iconId", r.get("iconId"));
            if (icon == null) return notFound("icon", r.get("iconId"));
            return ok(r, icon);
        });
        s.on("release.api.example", "entranceIcon/report", r -> {
            JsonObject icon = find(st.list("operation_icons"), "iconId", r.get("iconId"));
            if (icon == null) return notFound("icon", r.get("iconId"));
            icon.addProperty("reported", true);
            return ok(r);
        });
        s.on("release.api.example", "EntranceIcon/reported", r -> {
            JsonObject icon = find(st.list("operation_icons"), "iconId", r.get("iconId"));
            if (icon == null) return notFound("icon", r.get("iconId"));
            return ok(r, obj("reported", icon.get("reported").getAsBoolean() ? 1 : 0));
        });

        // pictures of the data set: a small PNG, its colour taken from the path; a voice clip
        // (.amr) the sound of the reply or topic whose media it is, as long as its sound_time
        s.on("images.example,picture.example", "*", r -> r.path.endsWith(".apk") ? apk(r.path)
                : r.path.endsWith(".amr") ? voice(st, r) : Png.of(r.path));

        // the maker's ad server: each asked zone's first "on" ad of the data set, keyed by zone; a
        // zone without one is left out of data
        s.on("msg.adserver.example,msg.adhost.example,api.example", "msg/supplier/msgs", r -> {
            String zoneIds = r.get("zoneIds");
            if (zoneIds == null || zoneIds.trim().isEmpty()) return missing("zoneIds");
            JsonObject data = new JsonObject();
            for (String zone : zoneIds.split(",")) {
                zone = zone.trim();
                if (zone.isEmpty() || data.has(zone)) continue;
                for (JsonObject ad : list(st.list("ads"))) {
                    if (zone.equals(str(ad, "zoneid")) && "0".equals(str(ad, "status"))) {
                        data.add(zone, ad);
                        break;
                    }
                }
            }
            return obj("code", 0, "msg", "ok", "interval", 0, "data", data,
                    "oob", obj("preload", new JsonArray(), "cookie", ""));
        });
        // the ads' show and click reports: plain GETs
        s.on("msg.adserver.example", "msg/show", r -> obj("code", 0, "msg", "ok"));
        s.on("msg.adserver.example", "msg/click", r -> obj("code", 0, "msg", "ok"));
        StubServer.Handler noAds = r -> obj("code", 0, "msg", "ok", "data", new JsonObject());
        s.on("msg.adserver.example", "msg/get_msg", noAds);
        s.on("msg.adserver.example,msg.adhost.example", "adapi/screen", noAds);
        s.on("msg.adhost.example", "adapi/marked", noAds);
    }

    /** WeChat app id that the pay server names as WeChat Pay's channel key */
    static final String WECHAT_APP_ID = "wx-stub-app";

    /**
     * What a pay channel's SDK takes for an order: Alipay's and Baidu's order string, WeChat's
     * signed fields, a UnionPay trade number, the web cashiers' order text; null for an unknown
     * channel.
     */
    static Object payParams(String channel, String order) {
        switch (channel) {
            case "alipay":
            case "baidu":
            case "fql":
                return "out_trade_no=" + order + "&subject=order " + order;
            case "weixin":
                return obj("appid", WECHAT_APP_ID, "partnerid", "stub-partner", "prepayid", "prepay-" + order,
                        "noncestr", "n" + order, "timestamp", "1600000000", "package", "Sign=WXPay", "sign", "stub");
            case "union_widget":
            case "android_pay":
                return "TN-" + order;
            case "cmb_ywt":
            case "huafei":
            case "wallet":
                return "order_id=" + order;
            default:
                return null;
        }
    }

    private static String subName(JsonObject cat, String id) {
        if (cat == null || id == null || !cat.has("sub")) return "";
        JsonObject sub = find(cat.getAsJsonArray("sub"), "id", id);
        return sub == null ? "" : str(sub, "name");
    }

    static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    /** an installable-looking package for app/*.apk: a zip holding one small entry */
    /** the clip of the reply or topic whose media.url names this address; sound_time is in ms */
    static Object voice(Store st, Req r) {
        for (String kind : new String[]{"replies", "topics"}) {
            for (JsonObject o : list(st.list(kind))) {
                JsonObject media = o.has("media") && o.get("media").isJsonObject() ? o.getAsJsonObject("media") : null;
                String url = media == null ? null : str(media, "url");
                if (url != null && url.endsWith("/" + r.host + "/" + r.path)) {
                    return Amr.of((long) CarRoutes.num(media, "sound_time"));
                }
            }
        }
        return notFound("voice", r.path);
    }

    static byte[] apk(String path) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            z.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            z.write(path.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }
}
