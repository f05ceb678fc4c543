package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.arr;
import static stubserver.Json.filter;
import static stubserver.Json.find;
import static stubserver.Json.list;
import static stubserver.Json.notFound;
import static stubserver.Json.missing;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.str;

/**
 * The electric-car service (electrocar.dratetia.com and electrocar.api.example: ApiService,
 * CarService, StudioApi): home page, car types, series, chargers, user energy and mileage.
 */
final class CarRoutes {
    static final String EC = "electrocar.dratetia.com,electrocar.api.example";

    private CarRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // home page
        s.on(EC, "banner/getBanners", r -> ok(r, byField(st.list("banners"), "position", r.get("position"))));
        s.on(EC, "homePage/homeIcon", r -> ok(r, byField(st.list("icons"), "position", r.get("position"))));
        s.on(EC, "homePage/getCategory", r -> ok(r, st.list("categories")));
        s.on(EC, "HomePage/getNewbieCategory", r -> ok(r, st.list("newbie_categories")));
        s.on(EC, "common/getSearchKey", r -> ok(r, st.data.get("search_keys")));
        s.on(EC, "HomePage/getHotCar", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : list(byField(st.list("hot_cars"), "city_code", r.get("city_code")))) {
                JsonObject car = Json.copy(h);
                JsonObject series = find(st.list("series"), "id", str(h, "series_id"));
                if (series != null) {
                    car.add("carInfo", obj("image", str(series, "image"), "alias_name", str(series, "name"),
                            "id", str(series, "id"), "tag", str(series, "tag")));
                }
                out.add(car);
            }
            return ok(r, out);
        });
        s.on(EC, "HomePage/getInfoFlow", r -> topicPage(r, Json.shownTimes(st.list("articles"))));
        s.on(EC, "car/getInfoByTag", r -> topicPage(r, byField(st.list("articles"), "tag_id", r.get("tag_id"))));
        s.on(EC, "evaluation/getEvaluationInfo", r -> topicPage(r, byField(st.list("articles"), "series_id", r.get("id"))));
        s.on(EC, "HomePage/getHotCity", r -> ok(r, st.list("cities")));
        s.on(EC, "Common/area", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(st.list("cities"))) {
                JsonObject city = Json.copy(c);
                city.addProperty("py", str(c, "spelling"));
                out.add(city);
            }
            return ok(r, obj("list", out, "server_updatetime", "1600000000"));
        });

        // car types
        s.on(EC, "car/brandList", r -> ok(r, st.list("brands")));
        s.on(EC, "car/bandAndSeries", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : list(st.list("brands"))) {
                JsonObject brand = Json.copy(b);
                JsonArray summaries = new JsonArray();
                for (JsonObject se : list(byField(st.list("series"), "brand_id", str(b, "MasterID")))) {
                    summaries.add(serialSummary(se));
                }
                brand.add("series_list", arr(obj("GroupId", str(b, "MasterID"), "GroupName", str(b, "Name"),
                        "GroupList", summaries)));
                out.add(brand);
            }
            return ok(r, out);
        });
        s.on(EC, "car/getConfig", r -> ok(r, st.list("conditions")));
        s.on(EC, "car/getQuickConfig", r -> ok(r, st.list("conditions")));
        s.on(EC, "Car/chooseEC", r -> {
            JsonArray found = chooseSeries(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject se : list(Page.of(found, r).items)) out.add(seriesModel(st, r, se));
            return ok(r, out);
        });
        s.on(EC, "Car/seriesDetail", r -> {
            String id = r.any("series_id");
            if (id == null) return missing("series_id");
            JsonObject se = find(st.list("series"), "id", id);
            if (se == null) return notFound("series", id);
            JsonArray cars = byField(st.list("cars"), "series_id", id);
            JsonObject forum = find(st.list("forums"), "series_id", id);
            // price: its styles' subsidised prices in the asked city, as the series' rows show them
            JsonObject subsidised = seriesModel(st, r, se);
            JsonObject header = obj("normal", str(se, "normal_chargetime"), "fast", str(se, "fast_chargetime"),
                    "image_url", str(se, "cover_image"), "price", subsidised.has("subsidy_price_range")
                    ? str(subsidised, "subsidy_price_range") : priceRange(se), "image_count", 6,
                    "battery_warranty", str(se, "battery_warranty"), "battery_capacity", str(se, "battery_capacity"),
                    "mileage", str(se, "must_mileage_constant"), "isEvaluate", 1,
                    "link", "http://h5.app.example/series/" + id, "forum_link", forum == null ? "" : "newenergycar://forum/normal/" + str(forum, "fid"), "accelerate_time",
                    cars.size() > 0 ? str(cars.get(0).getAsJsonObject(), "accelerate_time") : "");
            // each style as CarTypeModel reads it: market_attribute with year, guide and subsidised price in the asked city
            JsonArray styles = new JsonArray();
            for (JsonObject c : list(cars)) {
                JsonObject o = BaojiaRoutes.carInfo(st, c);
                double[] sub = subsidy(c, r.get("city_code"));
                JsonObject market = o.getAsJsonObject("market_attribute");
                market.addProperty("subsidy", String.format("%.2f", sub[0] + sub[1]));
                market.addProperty("subsidy_price", String.format("%.2f", Double.parseDouble(str(c, "price")) - sub[0] - sub[1]));
                styles.add(o);
            }
            JsonObject user = st.user(r);
            boolean fav = user != null && isFavorite(st, str(user, "uid"), id);
            return ok(r, obj("is_favorite", fav, "year_version", styles, "serial_id", Long.parseLong(id),
                    "header", header, "model", str(se, "name"), "brand", str(se, "brand_name")));
        });
        s.on(EC, "Car/getInfoAndListById", r -> {
            String id = r.any("series_id", "SerialID", "serialId");
            if (id == null) return missing("series_id");
            JsonObject se = find(st.list("series"), "id", id);
            if (se == null) return notFound("series", id);
            // the styles with their market_attribute (year, prices, subsidised price as in Car/seriesDetail), by which the type picker groups them
            JsonArray cars = new JsonArray();
            for (JsonObject c : list(byField(st.list("cars"), "series_id", id))) {
                JsonObject o = BaojiaRoutes.carInfo(st, c);
                double[] sub = subsidy(c, r.get("city_code"));
                o.getAsJsonObject("market_attribute").addProperty("subsidy", String.format("%.2f", sub[0] + sub[1]));
                o.getAsJsonObject("market_attribute").addProperty("subsidy_price", String.format("%.2f", Double.parseDouble(str(c, "price")) - sub[0] - sub[1]));
                cars.add(o);
            }
            return ok(r, obj("AliasName", str(se, "name"), "BrandName", str(se, "brand_name"), "SerialID", id,
                    "list", cars));
        });
        s.on(EC, "car/calculateStyleSubsidy", r -> {
            JsonObject car = find(st.list("cars"), "car_id", r.get("style_id"));
            if (car == null) return notFound("car", r.get("style_id"));
            boolean ev = "ev".equals(str(car, "new_energy_type"));
            double price = Double.parseDouble(str(car, "price"));
            double[] sub = subsidy(car, r.get("city_code"));
            double country = sub[0], local = sub[1];
            // SubsidyResult: amounts in yuan (the data set's prices are in 10,000 yuan)
            JsonObject se = find(st.list("series"), "id", str(car, "series_id"));
            JsonArray tags = new JsonArray();
            tags.add("免购置税");
            tags.add(ev ? "纯电动" : "插电混动");
            return ok(r, obj("SerialName", se == null ? "" : str(se, "name"), "Name", str(car, "car_name"),
                    "NowMsrp", String.format("%.0f", price * 10000), "countrySubsidy", String.format("%.0f", country * 10000),
                    "citySubsidy", String.format("%.0f", local * 10000),
                    "lastPrice", String.format("%.0f", (price - country - local) * 10000), "tag", tags));
        });
        // parameters of car styles (baojia's CarService on the same host)
        s.on(EC, "Car/getParameterList", r -> {
            JsonArray groups = new JsonArray();
            List<String> seen = new ArrayList<>();
            int order = 0;
            for (JsonObject p : list(st.list("params"))) {
                String g = str(p, "group");
                if (seen.contains(g)) continue;
                seen.add(g);
                JsonArray items = new JsonArray();
                for (JsonObject q : list(byField(st.list("params"), "group", g))) {
                    items.add(obj("id", str(q, "key"), "name", str(q, "name"), "code", str(q, "key"),
                            "order", String.valueOf(++order), "deleted", "0", "show_hint", "0"));
                }
                groups.add(obj("id", String.valueOf(seen.size()), "name", g, "code", g, "order",
                        String.valueOf(seen.size()), "deleted", "0", "params", items));
            }
            return ok(r, groups);
        });
        s.on(EC, "Car/getStyleByIds", r -> {
            String ids = r.any("CarIDs", "car_ids");
            String serial = r.any("SerialID");
            // asked by series alone (a series' config page): that series' styles
            if (ids == null && serial != null) {
                if (find(st.list("series"), "id", serial) == null) return notFound("series", serial);
                List<String> of = new ArrayList<>();
                for (JsonObject c : list(byField(st.list("cars"), "series_id", serial))) of.add(str(c, "car_id"));
                ids = String.join(",", of);
            }
            if (ids == null) return missing("CarIDs");
            JsonArray out = new JsonArray();
            for (String id : ids.split(",")) {
                JsonObject car = find(st.list("cars"), "car_id", id.trim());
                if (car == null) return notFound("car", id.trim());
                JsonArray values = new JsonArray();
                for (JsonObject p : list(st.list("params"))) {
                    // param_id/param_val as CarParamsDetailModel reads them, keyed like getParameterList's ids
                    values.add(obj("code", str(p, "key"), "name", str(p, "name"), "value", str(car, str(p, "key")),
                            "param_id", str(p, "key"), "param_val", str(car, str(p, "key"))));
                }
                // the style as CarParamsWrapper (a CarInfo) reads it: name, serial, market_attribute
                JsonObject o = BaojiaRoutes.carInfo(st, car);
                o.addProperty("CarID", id.trim());
                o.addProperty("CarName", str(car, "car_name"));
                o.addProperty("SerialID", str(car, "series_id"));
                o.add("params", values);
                out.add(o);
            }
            return ok(r, out);
        });

        // favourites
        s.on(EC, "Car/addFavoriteCar", r -> favorite(st, r, true));
        s.on(EC, "Car/delFavoriteCar", r -> favorite(st, r, false));
        s.on(EC, "Car/getMyFavoriteCar", r -> {
            JsonObject u = st.user(r);
            if (u == null) return Json.needLogin();
            JsonArray out = new JsonArray();
            for (JsonObject f : list(byField(st.list("favorite_cars"), "uid", str(u, "uid")))) {
                JsonObject se = find(st.list("series"), "id", str(f, "series_id"));
                if (se != null) out.add(seriesModel(st, r, se));
            }
            return ok(r, obj("list", out, "pos", ""));
        });
        s.on(EC, "Car/isNotice", r -> ok(r, obj("isNotice", st.object("settings").has("notice")
                ? str(st.object("settings"), "notice") : "1")));
        s.on(EC, "Car/noticeSwitch", r -> {
            if (r.get("isNotice") == null) return missing("isNotice");
            st.object("settings").addProperty("notice", r.get("isNotice"));
            return ok(r);
        });

        // chargers
        s.on(EC, "charge/nearStations", r -> {
            String lng = r.get("longitude"), lat = r.get("latitude");
            if (lng == null || lat == null) return missing(lng == null ? "longitude" : "latitude");
            double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
            double range = r.get("range") == null ? 10 : Double.parseDouble(r.get("range"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject p : list(st.list("stations"))) {
                double km = km(x, y, p.get("longitude").getAsDouble(), p.get("latitude").getAsDouble());
                if (km <= range) {
                    JsonObject c = Json.copy(p);
                    c.addProperty("distance", (float) (km * 1000));
                    near.add(c);
                }
            }
            near.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            return ok(r, Json.toArray(near));
        });
        s.on(EC, "charge/getStationInfo", r -> {
            String id = r.get("id");
            if (id == null) return missing("id");
            JsonObject p = find(st.list("stations"), "id", id);
            if (p == null) return notFound("station", id);
            JsonObject c = Json.copy(p);
            c.addProperty("longitude", str(p, "longitude"));
            c.addProperty("latitude", str(p, "latitude"));
            return ok(r, c);
        });
        s.on(EC, "charge/errorReport", r -> {
            String id = r.get("id");
            if (id == null) return missing("id");
            if (find(st.list("stations"), "id", id) == null) return notFound("station", id);
            st.list("charge_reports").add(obj("id", id, "content", r.get("content"), "report_type",
                    r.get("report_type"), "imgs", r.get("imgs")));
            return ok(r);
        });

        // user energy, tasks, mileage
        s.on(EC, "user/infoNew", r -> {
            JsonObject u = st.user(r);
            // signed out: the tab's counts are unknown (-1, shown as "--") and there is no energy
            if (u == null) return ok(r, obj("focus_num", -1, "fans_num", -1, "available_energy", 0, "energy_full_num", 0,
                    "mileage", 0, "energy_level", "", "exchange_link", "http://h5.app.example/energy/exchange"));
            // the mine tab's numbers (UserEnergyModel): energy, level, follows and fans counted from the store
            String uid = str(u, "uid");
            int level = Json.level(u);
            int focus = 0, fans = 0, topics = 0;
            for (JsonObject x : list(st.list("follows"))) {
                if (uid.equals(str(x, "from"))) focus++;
                if (uid.equals(str(x, "to"))) fans++;
            }
            for (JsonObject t : list(st.list("topics"))) if (uid.equals(str(t, "uid"))) topics++;
            return ok(r, obj("uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                    "energy", u.get("energy") == null ? 0 : u.get("energy"), "mileage",
                    u.get("mileage") == null ? 0 : u.get("mileage"), "level", level,
                    "available_energy", u.get("energy") == null ? 0 : u.get("energy"), "energy_full_num", 1000,
                    "energy_level", Json.levelName(level), "next_level", "LV" + (level + 1),
                    "focus_num", focus, "fans_num", fans, "topic_num", topics, "reply_num", 0, "rank", 0,
                    "detail_url", "http://h5.app.example/energy/detail", "exchange_link", "http://h5.app.example/energy/exchange"));
        });
        // the daily and recommended tasks (EnergyTask); a signed-out user has done none of them
        s.on(EC, "user/getTask", r -> {
            boolean in = st.user(r) != null;
            JsonArray daily = new JsonArray(), recommend = new JsonArray();
            for (JsonObject t : list(st.list("tasks"))) {
                JsonObject o = obj("id", str(t, "id"), "title", str(t, "title"), "img", "", "complete_num",
                        in ? t.get("complete_num").getAsInt() : 0, "all_num", t.get("all_num").getAsInt(),
                        "info", "+" + str(t, "energy"), "link", str(t, "link"), "link_text", str(t, "link_text"),
                        "share_type", t.get("share_type").getAsInt());
                for (String k : new String[]{"share_title", "share_content", "share_image", "share_link"}) {
                    if (t.has(k)) o.addProperty(k, str(t, k));
                }
                ("recommend".equals(str(t, "kind")) ? recommend : daily).add(o);
            }
            return ok(r, obj("daily_task", daily, "recommend_task", recommend));
        });
        // the energy and mileage records: the app counts pages from 0 and takes 20 a page
        s.on(EC, "user/getEnergyHistory", r -> {
            JsonObject u = st.user(r);
            if (u == null) return Json.needLogin();
            JsonArray mine = filter(st.list("energy_records"), e -> str(e, "uid").equals(str(u, "uid"))
                    && (r.get("type") == null || r.get("type").equals("0") || r.get("type").equals(str(e, "type"))));
            return ok(r, Page.fromZero(mine, r, 20).items);
        });
        s.on(EC, "user/getMileageHistory", r -> {
            JsonObject u = st.user(r);
            if (u == null) return Json.needLogin();
            return ok(r, Page.fromZero(byField(st.list("mileage_records"), "uid", str(u, "uid")), r, 20).items);
        });
        s.on(EC, "user/loginReport", r -> ok(r, obj("code", 1, "msg", "ok")));
        s.on(EC, "user/RankList", r -> {
            JsonArray users = new JsonArray();
            int rank = 0;
            List<JsonObject> all = new ArrayList<>(list(st.list("users")));
            all.sort((a, b) -> Double.compare(num(b, "energy"), num(a, "energy")));
            for (JsonObject u : all) {
                users.add(obj("rank", ++rank, "uid", str(u, "uid"), "nick", str(u, "nick"), "avatar",
                        str(u, "avatar"), "energy", num(u, "energy")));
            }
            // the app reads the same answer as TopRank (car rankings by kind) and EnergyRank
            // (users by energy, and the signed-in user's own place)
            JsonArray energyRank = new JsonArray();
            JsonObject userRank = null;
            JsonObject me = st.user(r);
            for (int i = 0; i < all.size(); i++) {
                JsonObject u = all.get(i);
                JsonObject row = obj("rank", i + 1, "name", str(u, "nick"), "avatar", str(u, "avatar"),
                        "energy_value", (int) num(u, "energy"), "level", "Lv" + (1 + (int) num(u, "energy") / 100));
                energyRank.add(row);
                if (me != null && str(me, "uid").equals(str(u, "uid"))) userRank = row;
            }
            List<JsonObject> series = new ArrayList<>(list(st.list("series")));
            JsonArray allType = new JsonArray(), lifeType = new JsonArray(), chargeType = new JsonArray();
            for (int i = 0; i < series.size(); i++) {
                allType.add(obj("rank", i + 1, "car_name", str(series.get(i), "name"), "tag_text", str(series.get(i), "level_name"),
                        "value", str(series.get(i), "min_now_msrp") + "万"));
            }
            List<JsonObject> byLife = new ArrayList<>(series);
            byLife.sort((a, b) -> Double.compare(num(b, "must_mileage_constant"), num(a, "must_mileage_constant")));
            for (int i = 0; i < byLife.size(); i++) {
                lifeType.add(obj("rank", i + 1, "car_name", str(byLife.get(i), "name"), "tag_text", "续航",
                        "value", str(byLife.get(i), "must_mileage_constant") + "km"));
            }
            List<JsonObject> byCharge = new ArrayList<>(series);
            byCharge.sort(Comparator.comparingDouble(a -> Double.parseDouble(str(a, "fast_chargetime"))));
            for (int i = 0; i < byCharge.size(); i++) {
                chargeType.add(obj("rank", i + 1, "car_name", str(byCharge.get(i), "name"), "tag_text", "快充",
                        "value", str(byCharge.get(i), "fast_chargetime") + "h"));
            }
            // each series by its quickest style's 0-100 km/h time, quickest first
            List<JsonObject[]> bySpeed = new ArrayList<>();
            for (JsonObject se : series) {
                JsonObject quickest = null;
                for (JsonObject c : list(byField(st.list("cars"), "series_id", str(se, "id")))) {
                    if (num(c, "accelerate_time") > 0 && (quickest == null || num(c, "accelerate_time") < num(quickest, "accelerate_time"))) quickest = c;
                }
                if (quickest != null) bySpeed.add(new JsonObject[]{se, quickest});
            }
            bySpeed.sort(Comparator.comparingDouble(p -> num(p[1], "accelerate_time")));
            JsonArray speedType = new JsonArray();
            for (int i = 0; i < bySpeed.size(); i++) {
                speedType.add(obj("rank", i + 1, "car_name", str(bySpeed.get(i)[0], "name"), "tag_text", "加速",
                        "value", str(bySpeed.get(i)[1], "accelerate_time") + "s"));
            }
            JsonObject answer = obj("list", users, "my_rank", 1, "all_type", allType, "life_type", lifeType,
                    "charge_type", chargeType, "speed_type", speedType, "energy_rank", energyRank);
            if (userRank != null) answer.add("user_rank", userRank);
            return ok(r, answer);
        });
        // a share of a task not yet all done counts once more, adds its energy and answers the reward
        // (data.cl_task with the header ec_task: 1, which the app's TaskRewardInterceptor shows)
        s.on(EC, "Common/shareCallBack", r -> {
            JsonObject u = st.user(r), t = find(st.list("tasks"), "id", r.get("task_id"));
            if (t == null) return notFound("task", r.get("task_id"));
            if (u == null || t.get("complete_num").getAsInt() >= t.get("all_num").getAsInt()) return ok(r);
            t.addProperty("complete_num", t.get("complete_num").getAsInt() + 1);
            if (u.has("energy")) u.addProperty("energy", u.get("energy").getAsInt() + t.get("energy").getAsInt());
            int level = Json.level(u);
            r.answerHeaders.put("ec_task", "1");
            return ok(r, obj("cl_task", obj("complete_info", str(t, "title"), "energy", t.get("energy"), "level_up", false,
                    "level", level, "level_name", Json.levelName(level))));
        });
        s.on(EC, "common/getConfig", r -> ok(r, st.object("config")));
    }

    /** the items whose field equals value; all items when value is null or empty */
    static JsonArray byField(JsonArray all, String field, String value) {
        if (value == null || value.isEmpty()) return all;
        return filter(all, o -> value.equals(str(o, field)));
    }

    /** a MainFlowResponse / TopicPage: data {data: [...], pos} */
    static JsonObject topicPage(Req r, JsonArray all) {
        Page p = Page.of(all, r);
        return ok(r, obj("data", p.items, "topic", p.items, "pos", p.next));
    }

    static JsonObject serialSummary(JsonObject se) {
        return obj("SerialID", str(se, "id"), "AliasName", str(se, "name"), "BrandName", str(se, "brand_name"),
                "CoverPhoto", str(se, "image"), "Picture", str(se, "image"), "DealerPrice", priceRange(se),
                "Level", str(se, "level_name"), "Spelling", str(se, "name").substring(0, 1), "FullSpelling",
                str(se, "name").toLowerCase().replace(" ", ""), "must_mileage_constant",
                str(se, "must_mileage_constant"), "orderCount", "0", "tagurl", "");
    }

    /** a style's subsidy (10k CNY): the country's (ev or plug-in) and the city's (Beijing's) */
    static double[] subsidy(JsonObject car, String cityCode) {
        return new double[]{"ev".equals(str(car, "new_energy_type")) ? 1.62 : 0.68, "110100".equals(cityCode) ? 0.5 : 0};
    }

    /** a series as CarTypeSeriesModel reads it: its styles' subsidised prices and its energy type's name */
    static JsonObject seriesModel(Store st, Req r, JsonObject se) {
        JsonObject o = Json.copy(se);
        double low = Double.MAX_VALUE, high = 0, most = 0;
        for (JsonObject c : list(byField(st.list("cars"), "series_id", str(se, "id")))) {
            double[] sub = subsidy(c, r.get("city_code"));
            double price = Double.parseDouble(str(c, "price")) - sub[0] - sub[1];
            low = Math.min(low, price);
            high = Math.max(high, price);
            most = Math.max(most, sub[0] + sub[1]);
        }
        if (high > 0) {
            o.addProperty("subsidy_price_range", low == high ? String.format("%.2f万", low) : String.format("%.2f-%.2f万", low, high));
            o.addProperty("lowest_subsidy_price", low);
            o.addProperty("subsidy", most);
        }
        JsonObject energy = find(st.list("conditions"), "key", "energy_type");
        JsonObject name = energy == null ? null : find(energy.getAsJsonArray("option"), "id", str(se, "energy_type"));
        o.addProperty("type_name", name == null ? str(se, "energy_type") : str(name, "name"));
        return o;
    }

    static String priceRange(JsonObject se) {
        String min = str(se, "min_now_msrp"), max = str(se, "max_now_msrp");
        return min.equals(max) ? min : min + "-" + max;
    }

    /**
     * Series that match the conditions: price "lo-hi" (10k CNY), model_level, energy_type (or
     * fuel_type), brand_id, keyword; each condition may list several values separated by commas;
     * price_order sorts by price.
     */
    /** baojia's find-car names body types by code (CarClassAdapter): the data set's levels and theirs */
    static final Map<String, String> LEVEL_CODES = Map.of("small", "2", "sedan", "4", "suv", "7");

    static JsonArray chooseSeries(Store st, Req r) {
        JsonArray found = filter(st.list("series"), se -> {
            String price = r.any("price");
            if (price != null && price.contains("-")) {
                String[] lh = price.split("-");
                double lo = Double.parseDouble(lh[0]), hi = lh.length > 1 && !lh[1].isEmpty()
                        ? Double.parseDouble(lh[1]) : Double.MAX_VALUE;
                double min = Double.parseDouble(str(se, "min_now_msrp"));
                if (min < lo || min > hi) return false;
            }
            for (String key : new String[]{"model_level", "energy_type", "brand_id", "type"}) {
                String want = key.equals("energy_type") ? r.any("energy_type", "fuel_type") : r.get(key);
                if (key.equals("model_level") && want != null && !want.isEmpty()) {
                    for (Map.Entry<String, String> e : LEVEL_CODES.entrySet()) want = ("," + want + ",").replace("," + e.getValue() + ",", "," + e.getKey() + ",");
                }
                if (want != null && !want.isEmpty() && !("," + want + ",").contains("," + str(se, key) + ",")) {
                    return false;
                }
            }
            String kw = r.any("keyword", "key", "kw");
            return kw == null || str(se, "name").toLowerCase().contains(kw.toLowerCase())
                    || str(se, "brand_name").toLowerCase().contains(kw.toLowerCase());
        });
        // price_order 1 or asc (baojia's find-car): cheapest first, 2 or desc: dearest first
        String order = r.get("price_order");
        if ("1".equals(order) || "2".equals(order) || "asc".equals(order) || "desc".equals(order)) {
            List<JsonObject> sorted = new ArrayList<>(list(found));
            sorted.sort(Comparator.comparingDouble(se -> Double.parseDouble(str(se, "min_now_msrp"))));
            if ("2".equals(order) || "desc".equals(order)) java.util.Collections.reverse(sorted);
            found = Json.toArray(sorted);
        }
        return found;
    }

    private static boolean isFavorite(Store st, String uid, String seriesId) {
        for (JsonObject f : list(st.list("favorite_cars"))) {
            if (uid.equals(str(f, "uid")) && seriesId.equals(str(f, "series_id"))) return true;
        }
        return false;
    }

    private static JsonElement favorite(Store st, Req r, boolean add) {
        JsonObject u = st.user(r);
        if (u == null) return Json.needLogin();
        String id = r.get("series_id");
        if (id == null) return missing("series_id");
        if (find(st.list("series"), "id", id) == null) return notFound("series", id);
        String uid = str(u, "uid");
        JsonArray favs = st.list("favorite_cars");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (uid.equals(str(f, "uid")) && id.equals(str(f, "series_id"))) favs.remove(i);
        }
        if (add) favs.add(obj("uid", uid, "series_id", id));
        return ok(r);
    }

    static double num(JsonObject o, String f) {
        JsonElement e = o.get(f);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** distance in km between two points (equirectangular, fine for a city) */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371;
    }
}
