package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.CarRoutes.EC;
import static stubserver.CarRoutes.byField;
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
 * The test lab and live rooms (electrocar), topic tags (api.example TopicService), video lists
 * (clvideolist), rankings and loans (baojia's QingMang and Loans), moderation and deletes on the
 * community hosts.
 */
final class ExtraRoutes {
    private ExtraRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // test lab
        s.on(EC, "Evaluation/getLabByPage", r -> {
            // the app takes 20 a page
            Page p = Page.of(st.list("lab_cars"), r, 20);
            JsonArray items = new JsonArray();
            for (JsonObject c : list(p.items)) {
                items.add(obj("id", str(c, "id"), "image", str(c, "image"), "link", str(c, "link"), "state", str(c, "state"),
                        "car_name", str(c, "car_name"), "is_finish", c.get("is_finish")));
            }
            return ok(r, obj("data", items, "pos", p.next));
        });
        s.on(EC, "Evaluation/getTopTen", r -> {
            Page p = Page.of(byField(st.list("articles"), "cate_id", "1"), r, 20);
            JsonArray items = new JsonArray();
            for (JsonObject a : list(p.items)) {
                JsonArray imgs = a.getAsJsonArray("imgs");
                items.add(obj("info_tid", str(a, "info_tid"), "title", str(a, "title"),
                        "img", imgs.size() > 0 ? imgs.get(0).getAsString() : "", "link", str(a, "url")));
            }
            return ok(r, obj("data", items, "pos", p.next));
        });
        s.on(EC, "Evaluation/index", r -> ok(r, obj("release", analysis(st.list("articles")),
                "self_car_link", "http://h5.app.example/lab/apply")));
        s.on(EC, "evaluation/evaluationDetail", r -> {
            String id = r.any("id", "series_id");
            if (id == null) return missing("id");
            JsonObject c = find(st.list("lab_cars"), "id", id);
            if (c == null) return notFound("lab test", id);
            JsonArray comments = new JsonArray();
            for (JsonObject p : list(byField(st.list("praises"), "serial_id", id))) {
                comments.add(obj("avatar", str(p, "avatar"), "name", str(p, "nick_name"), "job_title", "owner",
                        "content", str(p, "advantage")));
            }
            return ok(r, obj("title", str(c, "car_name"), "img", str(c, "image"), "rate", c.get("rate"),
                    "advantage", str(c, "advantage"), "disadvantage", str(c, "disadvantage"), "params", c.get("params"),
                    "comment", comments, "analysis_all_link", str(c, "link"),
                    "analysis", analysis(byField(st.list("articles"), "series_id", id)), "timeline", new JsonArray()));
        });

        // live rooms: contents by pos/ids, comments that Studio/addComment stores
        s.on(EC + ",api-two.example", "Studio/roomList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject room : list(st.list("live_rooms"))) {
                out.add(obj("id", str(room, "room_id"), "name", str(room, "room_name"),
                        "link", "newenergycar://live?room_id=" + str(room, "room_id")));
            }
            return ok(r, out);
        });
        s.on(EC, "Studio/getRoomInfo", r -> {
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            JsonObject o = Json.copy(room);
            o.remove("contents");
            o.remove("comments");
            return ok(r, o);
        });
        s.on(EC, "Studio/getHistory", r -> {
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            Page p = Page.of(MiscRoutes.reversed(room.getAsJsonArray("contents")), r);
            return ok(r, obj("data", p.items, "pos", p.next));
        });
        s.on(EC, "Studio/getContentByIds", r -> {
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            String ids = "," + (r.get("ids") == null ? "" : r.get("ids")) + ",";
            return ok(r, obj("data", filter(room.getAsJsonArray("contents"), c -> ids.contains("," + str(c, "id") + ","))));
        });
        s.on(EC, "Studio/getLastIds", r -> {
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            int after = r.intOf(0, "pos");
            JsonArray newer = filter(room.getAsJsonArray("contents"), c -> Integer.parseInt(str(c, "id")) > after);
            return ok(r, obj("data", newer, "pos", String.valueOf(room.getAsJsonArray("contents").size())));
        });
        s.on(EC, "Studio/getComment", r -> {
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            int after = r.intOf(0, "pos");
            JsonArray newer = filter(room.getAsJsonArray("comments"), c -> Integer.parseInt(str(c, "id")) > after);
            return ok(r, obj("data", newer, "pos", String.valueOf(room.getAsJsonArray("comments").size())));
        });
        s.on(EC, "Studio/addComment", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonObject room = room(st, r);
            if (room == null) return r.get("room_id") == null ? missing("room_id") : notFound("room", r.get("room_id"));
            String c = r.get("comment");
            if (c == null || c.trim().isEmpty()) return missing("comment");
            JsonArray comments = room.getAsJsonArray("comments");
            comments.add(obj("id", String.valueOf(comments.size() + 1), "nick", str(u, "nick"), "comment", c.trim(),
                    "uid", str(u, "uid")));
            return ok(r);
        });

        // topic tags (api.example TopicService)
        s.on("api.example", "topic/getTags", r -> ok(r, st.list("tag_groups")));
        s.on("api.example", "topic/getSearch", r -> {
            String kw = r.any("keyword", "key", "name");
            if (kw == null || kw.trim().isEmpty()) return missing("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject g : list(st.list("tag_groups"))) {
                for (JsonObject t : list(g.getAsJsonArray("list"))) {
                    if (str(t, "name").toLowerCase().contains(kw.trim().toLowerCase())) out.add(t);
                }
            }
            return ok(r, out);
        });
        s.on("api.example", "Topic/clearHistoryTag", r -> ok(r));
        // question tags (community): the list when the device's copy is older than the server's
        s.on(CommunityHosts.ALL, "question/tag_list", r -> {
            long serverTime = 1600000000L;
            JsonArray tags = new JsonArray();
            if (r.intOf(0, "updatetime") < serverTime) {
                for (JsonObject g : list(st.list("tag_groups"))) {
                    for (JsonObject t : list(g.getAsJsonArray("list"))) tags.add(t);
                }
            }
            return ok(r, obj("list", tags, "server_updatetime", serverTime));
        });
        for (String p : new String[]{"UserNew/setQrPicUrl", "UserNew/setQrVidoeUrl"}) {
            s.on("api.example", p, r -> {
                JsonObject u = st.user(r);
                if (u == null) return needLogin();
                String url = r.any("url", "url_id", "pic_url", "video_url", "qr_url");
                if (url == null) return missing("url");
                u.addProperty(r.path.toLowerCase().contains("pic") ? "qr_pic" : "qr_video", url);
                return ok(r);
            });
        }

        // video lists (clvideolist): topics that carry a video, in the shape that
        // InterceptVideoListGsonTypeAdapter reads: data.topic[] (each with long_video[0]),
        // data.user (uid -> user), data.pos, data.feature_info
        StubServer.Handler videos = r -> {
            JsonObject data = videoPage(st, r);
            String feature = r.get("feature_id");
            if (feature != null) data.add("feature_info", obj("id", feature, "title", "小视频", "feature_type", r.get("feature_type")));
            return obj("code", 1, "msg", "ok", "data", data);
        };
        s.on(CommunityHosts.ALL, "Topic/getHomeVideoList", videos);
        s.on(CommunityHosts.ALL, "Topic/feature_topics_simple", videos);
        s.on(CommunityHosts.ALL, "Topic/feature_topics_simple_list", videos);
        s.on(CommunityHosts.ALL, "Topic/incr_pv", r -> {
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return notFound("topic", r.get("tid"));
            t.addProperty("pv", String.valueOf(Integer.parseInt(str(t, "pv")) + 1));
            return ok(r);
        });

        // moderation and deletes on the community hosts
        s.on(CommunityHosts.ALL, "manage/topic_del", r -> deleteTopic(st, r, true));
        s.on(CommunityHosts.ALL, "post/post_del", r -> deleteReply(st, r, false));
        s.on(CommunityHosts.ALL, "manage/post_del", r -> deleteReply(st, r, true));
        for (String[] flag : new String[][]{{"manage/topic_pin", "is_top", "1"}, {"manage/topic_unpin", "is_top", "0"},
                {"manage/topic_kernel", "kernel", "1"}, {"manage/topic_unkernel", "kernel", "0"},
                {"manage/topic_lock", "locked", "1"}, {"manage/topic_unlock", "locked", "0"},
                {"topic/set_topic_perfrct", "if_perfect", "1"}}) {
            s.on(CommunityHosts.ALL, flag[0], r -> {
                JsonObject[] t = new JsonObject[1];
                JsonElement refused = moderatedTopic(st, r, t);
                if (refused != null) return refused;
                t[0].addProperty(flag[1], Integer.parseInt(flag[2]));
                return ok(r);
            });
        }
        // a manager adds likes to a topic (num of them)
        s.on(CommunityHosts.ALL, "manage/vest_admire", r -> {
            JsonObject[] t = new JsonObject[1];
            JsonElement refused = moderatedTopic(st, r, t);
            if (refused != null) return refused;
            int num = r.intOf(0, "num");
            if (num <= 0) return missing("num");
            t[0].addProperty("admires", t[0].get("admires").getAsInt() + num);
            return ok(r);
        });
        // a topic's author applies for a level (type) of their topic; the application is stored
        s.on(CommunityHosts.ALL, "Topic/applyTopicLevel", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            JsonObject t = find(st.list("topics"), "tid", tid);
            if (t == null) return notFound("topic", tid);
            if (!str(u, "uid").equals(str(t, "uid"))) return err(403, "not your topic");
            t.addProperty("apply_level", r.intOf(0, "type"));
            return ok(r);
        });
        s.on(CommunityHosts.ALL, "manage/topic_move", r -> {
            JsonObject[] t = new JsonObject[1];
            JsonElement refused = moderatedTopic(st, r, t);
            if (refused != null) return refused;
            String fid = r.get("fid");
            if (fid == null || fid.isEmpty()) return missing("fid");
            if (find(st.list("forums"), "fid", fid) == null) return notFound("forum", fid);
            t[0].addProperty("fid", fid);
            return ok(r);
        });
        s.on(CommunityHosts.ALL, "post/set_wonder_post", r -> {
            JsonObject[] t = new JsonObject[1];
            JsonElement refused = moderatedTopic(st, r, t);
            if (refused != null) return refused;
            JsonObject p = find(byField(st.list("replies"), "tid", str(t[0], "tid")), "pid", r.get("pid"));
            if (p == null) return r.get("pid") == null ? missing("pid") : notFound("reply", r.get("pid"));
            p.addProperty("is_wonder", 1);
            return ok(r);
        });
        s.on(CommunityHosts.ALL, "manage/unban", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String fid = r.get("fid");
            if (filter(st.list("forum_managers"), m -> str(u, "uid").equals(str(m, "uid")) && str(m, "fid").equals(fid)).size() == 0) {
                return err(403, "only the forum's managers may do this");
            }
            if (find(st.list("users"), "uid", r.get("uid")) == null) return notFound("user", r.get("uid"));
            return ok(r);
        });
        // a feature's topics (autoshow_features' items, each under its group key) with the
        // feature's info, in FeatureListResponse's shape; paged by pos
        s.on(CommunityHosts.ALL, "Activity/getFeatureList", r -> {
            String id = r.get("feature_id");
            if (id == null || id.isEmpty()) return missing("feature_id");
            JsonObject f = find(st.list("autoshow_features"), "feature_id", id);
            if (f == null) return notFound("feature", id);
            JsonArray all = new JsonArray();
            for (JsonObject i : list(f.has("items") ? f.getAsJsonArray("items") : new JsonArray())) {
                JsonObject t = find(st.list("topics"), "tid", str(i, "tid"));
                if (t == null) continue;
                JsonObject o = CommunityRoutes.topic(st, r, t, true);
                o.addProperty("key", str(i, "key"));
                o.addProperty("src_url", "newenergycar://topic/" + str(t, "tid"));
                all.add(o);
            }
            Page p = Page.of(all, r);
            return ok(r, obj("list", Json.shownTimes(p.items), "pos", p.next, "feature_info", obj("name", str(f, "name"), "pic", str(f, "pic"),
                    "topic_number", String.valueOf(all.size()), "pv", str(f, "pv"))));
        });
        s.on(CommunityHosts.ALL, "manage/topic_can_edit", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return notFound("topic", r.get("tid"));
            return str(u, "uid").equals(str(t, "uid")) || isManager(st, u, t) ? ok(r) : err(403, "not your topic");
        });
        s.on(CommunityHosts.ALL, "manage/topic_edit", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return r.get("tid") == null ? missing("tid") : notFound("topic", r.get("tid"));
            if (!str(u, "uid").equals(str(t, "uid")) && !isManager(st, u, t)) return err(403, "not your topic");
            if (r.get("title") != null) t.addProperty("title", r.get("title"));
            if (r.get("content") != null) t.addProperty("content", r.get("content"));
            return ok(r, obj("topic", CommunityRoutes.topic(st, r, t, false)));
        });

        // baojia: rankings and loans
        s.on("forum.example", "QingMang/CarRankTag", r -> ok(r, st.list("rank_tags")));
        s.on("forum.example", "QingMang/CarCompareRankType", r -> {
            // each series' score (out of 5): the mean of its reviews' scores (owners' and media's),
            // weighed for Best range by its range over the longest, for Best value by the cheapest
            // starting price over its own; ranked by it (ties: longer range, or cheaper, first)
            JsonArray items = new JsonArray();
            java.util.List<JsonObject> series = new java.util.ArrayList<>(list(st.list("series")));
            boolean range = "range".equals(r.get("type")) || "1".equals(r.get("type"));
            double longest = 0, cheapest = Double.MAX_VALUE;
            for (JsonObject se : series) {
                longest = Math.max(longest, CarRoutes.num(se, "must_mileage_constant"));
                cheapest = Math.min(cheapest, CarRoutes.num(se, "min_now_msrp"));
            }
            java.util.Map<String, Double> score = new java.util.HashMap<>();
            for (JsonObject se : series) {
                JsonArray reviews = byField(st.list("praises"), "serial_id", str(se, "id"));
                reviews.addAll(byField(st.list("media_praises"), "series_id", str(se, "id")));
                double sum = 0;
                for (JsonObject p : list(reviews)) sum += CarRoutes.num(p, "score");
                score.put(str(se, "id"), reviews.size() == 0 ? 0 : sum / reviews.size() * (range
                        ? CarRoutes.num(se, "must_mileage_constant") / longest : cheapest / CarRoutes.num(se, "min_now_msrp")));
            }
            series.sort(range ? (a, b) -> Double.compare(CarRoutes.num(b, "must_mileage_constant"), CarRoutes.num(a, "must_mileage_constant"))
                    : (a, b) -> Double.compare(CarRoutes.num(a, "min_now_msrp"), CarRoutes.num(b, "min_now_msrp")));
            series.sort((a, b) -> Double.compare(score.get(str(b, "id")), score.get(str(a, "id"))));
            for (JsonObject se : series) {
                items.add(obj("serial_id", str(se, "id"), "full_name", str(se, "name"), "brand", str(se, "brand_name"),
                        "price_range", CarRoutes.priceRange(se), "win_rate", String.format("%.1f", score.get(str(se, "id"))),
                        "DrateTiaImage", str(se, "image"), "title", str(se, "name")));
            }
            Page p = Page.of(Json.toArray(list(items)), r);
            return ok(r, obj("if_all", p.hasMore() ? 0 : 1, "list", p.items));
        });
        s.on("forum.example", "QingMang/seriesDetail", r -> {
            String id = r.get("serialid");
            if (id == null) return missing("serialid");
            JsonObject se = find(st.list("series"), "id", id);
            if (se == null) return notFound("series", id);
            JsonArray cars = new JsonArray();
            double low = Double.MAX_VALUE, high = 0;
            for (JsonObject c : list(byField(st.list("cars"), "series_id", id))) {
                cars.add(BaojiaRoutes.carInfo(st, c));
                low = Math.min(low, CarRoutes.num(c, "dealer_price"));
                high = Math.max(high, CarRoutes.num(c, "dealer_price"));
            }
            // the head beside the cover: its styles' dealer prices (as their rows show them), the guide
            // range; the data set names no countries, the maker stands in
            JsonObject header = obj("type", str(se, "level_name"), "country", str(se, "brand_name"), "image_url", str(se, "cover_image"),
                    "price", high == 0 ? CarRoutes.priceRange(se) : low == high ? String.format("%.2f", low) : String.format("%.2f-%.2f", low, high),
                    "guide_price", CarRoutes.priceRange(se) + "万", "image_count", byField(st.list("pictures"), "series_id", id).size());
            // 车友点评: the owners' mean score, the series' place among all series by it, and per review
            // category the share of good votes (out of 5)
            double score = ownerScore(st, id);
            int above = 0, below = 0;
            for (JsonObject o : list(st.list("series"))) {
                double m = ownerScore(st, str(o, "id"));
                if (m > score) above++;
                if (m < score) below++;
            }
            JsonArray advantage = new JsonArray();
            for (JsonObject rate : list(st.list("praise_rates"))) {
                double good = 0, all = 0;
                for (JsonObject p : list(byField(st.list("praises"), "serial_id", id))) {
                    for (JsonObject v : list(byField(p.has("rate_list") ? p.getAsJsonArray("rate_list") : new JsonArray(), "rate", str(rate, "rate")))) {
                        good += CarRoutes.num(v, "good_num");
                        all += CarRoutes.num(v, "good_num") + CarRoutes.num(v, "bad_num");
                    }
                }
                advantage.add(obj("name", str(rate, "name"), "name_en", str(rate, "name"), "score", all == 0 ? 0 : 5 * good / all));
            }
            return ok(r, obj("serial_id", id, "brand", str(se, "brand_name"), "model", str(se, "name"), "year_version", cars,
                    "profesional_comment", "", "header", header, "driver_comment", obj("score", Math.round(score * 10) / 10.0,
                            "rank", String.valueOf(above + 1), "percent", String.valueOf(below * 100 / st.list("series").size()),
                            "advantage", advantage)));
        });
        // LoansListResponse<PlatformGroup>: one group of loan platforms
        s.on("loans.example", "LoansPlatform/getList", r -> ok(r, st.list("loan_platforms").get(0)));
    }

    /** the mean score of a series' owner reviews, 0 without any */
    static double ownerScore(Store st, String seriesId) {
        JsonArray reviews = byField(st.list("praises"), "serial_id", seriesId);
        double sum = 0;
        for (JsonObject p : list(reviews)) sum += CarRoutes.num(p, "score");
        return reviews.size() == 0 ? 0 : sum / reviews.size();
    }

    private static JsonObject room(Store st, Req r) {
        return find(st.list("live_rooms"), "room_id", r.get("room_id"));
    }

    private static JsonArray analysis(JsonArray articles) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(articles)) {
            JsonArray imgs = a.getAsJsonArray("imgs");
            out.add(obj("link", str(a, "url"), "img", imgs.size() > 0 ? imgs.get(0).getAsString() : "",
                    "title", str(a, "title"), "time", str(a, "ctime"), "sub_title", str(a, "src_name"), "tag_text", "Review"));
        }
        return out;
    }

    private static boolean isManager(Store st, JsonObject u, JsonObject t) {
        return filter(st.list("forum_managers"), m -> str(u, "uid").equals(str(m, "uid"))
                && str(m, "fid").equals(str(t, "fid"))).size() > 0;
    }

    /** the refusal of a moderation call, or null with the topic in out[0] when the user manages its forum */
    private static JsonElement moderatedTopic(Store st, Req r, JsonObject[] out) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String tid = r.get("tid");
        if (tid == null || tid.isEmpty()) return missing("tid");
        JsonObject t = find(st.list("topics"), "tid", tid);
        if (t == null) return notFound("topic", tid);
        if (!isManager(st, u, t)) return err(403, "only the forum's managers may do this");
        out[0] = t;
        return null;
    }

    private static JsonElement deleteTopic(Store st, Req r, boolean asManager) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
        if (t == null) return r.get("tid") == null ? missing("tid") : notFound("topic", r.get("tid"));
        if (!str(u, "uid").equals(str(t, "uid")) && !(asManager && isManager(st, u, t))) return err(403, "not your topic");
        JsonArray topics = st.list("topics");
        for (int i = topics.size() - 1; i >= 0; i--) {
            if (str(t, "tid").equals(str(topics.get(i).getAsJsonObject(), "tid"))) topics.remove(i);
        }
        return ok(r);
    }

    private static JsonElement deleteReply(Store st, Req r, boolean asManager) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        JsonObject p = find(st.list("replies"), "pid", r.get("pid"));
        if (p == null) return r.get("pid") == null ? missing("pid") : notFound("reply", r.get("pid"));
        JsonObject t = CommunityRoutes.topicOrArticle(st, str(p, "tid"));
        if (!str(u, "uid").equals(str(p, "uid")) && !(asManager && t != null && isManager(st, u, t))) {
            return err(403, "not your reply");
        }
        JsonArray replies = st.list("replies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (str(p, "pid").equals(str(replies.get(i).getAsJsonObject(), "pid"))) replies.remove(i);
        }
        if (t != null) t.addProperty("posts", Math.max(0, t.get("posts").getAsInt() - 1));
        return ok(r);
    }

    /** a page of the topics that carry a video: topic[] (each with long_video[0]), user (uid -> user), pos */
    static JsonObject videoPage(Store st, Req r) {
        JsonArray withVideo = filter(st.list("topics"), t -> t.has("video_url"));
        Page p = Page.of(withVideo, r);
        JsonArray items = new JsonArray();
        JsonObject users = new JsonObject();
        for (JsonObject t : list(p.items)) {
            JsonObject o = CommunityRoutes.topic(st, r, t, false);
            o.addProperty("pv", Integer.parseInt(str(t, "pv")));
            JsonObject video = obj("url", str(t, "video_url"), "cover", str(t, "video_cover"), "duration", 95,
                    "tid", str(t, "tid"), "uid", str(t, "uid"), "fid", str(t, "fid"), "width", 640, "height", 360);
            JsonArray longVideo = new JsonArray();
            longVideo.add(video);
            o.add("long_video", longVideo);
            o.remove("video_url");
            o.remove("video_cover");
            o.remove("user");
            JsonObject u = CommunityRoutes.userOf(st, str(t, "uid"));
            if (u != null) users.add(str(t, "uid"), u);
            items.add(o);
        }
        // the video lists take an empty page as the end: past the last video, pos is the offset
        // after it (the next page is empty), not "" (which would ask for the first page again)
        return obj("topic", items, "user", users, "pos", String.valueOf(p.offset + p.items.size()));
    }
}
