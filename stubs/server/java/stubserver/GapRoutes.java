package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.CarRoutes.byField;
import static stubserver.CarRoutes.num;
import static stubserver.Json.err;
import static stubserver.Json.filter;
import static stubserver.Json.find;
import static stubserver.Json.list;
import static stubserver.Json.missing;
import static stubserver.Json.notFound;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.str;

/**
 * The car-price service's review index and categories, the valuation link, a price cut's
 * details, loan products and the loan plan, the second-hand link, the series page's tabs, the
 * cost calculator's rates, the floor-price SMS code and question form; the community's activity
 * popup and page, auto-show features, a topic's article icons, a series' video manual, a forum's
 * topics by classification; photo car recognition; the ad layer's oil-drop tasks.
 */
final class GapRoutes {
    static final String BJ = BaojiaRoutes.BJ;
    static final String C = CommunityHosts.ALL;

    private GapRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- car prices (quote.example, api-one.example)

        // a series' review index: its category counts, owner reviews and media reviews
        s.on(BJ, "v3-prise-getPraiseIndex.html", r -> {
            String serial = r.any("serialID", "SerialID");
            JsonObject se = series(st, serial);
            if (se == null) return serial == null ? missing("serialID") : notFound("series", serial);
            JsonArray owners = MiscRoutes.reversed(byField(st.list("praises"), "serial_id", serial));
            JsonArray latest = new JsonArray();
            for (JsonObject p : list(owners)) {
                if (latest.size() == 3) break;
                latest.add(ownerPraise(st, p));
            }
            JsonArray media = byField(st.list("media_praises"), "series_id", serial);
            double sum = 0;
            for (JsonObject m : list(media)) sum += num(m, "score");
            return ok(r, obj("rate", rateCounts(st, owners, true), "cl_praise", latest, "cl_praise_count", String.valueOf(owners.size()),
                    "other_praise", media, "other_praise_count", String.valueOf(media.size()),
                    "other_praise_score", media.size() == 0 ? "0" : String.format("%.1f", sum / media.size())));
        });
        // review categories: type 1 the empty form (to rate), type 0 a series' counts
        s.on(BJ, "v3-prise-getRateConf.html", r -> {
            if ("1".equals(r.get("type"))) return ok(r, rateCounts(st, new JsonArray(), false));
            String serial = r.any("serialID", "SerialID");
            JsonObject se = series(st, serial);
            if (se == null) return serial == null ? missing("serialID") : notFound("series", serial);
            return ok(r, rateCounts(st, byField(st.list("praises"), "serial_id", serial), true));
        });

        // the valuation offer under a floor-price result: no valuation partner, so a car-backed loan
        // of the car's price (in yuan)
        s.on(BJ, "v3-CwzConfig-bottomlink.html", r -> {
            String carId = r.get("car_id");
            if (carId == null || carId.isEmpty()) return missing("car_id");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            JsonObject se = series(st, str(car, "series_id"));
            return ok(r, obj("name", (se == null ? "" : str(se, "name") + " ") + str(car, "car_name"),
                    "picture", se == null ? "" : str(se, "image"), "price", String.valueOf(Math.round(num(car, "price") * 10000)),
                    "channelid", "", "url", "http://h5.app.example/loan/mortgage?car_id=" + carId
                            + (r.get("cityid") == null ? "" : "&city_id=" + r.get("cityid"))));
        });

        // one price cut (v2-price-decline's NewsID): the cut, its dealer and the series' other cuts there
        s.on(BJ, "v2-price-details.html", r -> {
            String newsId = r.get("newsId");
            if (newsId == null || newsId.isEmpty()) return missing("newsId");
            JsonObject[] cut = priceCut(st, newsId);
            if (cut == null) return notFound("price cut", newsId);
            JsonObject d = cut[0], car = cut[1];
            JsonObject city = find(st.list("cities"), "city_code", str(d, "city_id"));
            JsonArray others = new JsonArray();
            for (JsonObject c : list(byField(st.list("cars"), "series_id", str(car, "series_id")))) {
                double price = num(c, "price");
                others.add(obj("CarId", str(c, "car_id"), "CarName", str(c, "car_name"), "CsShowName", seriesName(st, c),
                        "CarYearType", str(c, "year"), "CarReferPrice", str(c, "price"),
                        "SalePrice", String.format("%.2f", price - num(d, "discount")), "FavorablePrice", str(d, "discount"),
                        "VendorId", str(d, "dealer_id"), "DealerName", str(d, "short_name"), "CiytID", str(d, "city_id"),
                        "CItyName", city == null ? "" : str(city, "name")));
            }
            JsonObject dealer = obj("DealerID", Long.parseLong(str(d, "dealer_id")), "DealerName", str(d, "short_name"),
                    "DealerFullName", str(d, "name"), "DealerSaleAddr", str(d, "address"), "DealerTel", str(d, "phone"),
                    "CityID", Integer.parseInt(str(d, "city_id")), "CityName", city == null ? "" : str(city, "name"),
                    "BaiduMapLat", d.get("lat"), "BaiduMapLng", d.get("lng"), "CarID", Long.parseLong(str(car, "car_id")),
                    "NewsID", Long.parseLong(newsId), "CarVendorPrice", Math.round((num(car, "price") - num(d, "discount")) * 100) / 100.0,
                    "CarAdvicePrice", num(car, "price"), "PrePrice", num(d, "discount"), "IsPromotion", 1,
                    "DealerBizMode", "1", "DealerBizModeName", "4S");
            return ok(r, obj("details", cutOf(st, d, car), "dealers", dealer,
                    "content", obj("Title", "Price cut at " + str(d, "short_name"), "CarList", others)));
        });

        // loan products for a car, price, down payment and term, paged by pageindex/pagesize
        s.on(BJ, "autoloan-financeList.html", r -> {
            String carId = r.get("carid");
            if (carId == null || carId.isEmpty()) return missing("carid");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            double price = (r.get("carprice") != null && r.get("carprice").matches("[0-9.]+")
                    ? Double.parseDouble(r.get("carprice")) : num(car, "price")) * 10000;
            double down = r.get("downpaymentrate") != null && r.get("downpaymentrate").matches("[0-9.]+")
                    ? Double.parseDouble(r.get("downpaymentrate")) : 0.3;
            int months = r.intOf(36, "repaymentperiod");
            JsonArray out = new JsonArray();
            for (JsonObject p : list(st.list("loan_products"))) {
                boolean offered = false;
                for (JsonElement m : p.getAsJsonArray("periods")) offered |= m.getAsInt() == months;
                if (offered) out.add(loanPackage(p, price, down, months));
            }
            return ok(r, obj("list", Page.of(out, r).items, "config", obj("messageValid", "1")));
        });

        // the chosen loan products and the applicant's answers: stored; answers the plan's page
        s.on(BJ, "v1-submit-steplist.html", r -> {
            String tel = r.get("usertel");
            if (tel == null || tel.isEmpty()) return missing("usertel");
            if (!AccountRoutes.validPhone(tel)) return err(2, "invalid phone number");
            if (r.get("schemes") == null || r.get("schemes").isEmpty()) return missing("schemes");
            JsonObject stored = obj("id", st.newId(), "ctime", String.valueOf(System.currentTimeMillis() / 1000));
            for (Map.Entry<String, String> e : r.params.entrySet()) stored.addProperty(e.getKey(), e.getValue());
            st.list("loan_plans").add(stored);
            return ok(r, obj("loan_plan_url", "http://h5.app.example/loan/plan/" + str(stored, "id")));
        });

        s.on(BJ, "v1-link-tkesc.html", r -> ok(r, st.object("tkesc_link")));
        s.on(BJ, "v2-car-getModelEntranceInfo.html", r -> ok(r, st.list("model_entrances")));
        s.on(BJ, "v1-car-calcinfo.html", r -> ok(r, st.object("car_calc_info")));

        // the floor-price request's SMS code: confirms the latest request (codes are 4 to 6 digits)
        s.on(BJ, "submit-code.html", r -> {
            String code = r.get("code");
            if (code == null || code.isEmpty()) return missing("code");
            if (!code.matches("\\d{4,6}")) return err(2, "wrong code");
            JsonArray asked = st.list("floor_price_requests");
            if (asked.size() == 0) return err(404, "no floor-price request to confirm");
            asked.get(asked.size() - 1).getAsJsonObject().addProperty("code_confirmed", 1);
            return ok(r, obj("from_tips", "Dealers will call you back with their lowest price", "jump_type", "0",
                    "iframe", obj("state", "0", "title", "", "src", "")));
        });
        s.on(BJ, "submit-questionconfig.html", r -> ok(r, st.object("question_config")));

        // ---- community

        s.on(C, "cwz/getTabPopup", r -> {
            String id = r.get("id");
            if (id == null || id.isEmpty()) return missing("id");
            JsonObject p = find(st.list("tab_popups"), "id", id);
            if (p == null || (r.get("type") != null && !r.get("type").isEmpty() && !r.get("type").equals(str(p, "type")))) {
                return notFound("popup", id);
            }
            return ok(r, p);
        });
        s.on(C, "activity/activityIndex", r -> {
            String id = r.get("id");
            if (id == null || id.isEmpty()) return missing("id");
            JsonObject a = find(st.list("activities"), "id", id);
            if (a == null) return notFound("activity", id);
            JsonObject o = Json.copy(a);
            JsonObject t = find(st.list("topics"), "tid", str(a, "tid"));
            JsonObject u = t == null ? null : CommunityRoutes.userOf(st, str(t, "uid"));
            if (u != null) o.add("user", u);
            return ok(r, o);
        });
        // a forum's activities: the running ones (data2, "now") first, then a page of the ended ones
        s.on(C, "Activity/GetAct", r -> {
            String fid = r.get("fid");
            if (fid != null && !fid.isEmpty() && find(st.list("forums"), "fid", fid) == null) return notFound("forum", fid);
            long now = System.currentTimeMillis() / 1000;
            JsonArray running = new JsonArray(), ended = new JsonArray();
            for (JsonObject a : list(byField(st.list("activities"), "fid", fid))) {
                JsonArray topics = filter(st.list("topics"), t -> str(a, "feature_id").equals(str(t, "feature_id")));
                JsonObject item = obj("id", str(a, "id"), "title", str(a, "title"), "content", str(a, "content"),
                        "pic", str(a, "pic"), "link", str(a, "link"), "tags", a.get("tags"), "status", a.get("status"),
                        "time", str(a, "start_time"), "end_time", str(a, "end_time"), "type", 1,
                        "online_num", a.has("award_list") ? a.getAsJsonArray("award_list").size() : 0, "topic_num", topics.size());
                (num(a, "end_time") > now ? running : ended).add(item);
            }
            Page p = Page.of(ended, r);
            return ok(r, obj("now", p.offset == 0 ? Json.shownTimes(running, "time") : new JsonArray(),
                    "data", Json.shownTimes(p.items, "time"), "pos", p.next));
        });
        // a forum's recommended topics (rec_type 4: topics, hottest first)
        s.on(C, "Topic/getTopicRecByFid", r -> {
            String fid = r.get("fid");
            if (fid == null || fid.isEmpty()) return missing("fid");
            if (find(st.list("forums"), "fid", fid) == null) return notFound("forum", fid);
            Page p = Page.of(CommunityRoutes.byHot(CommunityRoutes.topicsOf(st, fid, null)), r);
            JsonArray items = Json.shownTimes(CommunityRoutes.render(st, r, p.items, true));
            for (JsonObject t : list(items)) t.addProperty("rec_type", 4);
            return ok(r, obj("data", items, "pos", p.next));
        });
        // ended votes (PK history): each a topic with its vote and options, counted from the data's
        // votes and those that vote/add stored
        s.on(C, "Vote/indexOutTime", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : list(st.list("ended_votes"))) {
                JsonObject t = find(st.list("topics"), "tid", str(v, "tid"));
                if (t == null) continue;
                JsonObject o = CommunityRoutes.topic(st, r, t, true);
                int total = 0;
                JsonArray options = new JsonArray();
                for (JsonObject op : list(v.getAsJsonArray("options"))) {
                    int n = byField(st.list("votes"), "oid", str(op, "oid")).size();
                    total += n;
                    JsonObject x = Json.copy(op);
                    x.addProperty("tid", str(v, "tid"));
                    x.addProperty("fid", str(t, "fid"));
                    x.addProperty("user_count", String.valueOf(n));
                    // a side's title: the pages show an option's content
                    if (!x.has("content")) x.addProperty("content", str(op, "name"));
                    options.add(x);
                }
                for (JsonObject x : list(options)) {
                    x.addProperty("vote_percentage", total == 0 ? 0 : (int) Math.round(100.0 * num(x, "user_count") / total));
                }
                o.add("vote", obj("st", 2, "tid", str(v, "tid"), "vid", str(v, "vid"), "fid", str(t, "fid"), "type", "1",
                        "user_count", String.valueOf(total), "expire", str(v, "expire"), "vote_type", v.get("vote_type")));
                o.add("vote_options", options);
                o.add("user_vote", new JsonArray());
                out.add(o);
            }
            Page p = Page.of(out, r);
            return ok(r, obj("data", p.items, "pos", p.next));
        });
        s.on(C, "web/autoshow_config", r -> {
            String id = r.get("id");
            if (id == null || id.isEmpty()) return missing("id");
            JsonObject f = find(st.list("autoshow_features"), "feature_id", id);
            if (f == null) return notFound("feature", id);
            JsonObject me = st.user(r);
            JsonArray forums = new JsonArray();
            for (JsonElement fid : f.getAsJsonArray("fids")) {
                JsonObject fo = find(st.list("forums"), "fid", fid.getAsString());
                if (fo == null) continue;
                boolean member = me != null && filter(st.list("memberships"),
                        m -> fid.getAsString().equals(str(m, "fid")) && str(me, "uid").equals(str(m, "uid"))).size() > 0;
                forums.add(obj("fid", str(fo, "fid"), "name", str(fo, "name"), "picture", str(fo, "pic"),
                        "members", Integer.parseInt(str(fo, "members")), "is_member", member ? 1 : 0, "join_level", "0",
                        "join_limit", "0", "sort_name", str(fo, "category"),
                        "allposts", byField(st.list("topics"), "fid", str(fo, "fid")).size()));
            }
            JsonObject room = find(st.list("live_rooms"), "room_id", str(f, "room_id"));
            JsonElement live = room == null ? null : obj("live_id", str(room, "room_id"), "room_id", str(room, "room_id"),
                    "room_name", str(room, "room_name"), "status", room.get("room_state"), "cover", str(room, "admin_avatar"),
                    "onlines", str(room, "online_num"),
                    "comments", String.valueOf(room.has("comments") ? room.getAsJsonArray("comments").size() : 0));
            return ok(r, obj("feature_id", id, "forums", forums, "live", live));
        });
        s.on("splatform.api.example," + C, "Platform/getArticleIconByTid", r -> {
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            if (find(st.list("topics"), "tid", tid) == null) return notFound("topic", tid);
            JsonArray out = new JsonArray();
            for (JsonObject i : list(byField(st.list("article_icons"), "tid", tid))) {
                out.add(obj("pic", str(i, "pic"), "title", str(i, "title"), "slogan", str(i, "slogan"), "pic_link", str(i, "pic_link")));
            }
            return ok(r, out);
        });
        // a series' long videos, grouped by tag, in the shape VideoManualTypeAdapter reads
        s.on(C, "cwz/getVideoManual", r -> {
            String serial = r.get("series_id");
            JsonObject se = series(st, serial);
            if (se == null) return serial == null ? missing("series_id") : notFound("series", serial);
            JsonArray groups = new JsonArray();
            JsonObject users = new JsonObject();
            for (JsonObject g : list(byField(st.list("video_manuals"), "series_id", serial))) {
                JsonArray items = new JsonArray();
                for (JsonElement tid : g.getAsJsonArray("tids")) {
                    JsonObject t = find(st.list("topics"), "tid", tid.getAsString());
                    if (t == null || !t.has("video_url")) continue;
                    JsonObject o = CommunityRoutes.topic(st, r, t, false);
                    o.addProperty("pv", Integer.parseInt(str(t, "pv")));
                    o.add("long_video", Json.arr(obj("url", str(t, "video_url"), "cover", str(t, "video_cover"),
                            "tid", str(t, "tid"), "uid", str(t, "uid"), "fid", str(t, "fid"), "type", "1", "ctime", str(t, "ctime"))));
                    o.remove("video_url");
                    o.remove("video_cover");
                    o.remove("user");
                    JsonObject u = CommunityRoutes.userOf(st, str(t, "uid"));
                    if (u != null) users.add(str(t, "uid"), u);
                    items.add(o);
                }
                groups.add(obj("tag_id", str(g, "tag_id"), "tag_name", str(g, "tag_name"), "list", items));
            }
            return ok(r, obj("topic", groups, "user", users));
        });

        // a forum's topics in one classification: 1001 精华 (kernel), 1002 最新回帖 (by last reply),
        // 1003 最新发帖 (by posting time); pos is the offset of the next page
        s.on("api-two.example," + C, "forum/topic_list", r -> {
            String fid = r.get("fid");
            if (fid == null || fid.isEmpty()) return missing("fid");
            JsonObject forum = find(st.list("forums"), "fid", fid);
            if (forum == null) return notFound("forum", fid);
            String classify = r.get("classify");
            List<JsonObject> all = new ArrayList<>(list(byField(st.list("topics"), "fid", fid)));
            if ("1001".equals(classify)) {
                all.removeIf(t -> num(t, "kernel") != 1);
                all.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")));
            } else if ("1002".equals(classify)) {
                all.sort((a, b) -> str(b, "lastpost").compareTo(str(a, "lastpost")));
            } else if ("1003".equals(classify)) {
                all.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")));
            } else {
                return err(400, "unknown classify " + classify);
            }
            if (r.get("tag_id") != null && !r.get("tag_id").isEmpty()) {
                all.removeIf(t -> !r.get("tag_id").equals(str(t, "tag_id")));
            }
            Page p = Page.of(Json.toArray(all), r);
            // TopicPageData holds the community's ForumTopicModel: imgs as a text
            return ok(r, obj("topic", CommunityRoutes.render(st, r, p.items, false), "pos", p.next,
                    "user", CommunityRoutes.users(st), "forum", forum));
        });

        // ---- photo car recognition (car-owner service, code 0): the request is kept and answered
        // with its result page, which recognises nothing here
        s.on("owner.app.example", "KnowCar/create", r -> {
            String img = r.get("img_url");
            if (img == null || img.isEmpty()) return missing("img_url");
            String id = st.newId();
            st.list("know_car_requests").add(obj("id", id, "img_url", img));
            return ok(r, obj("id", id, "url", "http://h5.app.example/knowcar/result/" + id));
        });

        // ---- the ad layer's oil-drop tasks: started (status 1), finished (status 2, with the reward)
        s.on("api.example", "OilDrop/userFinishingTask", r -> oilDrop(st, r, 1));
        s.on("api.example", "OilDrop/userFinishedTask", r -> oilDrop(st, r, 2));
        s.on("api.example", "OilDrop/downloadCfg", r -> ok(r, st.list("ad_download_config")));
    }

    private static JsonObject series(Store st, String id) {
        return id == null || id.isEmpty() ? null : find(st.list("series"), "id", id);
    }

    private static String seriesName(Store st, JsonObject car) {
        JsonObject se = series(st, str(car, "series_id"));
        return se == null ? "" : str(se, "name");
    }

    /** the review categories with the good and bad counts of the given reviews' rate lists */
    private static JsonArray rateCounts(Store st, JsonArray praises, boolean all) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonObject p : list(praises)) {
            if (!p.has("rate_list") || !p.get("rate_list").isJsonArray()) continue;
            for (JsonObject c : list(p.getAsJsonArray("rate_list"))) {
                int[] n = counts.computeIfAbsent(str(c, "rate"), k -> new int[2]);
                n[0] += (int) num(c, "good_num");
                n[1] += (int) num(c, "bad_num");
            }
        }
        JsonArray out = new JsonArray();
        // "全部" (rate 0, all) carries the series' good and bad totals its readers show
        int[] t = new int[2];
        for (int[] n : counts.values()) { t[0] += n[0]; t[1] += n[1]; }
        if (all) out.add(obj("rate", "0", "name", "全部", "good_num", t[0], "bad_num", t[1]));
        for (JsonObject c : list(st.list("praise_rates"))) {
            int[] n = counts.getOrDefault(str(c, "rate"), new int[2]);
            out.add(obj("rate", str(c, "rate"), "name", str(c, "name"), "good_num", n[0], "bad_num", n[1]));
        }
        return out;
    }

    /** a stored review as CarPraiseOwner reads it */
    private static JsonObject ownerPraise(Store st, JsonObject p) {
        JsonObject car = find(st.list("cars"), "car_id", str(p, "car_id"));
        JsonObject se = car == null ? null : series(st, str(car, "series_id"));
        JsonObject brand = se == null ? null : find(st.list("brands"), "MasterID", str(se, "brand_id"));
        return obj("uid", str(p, "uid"), "nick", str(p, "nick_name"), "avatar", str(p, "avatar"),
                "car_full_name", str(p, "car_full_name"), "car_brand_logo", brand == null ? "" : str(brand, "CoverPhoto"),
                "rate_comment", str(p, "advantage"), "create_time", str(p, "create_time"),
                "rate_list", p.has("rate_list") ? p.get("rate_list") : new JsonArray());
    }

    /** NewsID of a dealer's price cut on a car: the dealer's id followed by the car's id */
    static String newsId(JsonObject dealer, JsonObject car) {
        return str(dealer, "dealer_id") + str(car, "car_id");
    }

    /** {dealer, car} of a price cut's NewsID, or null */
    static JsonObject[] priceCut(Store st, String newsId) {
        for (JsonObject d : list(st.list("dealers"))) {
            for (JsonObject c : list(st.list("cars"))) {
                if (newsId.equals(newsId(d, c)) && sells(d, c)) return new JsonObject[]{d, c};
            }
        }
        return null;
    }

    static boolean sells(JsonObject dealer, JsonObject car) {
        return dealer.has("series") && dealer.getAsJsonArray("series").contains(Json.el(str(car, "series_id")));
    }

    /** a price cut as CarDepreciateModel reads it */
    static JsonObject cutOf(Store st, JsonObject d, JsonObject car) {
        JsonObject se = series(st, str(car, "series_id"));
        JsonObject city = find(st.list("cities"), "city_code", str(d, "city_id"));
        double price = num(car, "price"), discount = num(d, "discount");
        String end = "2030-12-31T23:59:59";
        long remain = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDateTime.parse(end).toLocalDate());
        return obj("NewsID", newsId(d, car), "SerialID", str(car, "series_id"), "CarID", str(car, "car_id"),
                "CarName", (se == null ? "" : str(se, "name") + " ") + str(car, "car_name"),
                "PicUrl", se == null ? "" : str(se, "image"), "ReferPrice", str(car, "price"),
                "ActPrice", String.format("%.2f", price - discount), "FavPrice", str(d, "discount"),
                "DealerID", str(d, "dealer_id"), "DealerName", str(d, "short_name"), "CiytID", str(d, "city_id"),
                "Is4s", 1, "SaleRegion", city == null ? "" : str(city, "name"), "RemainDay", String.valueOf(Math.max(0, remain)), "IsPresent", "0",
                "PreInfo", "", "UpdateTime", "2020-09-01T08:00:00", "EndDateTime", end);
    }

    /** a loan product as LoanPackage reads it, for that price, down payment rate and term */
    private static JsonObject loanPackage(JsonObject p, double price, double down, int months) {
        double rate = num(p, "InterestRate");
        double loan = price * (1 - down);
        double interest = loan * rate * months / 12;
        double monthly = (loan + interest) / months;
        JsonObject o = Json.copy(p);
        o.remove("periods");
        o.addProperty("RepaymentPeriod", months);
        o.addProperty("DownPaymentRate", down);
        o.addProperty("DownPayment", String.valueOf(Math.round(price * down)));
        o.addProperty("DownPaymentText", String.format("%.2f万", price * down / 10000));
        o.addProperty("LoanAmountText", String.format("%.2f万", loan / 10000));
        o.addProperty("InterestRateText", String.format("%.2f%%", rate * 100));
        o.addProperty("MonthlyPaymentText", String.format("%d元", Math.round(monthly)));
        o.addProperty("TotalInterestText", String.format("%d元", Math.round(interest)));
        o.addProperty("TotalCost", Math.round(price + interest));
        o.addProperty("TotalCostText", String.format("%.2f万", (price + interest) / 10000));
        o.add("Requirements", Json.arr("ID card", "Driving licence"));
        return o;
    }

    private static JsonElement oilDrop(Store st, Req r, int status) {
        String id = r.get("task_id");
        if (id == null || id.isEmpty()) return missing("task_id");
        JsonObject t = find(st.list("oil_drop_tasks"), "task_id", id);
        if (t == null) return notFound("task", id);
        if (status == 2 && num(t, "status") == 2) return err(2, "task already finished");
        t.addProperty("status", status);
        return ok(r, obj("task_id", id, "status", status, "reward", status == 2 ? t.get("reward").getAsInt() : 0));
    }

    /** the rate field of a new review: the categories the user rated (the form sends the unrated ones with both counts 0), or none */
    static JsonArray rateList(String rate) {
        if (rate == null || !rate.trim().startsWith("[")) return null;
        try {
            return filter(JsonParser.parseString(rate).getAsJsonArray(), c -> num(c, "good_num") + num(c, "bad_num") > 0);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
