package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.CarRoutes.byField;
import static stubserver.CarRoutes.serialSummary;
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
 * Good answers, votes, shares, forum banners, notifications, areas and car categories, avatars,
 * location (community hosts); pictures, price cuts, sales ranks, the choose-car home (baojia);
 * the car-owner service's tokens.
 */
final class MoreRoutes {
    static final String C = CommunityHosts.ALL;
    /** the hot-selling ranking's class ids (HotCarFragment: 2 SUV, 8 small, 3 midsize) as the series' model_level */
    static final Map<String, String> SALES_LEVELS = Map.of("2", "suv", "8", "small", "3", "sedan");

    private MoreRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // good answer of a question topic: set by its asker, then told by check_good_answer
        s.on(C, "topic/set_good_answer", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return r.get("tid") == null ? missing("tid") : notFound("topic", r.get("tid"));
            JsonObject p = find(byField(st.list("replies"), "tid", str(t, "tid")), "pid", r.get("pid"));
            if (p == null) return r.get("pid") == null ? missing("pid") : notFound("reply", r.get("pid"));
            if (!str(u, "uid").equals(str(t, "uid"))) return err(403, "only the asker picks the good answer");
            if (!"".equals(str(t, "good_answer"))) return err(2, "the good answer is already set");
            t.addProperty("good_answer", str(p, "pid"));
            return ok(r);
        });
        s.on(C, "topic/check_good_answer", r -> {
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return r.get("tid") == null ? missing("tid") : notFound("topic", r.get("tid"));
            boolean open = "".equals(str(t, "good_answer"));
            return ok(r, obj("if_continue", open ? 1 : 0, "good_answer", str(t, "good_answer")));
        });

        // votes: an option of a topic's vote, counted once per user
        s.on(C, "vote/add", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            if (find(st.list("topics"), "tid", tid) == null) return notFound("topic", tid);
            List<String> options = new ArrayList<>();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getKey().startsWith("oid") || e.getKey().startsWith("option")) options.add(e.getValue());
            }
            if (options.isEmpty()) return missing("oid");
            JsonArray votes = st.list("votes");
            if (filter(votes, v -> tid.equals(str(v, "tid")) && str(u, "uid").equals(str(v, "uid"))).size() > 0) {
                return err(2, "already voted");
            }
            for (String o : options) votes.add(obj("tid", tid, "uid", str(u, "uid"), "oid", o));
            // a topic with its own options (a PK) answers all of them, counted, and the voter's votes
            JsonObject topic = find(st.list("topics"), "tid", tid);
            if (topic.has("vote_options")) {
                // the topic's own vote (fid, vid, type), with its new count
                JsonObject vote = topic.has("vote") ? topic.getAsJsonObject("vote").deepCopy() : obj("tid", tid);
                vote.addProperty("user_count", String.valueOf(byField(votes, "tid", tid).size()));
                return ok(r, obj("vote", vote,
                        "options", CommunityRoutes.voteOptions(st, topic), "user_vote", CommunityRoutes.userVotes(st, u, tid)));
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            // an ended PK (the past PKs page) answers both its sides, each with its title
            JsonObject ended = find(st.list("ended_votes"), "tid", tid);
            if (ended != null) for (JsonObject o : list(ended.getAsJsonArray("options"))) counts.put(str(o, "oid"), 0);
            for (JsonObject v : list(byField(votes, "tid", tid))) counts.merge(str(v, "oid"), 1, Integer::sum);
            JsonArray opts = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject o = obj("oid", e.getKey(), "tid", tid, "user_count", String.valueOf(e.getValue()));
                JsonObject side = ended == null ? null : find(ended.getAsJsonArray("options"), "oid", e.getKey());
                if (side != null) o.addProperty("content", str(side, "name"));
                opts.add(o);
            }
            return ok(r, obj("vote", obj("tid", tid, "user_count", String.valueOf(byField(votes, "tid", tid).size())),
                    "options", opts, "user_vote", new JsonArray()));
        });
        s.on(C, "topic/shared", r -> {
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return r.get("tid") == null ? missing("tid") : notFound("topic", r.get("tid"));
            t.addProperty("shares", (t.has("shares") ? t.get("shares").getAsInt() : 0) + 1);
            return ok(r, obj("code", 1, "msg", "ok"));
        });
        StubServer.Handler share = r -> {
            String id = r.any("tid", "id");
            JsonObject t = id == null ? null : find(st.list("topics"), "tid", id);
            String title = t == null ? "New energy cars" : str(t, "title");
            return ok(r, obj("title", title, "content", t == null ? "" : str(t, "content"),
                    "img", "http://images.example/icon/share.png", "url", "http://h5.app.example/topic/" + (id == null ? "" : id),
                    "channel", Json.arr("wechat", "moments", "weibo", "qq", "link")));
        };
        s.on(C, "Topic/topicShareChannel", share);
        s.on(C, "web/share_config", share);
        s.on(C, "forum/get_banner", r -> ok(r, st.list("forum_banners")));
        s.on(C, "User/bigPlayerList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : list(st.list("users"))) out.add(CommunityRoutes.userOf(st, str(u, "uid")));
            return ok(r, out);
        });

        // forum directory: host categories with their forums, the user's forums, a forum's links
        StubServer.Handler hostCategories = r -> {
            JsonArray forums = new JsonArray();
            for (JsonObject f : list(st.list("forums"))) {
                JsonObject c = find(st.list("forum_categories"), "cid", str(f, "cid"));
                forums.add(obj("id", str(f, "fid"), "fid", str(f, "fid"), "name", str(f, "name"), "pic", str(f, "pic"),
                        "cate_desc", c == null ? "" : str(c, "name"), "parent_id", str(f, "cid"),
                        "car_id", str(f, "series_id"), "members", str(f, "members"),
                        "allposts", String.valueOf(byField(st.list("topics"), "fid", str(f, "fid")).size()),
                        "forum_count", "1", "is_show", "1", "official", "0", "is_new", "0", "auth", 0,
                        "pinyin", str(f, "name").toLowerCase()));
            }
            Page p = Page.of(forums, r);
            return ok(r, obj("forum", p.items, "pos", p.next));
        };
        s.on(C, "forum/get_host_category", hostCategories);
        s.on(C, "Forum/newGetForumTagList", r -> {
            JsonObject u = st.user(r);
            JsonArray mine = new JsonArray(), all = new JsonArray();
            for (JsonObject f : list(st.list("forums"))) {
                JsonObject o = Json.copy(f);
                o.addProperty("picture", str(f, "pic"));
                all.add(o);
                if (u != null && filter(st.list("memberships"), m -> str(f, "fid").equals(str(m, "fid"))
                        && str(u, "uid").equals(str(m, "uid"))).size() > 0) {
                    mine.add(o);
                }
            }
            JsonArray groups = new JsonArray();
            if (mine.size() > 0) groups.add(obj("title", "My forums", "forums", mine));
            groups.add(obj("title", "All forums", "forums", all));
            return ok(r, obj("data", groups));
        });
        s.on(C, "Forum/forumDetailInfo", r -> {
            JsonObject f = find(st.list("forums"), "fid", r.get("fid"));
            if (f == null) return r.get("fid") == null ? missing("fid") : notFound("forum", r.get("fid"));
            JsonArray links = new JsonArray();
            for (JsonObject t : list(byField(st.list("topics"), "fid", str(f, "fid")))) {
                if (t.has("is_top") && t.get("is_top").getAsInt() == 1) {
                    links.add(obj("title", str(t, "title"), "link", "newenergycar://topic?tid=" + str(t, "tid"), "flag", null));
                }
            }
            return ok(r, links);
        });
        s.on(C, "information/getInfoCateById", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(st.list("news_columns"))) {
                if ("1".equals(str(c, "status"))) out.add(obj("id", str(c, "id"), "name", str(c, "name"), "logo", ""));
            }
            return ok(r, out);
        });

        // the signed-in user's notifications (NotifyPage: notifies from admins, their users by admin_id, pos)
        s.on(C, "notify/notify_vote", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonArray mine = filter(st.list("notifications"), n -> str(u, "uid").equals(str(n, "uid")));
            Page p = Page.of(mine, r);
            JsonObject users = new JsonObject();
            for (JsonElement e : p.items) {
                String admin = str(e.getAsJsonObject(), "admin_id");
                JsonObject a = CommunityRoutes.userOf(st, admin);
                if (a != null) users.add(admin, a);
            }
            return ok(r, obj("notifies", p.items, "users", users, "pos", p.next));
        });
        // the other notification lists: none, well-formed
        for (String p : new String[]{"notify/index", "notify/push_index", "notify/remind"}) {
            s.on(C, p, r -> st.user(r) == null ? needLogin()
                    : ok(r, obj("list", new JsonArray(), "notify", new JsonArray(), "pos", "", "user", new JsonObject())));
        }
        // sets of designer avatars (AvatarItem): a title, the pictures' domain and their paths under it
        s.on(C, "user/default_avatar", r -> ok(r, st.data.getAsJsonArray("default_avatars").deepCopy()));
        s.on(C, "user/position_update", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            if (r.get("lat") == null || r.get("lng") == null) return missing(r.get("lat") == null ? "lat" : "lng");
            u.addProperty("lat", r.get("lat"));
            u.addProperty("lng", r.get("lng"));
            if (r.get("city") != null) u.addProperty("city", r.get("city"));
            return ok(r);
        });
        s.on(C, "operate/apply_cartype", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            st.list("cartype_applications").add(obj("uid", str(u, "uid"), "params", Json.el(r.params)));
            return ok(r);
        });
        s.on("api-two.example", "common/area", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(st.list("cities"))) {
                out.add(obj("id", Integer.parseInt(str(c, "id")), "name", str(c, "name"), "icode", str(c, "city_code"), "pushEnable", "1"));
            }
            return ok(r, obj("list", out, "server_updatetime", 1600000000L));
        });
        s.on("api-two.example", "common/cartype", r -> {
            JsonArray cats = new JsonArray();
            for (JsonObject b : list(st.list("brands"))) {
                JsonArray sub = new JsonArray();
                for (JsonObject se : list(byField(st.list("series"), "brand_id", str(b, "MasterID")))) {
                    sub.add(obj("category_id", str(se, "id"), "category_name", str(se, "name"), "code", str(se, "id"),
                            "logo", str(se, "image"), "price_guide", CarRoutes.priceRange(se)));
                }
                cats.add(obj("category_id", str(b, "MasterID"), "category_name", str(b, "Name"), "code", str(b, "Spelling"),
                        "logo", str(b, "CoverPhoto"), "price_guide", "", "sub", sub));
            }
            return ok(r, obj("list", cats, "server_updatetime", 1600000000L));
        });

        // baojia: pictures, price cuts, sales ranks, the choose-car home
        String bj = BaojiaRoutes.BJ;
        s.on(bj, "v2-car-getImageList.html", r -> {
            String serial = r.any("SerialID");
            if (serial == null) return missing("SerialID");
            if (find(st.list("series"), "id", serial) == null) return notFound("series", serial);
            JsonArray pics = pictures(st, r);
            Map<String, JsonArray> byCat = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (JsonObject p : list(pics)) {
                byCat.computeIfAbsent(str(p, "category"), k -> new JsonArray()).add(pic(p));
                names.put(str(p, "category"), str(p, "category_name"));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCat.entrySet()) {
                out.add(obj("Id", e.getKey(), "Name", names.get(e.getKey()), "Count", String.valueOf(e.getValue().size()),
                        "List", e.getValue()));
            }
            return ok(r, out);
        });
        s.on(bj, "v2-car-getCategoryImageList.html", r -> {
            String serial = r.any("SerialID");
            if (serial == null) return missing("SerialID");
            if (find(st.list("series"), "id", serial) == null) return notFound("series", serial);
            String cat = r.get("ImageID");
            JsonArray pics = filter(pictures(st, r), p -> cat == null || cat.isEmpty() || cat.equals(str(p, "category")));
            Page page = Page.of(pics, r);
            JsonArray items = new JsonArray();
            for (JsonObject p : list(page.items)) items.add(pic(p));
            return ok(r, obj("ID", cat == null || cat.isEmpty() ? 0 : Integer.parseInt(cat), "Name",
                    pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "category_name") : "", "Count", page.total,
                    "Page", String.valueOf(r.intOf(1, "Page")), "List", items));
        });
        // price cuts of a series (or one car) at the dealers that sell it, in the city when it has
        // such dealers; orderType 1 biggest cut, 2 newest, 3 dearest, 4 cheapest
        s.on(bj, "v2-price-decline.html", r -> {
            // no serialId ("全部车型"): the cuts of every series
            String serial = r.any("serialId");
            if (serial != null && serial.isEmpty()) serial = null;
            if (serial != null && find(st.list("series"), "id", serial) == null) return notFound("series", serial);
            String city = r.get("cityId");
            JsonArray dealers = st.list("dealers");
            if (city != null && byField(dealers, "city_id", city).size() > 0) dealers = byField(dealers, "city_id", city);
            List<JsonObject> cuts = new ArrayList<>();
            for (JsonObject car : list(serial == null ? st.list("cars") : byField(st.list("cars"), "series_id", serial))) {
                if (r.get("carId") != null && !r.get("carId").equals(str(car, "car_id"))) continue;
                for (JsonObject d : list(dealers)) {
                    if (GapRoutes.sells(d, car) && CarRoutes.num(d, "discount") > 0) cuts.add(GapRoutes.cutOf(st, d, car));
                }
            }
            int order = r.intOf(1, "orderType");
            java.util.Comparator<JsonObject> by = order == 3 || order == 4
                    ? java.util.Comparator.comparingDouble(c -> CarRoutes.num(c, "ActPrice"))
                    : java.util.Comparator.comparingDouble(c -> CarRoutes.num(c, "FavPrice"));
            cuts.sort(order == 4 ? by : by.reversed());
            return ok(r, Page.of(Json.toArray(cuts), r).items);
        });
        s.on(bj, "v1-rexiao-datelist.html", r -> {
            JsonArray months = new JsonArray();
            for (JsonObject x : list(st.list("sales"))) if (!months.contains(Json.el(str(x, "month")))) months.add(str(x, "month"));
            return ok(r, months);
        });
        s.on(bj, "v1-rexiao-alllist.html", r -> {
            String month = r.get("y") != null && r.get("m") != null
                    ? r.get("y") + "-" + (r.get("m").length() == 1 ? "0" + r.get("m") : r.get("m")) : null;
            List<JsonObject> rows = new ArrayList<>(list(byField(st.list("sales"), "month", month)));
            rows.sort((a, b) -> Double.compare(CarRoutes.num(b, "count"), CarRoutes.num(a, "count")));
            JsonArray out = new JsonArray();
            for (JsonObject x : rows) {
                JsonObject se = find(st.list("series"), "id", str(x, "series_id"));
                if (se == null) continue;
                if (r.get("level") != null && !r.get("level").isEmpty()
                        && !SALES_LEVELS.getOrDefault(r.get("level"), r.get("level")).equals(str(se, "model_level"))) continue;
                JsonObject o = serialSummary(se);
                o.addProperty("orderCount", String.valueOf(x.get("count").getAsInt()));
                out.add(o);
            }
            return ok(r, out);
        });
        s.on(bj, "v1-tags-carlist.html", r -> {
            String tid = r.get("tid");
            if (tid == null) return missing("tid");
            JsonArray out = new JsonArray();
            for (JsonObject se : list(byField(st.list("series"), "tag_id", tid))) out.add(serialSummary(se));
            return ok(r, Page.of(out, r).items);
        });
        s.on(bj, "v3-xuanche-getTag.html", r -> {
            // the quick tags as ConditionAdapter reads them: type 1 a price range, 2 a car class, 3 a page
            JsonArray cond = st.list("condition_tags");
            JsonArray brands = new JsonArray();
            for (JsonObject b : list(st.list("brands"))) {
                brands.add(obj("MasterID", Long.parseLong(str(b, "MasterID")), "Name", str(b, "Name"),
                        "CoverPhoto", str(b, "CoverPhoto"), "Spelling", str(b, "Spelling"), "tagurl", ""));
            }
            return ok(r, obj("conditionTag", cond, "brandTag", brands, "activity", new JsonArray(), "boxList", new JsonArray()));
        });

        // car-owner service (code 0 on success, as its callers test): the signed-in user's open id
        s.on("owner.app.example", "OpenApi/token", r -> ownerData(st, r, "token"));
        s.on("owner.app.example", "OpenApi/openUid", r -> ownerData(st, r, "open_uid"));
        s.on("owner.app.example", "UserCenter/getUserInfo", r -> ownerData(st, r, "user"));
        s.on("owner.app.example", "OpenApi/auth", r -> ownerData(st, r, "auth"));
    }

    private static JsonElement ownerData(Store st, Req r, String what) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String uid = str(u, "uid");
        return ok(r, obj("token", "owner-" + uid, "open_uid", "open-" + uid, "uid", uid, "nick", str(u, "nick"),
                "avatar", str(u, "avatar"), "phone", str(u, "phone"), "what", what));
    }

    private static JsonArray pictures(Store st, Req r) {
        String serial = r.any("SerialID"), car = r.any("CarID");
        return filter(st.list("pictures"), p -> str(p, "series_id").equals(serial)
                && (car == null || car.isEmpty() || "0".equals(car) || car.equals(str(p, "carid"))));
    }

    private static JsonObject pic(JsonObject p) {
        return obj("id", str(p, "id"), "carid", str(p, "carid"), "name", str(p, "name"), "Url", str(p, "Url"),
                "HighSize", "800", "LowSize", "300", "count", "1");
    }
}
