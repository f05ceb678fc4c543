package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.CarRoutes.byField;
import static stubserver.CarRoutes.priceRange;
import static stubserver.CarRoutes.serialSummary;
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
 * The car-price service (quote.example: baojia's BaojiaApi; api-one.example: the app's BaojiaApi):
 * brands, series, styles with prices, dealers and their prices, floor-price requests, price
 * alerts, owner reviews, cities.
 */
final class BaojiaRoutes {
    static final String BJ = "quote.example,api-one.example";
    /** the pick lists' classes (PickCarResultFragment: 2 small, 3 compact, 5 mid-size, 4 large; SuvCarFragment: 8 all SUVs) as the series' model_level */
    static final java.util.Map<String, String> PICK_LEVELS = java.util.Map.of("2", "small", "3", "sedan", "5", "sedan", "4", "sedan", "8", "suv");

    private BaojiaRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // brands and series
        StubServer.Handler brandTags = r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : list(st.list("brands"))) {
                out.add(obj("MasterID", Long.parseLong(str(b, "MasterID")), "Name", str(b, "Name"),
                        "Spelling", str(b, "Spelling"), "CoverPhoto", str(b, "CoverPhoto"), "Color", "",
                        "Isred", 0, "Tips", "", "tagurl", ""));
            }
            return ok(r, Page.of(out, r).items);
        };
        s.on(BJ, "v2-car-getMasterBrandList.html", brandTags);
        s.on(BJ, "v1-brand-hotlist.html", brandTags);
        s.on(BJ, "v2-car-getMakeListByMasterBrandId.html", r -> {
            String id = r.any("MasterID", "masterId");
            if (id == null) return missing("MasterID");
            JsonObject b = find(st.list("brands"), "MasterID", id);
            if (b == null) return notFound("brand", id);
            JsonArray group = new JsonArray();
            for (JsonObject se : list(byField(st.list("series"), "brand_id", id))) group.add(serialSummary(se));
            return ok(r, Json.arr(obj("GroupId", id, "GroupName", str(b, "Name"), "GroupList", group)));
        });
        StubServer.Handler serialInfo = r -> {
            String id = r.any("SerialID", "serialId", "series_id");
            if (id == null) return missing("SerialID");
            JsonObject se = find(st.list("series"), "id", id);
            if (se == null) return notFound("series", id);
            return ok(r, serial(st, se, true));
        };
        s.on(BJ, "v2-car-getInfoAndListById.html", serialInfo);
        s.on(BJ, "v2-car-getModelById.html", serialInfo);
        // a series' body colours grouped by model year, newest year first (CarColorPopup)
        s.on(BJ, "v2-car-getModelImageYearColor.html", r -> {
            String id = r.any("SerialID", "serialId");
            if (id == null || id.isEmpty()) return missing("SerialID");
            if (find(st.list("series"), "id", id) == null) return notFound("series", id);
            JsonArray colors = byField(st.list("car_colors"), "series_id", id);
            java.util.TreeMap<String, JsonArray> years = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            for (JsonObject c : list(colors)) {
                years.computeIfAbsent(str(c, "year"), y -> new JsonArray()).add(obj("ColorId", str(c, "color_id"),
                        "Name", str(c, "name"), "Value", str(c, "value"), "Type", "color",
                        "OrderId", String.valueOf(years.containsKey(str(c, "year")) ? years.get(str(c, "year")).size() + 1 : 1)));
            }
            JsonObject data = new JsonObject();
            for (java.util.Map.Entry<String, JsonArray> e : years.entrySet()) data.add(e.getKey(), e.getValue());
            return ok(r, data);
        });
        s.on(BJ, "v2-car-getStyleInfoById.html", r -> {
            String id = r.any("CarID", "carId");
            if (id == null) return missing("CarID");
            JsonObject car = find(st.list("cars"), "car_id", id);
            if (car == null) return notFound("car", id);
            return ok(r, obj("car", carInfo(st, car)));
        });
        s.on(BJ, "v2-car-getCompetListBYSerialID.html", r -> {
            JsonObject se = find(st.list("series"), "id", r.get("SerialID"));
            if (se == null) return notFound("series", r.get("SerialID"));
            JsonArray out = new JsonArray();
            for (JsonObject o : list(st.list("series"))) {
                if (!str(o, "id").equals(str(se, "id")) && str(o, "model_level").equals(str(se, "model_level"))) {
                    // DealerPriceItem: the series summary with its Name and MasterID
                    JsonObject item = serialSummary(o);
                    item.addProperty("Name", str(o, "name"));
                    item.addProperty("MasterID", str(o, "brand_id"));
                    out.add(item);
                }
            }
            return ok(r, out);
        });

        // choosing a car
        s.on(BJ, "v2-xuanche-getQueryConfig.html", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject c : list(st.list("conditions"))) {
                JsonArray items = new JsonArray();
                // FilterGroup/FindCarContentModel: each option's value under "val"; the price group
                // is one range (start, end, min, max, step) over its options' bounds
                double lo = Double.MAX_VALUE, hi = 0;
                for (JsonObject o : list(c.getAsJsonArray("option"))) {
                    String val = str(c, "key").equals("model_level") ? CarRoutes.LEVEL_CODES.getOrDefault(str(o, "id"), str(o, "id")) : str(o, "id");
                    items.add(obj("id", str(o, "id"), "name", str(o, "name"), "value", str(o, "id"), "val", val,
                            "key", str(c, "key"), "logo", str(o, "logo")));
                    String[] lh = str(o, "id").split("-");
                    if (lh.length == 2) {
                        lo = Math.min(lo, Double.parseDouble(lh[0]));
                        hi = Math.max(hi, Double.parseDouble(lh[1]));
                    }
                }
                if (str(c, "key").equals("price")) {
                    items = Json.arr(obj("name", str(c, "name"), "val", "", "start", (int) lo, "end", (int) hi,
                            "min", (int) lo, "max", (int) hi, "step", 1));
                }
                // the app reads the energy group under fuel_type
                String key = str(c, "key").equals("energy_type") ? "fuel_type" : str(c, "key");
                groups.add(obj("key", key, "name", str(c, "name"), "expandable", false, "list", items));
            }
            return ok(r, groups);
        });
        s.on(BJ, "v2-xuanche-getChooseCar.html", r -> {
            JsonArray found = CarRoutes.chooseSeries(st, r);
            int cars = 0;
            JsonArray items = new JsonArray();
            Page p = Page.of(found, r);
            for (JsonObject se : list(found)) cars += byField(st.list("cars"), "series_id", str(se, "id")).size();
            for (JsonObject se : list(p.items)) {
                // FindCarResultSeriesModel: the series, its styles grouped by year
                JsonArray styles = byField(st.list("cars"), "series_id", str(se, "id"));
                java.util.Map<String, JsonArray> byYear = new java.util.LinkedHashMap<>();
                for (JsonObject c : list(styles)) {
                    byYear.computeIfAbsent(str(c, "year"), k -> new JsonArray()).add(obj("id", Long.parseLong(str(c, "car_id")),
                            "name", str(c, "car_name"), "description", str(c, "new_energy_type"), "price", str(c, "price")));
                }
                JsonArray groups = new JsonArray();
                for (java.util.Map.Entry<String, JsonArray> e : byYear.entrySet()) {
                    groups.add(obj("groupname", e.getKey(), "specitems", e.getValue()));
                }
                items.add(obj("id", str(se, "id"), "name", str(se, "name"), "seriesname", str(se, "name"),
                        "img", str(se, "image"), "price", priceRange(se), "count", styles.size(), "specitemgroups", groups));
            }
            return ok(r, obj("pageindex", r.intOf(1, "page"), "rowcount", p.total, "totalspeccount", cars,
                    "seriesitems", items));
        });
        // the price range "lo-hi" (10k CNY) that p names, and the class that l names as the series' model_level
        StubServer.Handler pickList = r -> {
            String[] lh = r.get("p") == null ? new String[0] : r.get("p").split("-");
            String l = r.get("l");
            JsonArray all = filter(st.list("series"), se -> (!r.path.toLowerCase().contains("energy") || !"".equals(str(se, "energy_type")))
                    && (lh.length != 2 || Double.parseDouble(str(se, "max_now_msrp")) >= Double.parseDouble(lh[0])
                            && Double.parseDouble(str(se, "min_now_msrp")) <= Double.parseDouble(lh[1]))
                    && (l == null || "0".equals(l) || str(se, "model_level").equals(PICK_LEVELS.get(l))));
            Page p = Page.of(all, r);
            JsonArray items = new JsonArray();
            int cars = 0;
            for (JsonObject se : list(p.items)) {
                items.add(obj("SerialID", str(se, "id"), "Name", str(se, "name"), "Picture", str(se, "image"),
                        "DealerPrice", priceRange(se)));
            }
            for (JsonObject se : list(all)) cars += byField(st.list("cars"), "series_id", str(se, "id")).size();
            return ok(r, obj("CarCount", String.valueOf(cars), "SerialCount", String.valueOf(p.total), "Deploy", "",
                    "List", items));
        };
        s.on(BJ, "v2-carpick-alllist.html", pickList);
        s.on(BJ, "v2-Carpick-getEnergyList.html", pickList);
        s.on(BJ, "search-car.html", r -> {
            String kw = r.get("keyword");
            if (kw == null || kw.trim().isEmpty()) return missing("keyword");
            String k = kw.trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject se : list(st.list("series"))) {
                if ((str(se, "name") + " " + str(se, "brand_name")).toLowerCase().contains(k)) out.add(serial(st, se, false));
            }
            return ok(r, out);
        });
        s.on(BJ, "search-taglist.html", r -> {
            JsonArray hot = new JsonArray();
            for (String k : list2(st.data.getAsJsonArray("search_keys"))) hot.add(obj("key", k, "image_url", "", "url", ""));
            return ok(r, obj("hot_cars", hot, "place_holder", "Search a car"));
        });

        // dealers and prices
        s.on(BJ, "v2-dealer-alllist.html", r -> {
            String carId = r.any("carId", "car_id");
            if (carId == null) return missing("carId");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            String city = r.any("cityId", "city_id");
            JsonArray here = new JsonArray(), near = new JsonArray();
            for (JsonObject d : list(st.list("dealers"))) {
                if (!d.getAsJsonArray("series").contains(Json.el(str(car, "series_id")))) continue;
                (city == null || city.equals(str(d, "city_id")) ? here : near).add(dealer(d, car));
            }
            return ok(r, obj("details", carInfo(st, car), "list", here, "nearbys", near,
                    "config", obj("dealer", obj("android", 1, "ios", 1)), "from_logo", ""));
        });
        // the price-match task's dealer list (DealerApi, PageResult): the dealers of a car's series in
        // a city, paged by pageindex/pagesize, with the car's price there
        s.on("api.app.yiche.com", "webapi/dealerinfolist.ashx", r -> {
            String carId = r.get("carid");
            if (carId == null || carId.isEmpty()) return missing("carid");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            String city = r.get("cityid");
            JsonArray all = new JsonArray();
            for (JsonObject d : list(st.list("dealers"))) {
                if (!d.getAsJsonArray("series").contains(Json.el(str(car, "series_id")))) continue;
                if (city != null && !city.isEmpty() && !city.equals(str(d, "city_id"))) continue;
                double price = Double.parseDouble(str(car, "price")) - Double.parseDouble(str(d, "discount"));
                JsonObject c = find(st.list("cities"), "city_code", str(d, "city_id"));
                all.add(obj("DealerID", Long.parseLong(str(d, "dealer_id")), "DealerName", str(d, "short_name"),
                        "DealerFullName", str(d, "name"), "DealerSaleAddr", str(d, "address"), "DealerTel", str(d, "phone"),
                        "CallCenterNumber", str(d, "phone"), "CityID", Integer.parseInt(str(d, "city_id")),
                        "CityName", c == null ? "" : str(c, "name"), "BaiduMapLng", d.get("lng"), "BaiduMapLat", d.get("lat"),
                        "CarID", Long.parseLong(carId), "CarVendorPrice", Double.parseDouble(String.format(java.util.Locale.ROOT, "%.2f", price)),
                        "CarAdvicePrice", Double.parseDouble(str(car, "price")), "IsPromotion", 1,
                        "FavourableItem", "-" + str(d, "discount")));
            }
            Page pg = Page.of(all, r);
            return obj("Count", pg.items.size(), "List", pg.items, "PageIndex", pg.offset / pg.size + 1,
                    "PageSize", pg.size, "Total", pg.total);
        });
        s.on(BJ, "dealer-getmobile.html", r -> {
            JsonObject d = find(st.list("dealers"), "dealer_id", r.get("dealerId"));
            if (d == null) return notFound("dealer", r.get("dealerId"));
            return ok(r, obj("mobile", str(d, "phone"), "phone", str(d, "phone")));
        });
        // no provinceid: the provinces (id: the first two digits of their cities' codes, then 0000);
        // a provinceid: that province's cities
        s.on(BJ, "v1-city-alllist.html", r -> {
            String province = r.get("provinceid");
            JsonArray out = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject c : list(st.list("cities"))) {
                String code = str(c, "city_code"), id = code.substring(0, 2) + "0000";
                if (province == null || province.isEmpty()) {
                    if (seen.add(id)) out.add(obj("CityID", id, "CityName", str(c, "province"), "EngName", str(c, "province").toLowerCase()));
                } else if (id.equals(province)) {
                    out.add(obj("CityID", code, "CityName", str(c, "name"), "EngName", str(c, "spelling")));
                }
            }
            return ok(r, out);
        });

        // floor-price requests: stored, then listed by v1-result-alllist
        StubServer.Handler lowPrice = r -> {
            String mobile = r.get("mobile"), carId = r.get("carid");
            if (carId == null || carId.isEmpty()) return missing("carid");
            if (mobile == null || mobile.isEmpty()) return missing("mobile");
            if (!AccountRoutes.validPhone(mobile)) return err(2, "invalid phone number");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            st.list("floor_price_requests").add(obj("id", st.newId(), "carid", carId, "carname",
                    r.get("carname") == null ? str(car, "car_name") : r.get("carname"), "locationid", r.get("locationid"),
                    "location", r.get("location"), "name", r.get("name"), "mobile", mobile,
                    "dealerids", r.get("dealerids"), "flag", r.get("flag"), "valuationcarid", r.get("valuationcarid"),
                    "ctime", now));
            return ok(r, obj("from_tips", "Dealers will call you back with their lowest price", "jump_type", "0",
                    "iframe", obj("state", "0", "title", "", "src", "")));
        };
        s.on(BJ, "submit-lowprice.html", lowPrice);
        s.on(BJ, "v1-result-alllist.html", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : list(MiscRoutes.reversed(st.list("floor_price_requests")))) {
                String m = str(q, "mobile");
                out.add(obj("id", str(q, "id"), "ask_time", str(q, "ctime"), "ctime", str(q, "ctime"),
                        "phone", m.substring(0, 3) + "****" + m.substring(7), "uname", str(q, "name"),
                        "carname", str(q, "carname")));
            }
            Page p = Page.of(out, r);
            return ok(r, obj("list", p.items, "total_num", p.total));
        });

        // price alerts (collect): stored per device token
        s.on(BJ, "v1-Collect-add.html", r -> {
            String carId = r.get("carID"), serialId = r.get("serialID");
            if (serialId == null || serialId.isEmpty()) return missing("serialID");
            if (find(st.list("series"), "id", serialId) == null) return notFound("series", serialId);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            st.list("collects").add(obj("id", st.newId(), "deviceToken", r.get("deviceToken"), "carID", carId,
                    "carName", r.get("carName"), "carImage", r.get("carImage"), "carYearType", r.get("carYearType"),
                    "cityID", r.get("cityID"), "cityName", r.get("cityName"), "serialID", serialId,
                    "serialName", r.get("serialName"), "createTime", now, "updateTime", now, "pushTime", "",
                    "matchStatus", 0, "matchTime", 0));
            return ok(r);
        });
        s.on(BJ, "v1-Collect-del.html", r -> {
            String id = r.any("id", "ids", "carID");
            if (id == null) return missing("id");
            JsonArray c = st.list("collects");
            int before = c.size();
            for (int i = c.size() - 1; i >= 0; i--) {
                JsonObject o = c.get(i).getAsJsonObject();
                if (("," + id + ",").contains("," + str(o, "id") + ",") || id.equals(str(o, "carID"))) c.remove(i);
            }
            return before == c.size() ? notFound("price alert", id) : ok(r);
        });
        s.on(BJ, "v1-collect-alllist.html", r -> {
            String token = r.get("deviceToken");
            return ok(r, token == null ? st.list("collects") : byField(st.list("collects"), "deviceToken", token));
        });

        // owner reviews
        s.on(BJ, "v3-prise-addPraise.html", r -> {
            String carId = r.get("carId"), comment = r.get("comment");
            if (carId == null || carId.isEmpty()) return missing("carId");
            if (comment == null || comment.trim().isEmpty()) return missing("comment");
            JsonObject car = find(st.list("cars"), "car_id", carId);
            if (car == null) return notFound("car", carId);
            JsonObject u = st.user(r);
            if (u == null) u = obj("nick", "Guest", "avatar", "");
            String id = st.newId();
            // rate: the categories the user rated, as JSON (each with its good/bad vote), or a score
            JsonArray rates = GapRoutes.rateList(r.get("rate"));
            JsonObject praise = obj("item_id", id, "car_id", carId, "serial_id", str(car, "series_id"),
                    "car_full_name", str(car, "car_name"), "uid", str(u, "uid"), "nick_name", str(u, "nick"), "avatar", str(u, "avatar"),
                    "advantage", comment.trim(), "disadvantage", "",
                    "score", r.get("rate") == null || rates != null ? "5" : r.get("rate"),
                    "create_time", String.valueOf(System.currentTimeMillis() / 1000));
            if (rates != null) praise.add("rate_list", rates);
            st.list("praises").add(praise);
            return ok(r, obj("id", id, "SerialID", str(car, "series_id")));
        });
        StubServer.Handler praiseList = r -> {
            String serial = r.any("SerialID", "serialID");
            if (serial == null) return missing("SerialID");
            if (find(st.list("series"), "id", serial) == null) return notFound("series", serial);
            JsonArray mine = MiscRoutes.reversed(byField(st.list("praises"), "serial_id", serial));
            Page p = Page.of(mine, r);
            return ok(r, obj("comment_title", "Owner reviews", "comment_count", String.valueOf(p.total),
                    "comment_score", p.total == 0 ? "0" : String.format("%.1f", ExtraRoutes.ownerScore(st, serial)),
                    "page", String.valueOf(r.intOf(1, "page", "Page")), "list", p.items, "score_detail", new JsonArray()));
        };
        s.on(BJ, "v3-Prise-getPriseList.html", praiseList);
        // a series' reviews as PraiseBySerialResult reads them: cl_praise (CarPraiseOwner: nick, rate_comment), cl_praise_count, the next page
        s.on(BJ, "v3-prise-getPraiseListBySerialID.html", r -> {
            String serial = r.any("SerialID", "serialID");
            if (serial == null) return missing("SerialID");
            if (find(st.list("series"), "id", serial) == null) return notFound("series", serial);
            // a category (rate other than "0", all) lists the reviews that rate it
            String rate = r.get("rate");
            JsonArray rated = Json.filter(byField(st.list("praises"), "serial_id", serial), o -> rate == null || rate.equals("0")
                    || (o.has("rate_list") && Json.find(o.getAsJsonArray("rate_list"), "rate", rate) != null));
            Page p = Page.of(MiscRoutes.reversed(rated), r);
            JsonArray owners = new JsonArray();
            for (JsonObject o : list(p.items)) {
                JsonObject c = Json.copy(o);
                c.addProperty("nick", str(o, "nick_name"));
                c.addProperty("rate_comment", str(o, "advantage") + (str(o, "disadvantage").isEmpty() ? "" : "；" + str(o, "disadvantage")));
                owners.add(c);
            }
            return ok(r, obj("cl_praise_count", String.valueOf(p.total), "page", String.valueOf(r.intOf(1, "page", "Page") + 1), "cl_praise", owners));
        });

        // requests from forms: a trade-in, a car loan, the asker's name, a question; each stored
        String[][] forms = {{"displace-ttpc.html", "trade_in_requests", "mobile"},
                {"v1-submit-autoloan.html", "loan_requests", "usertel"},
                {"submit-supplementname.html", "name_supplements", "name"},
                {"submit-tinyquestion.html", "questions", null},
                {"submit-modify.html", "name_supplements", "name"}};
        for (String[] form : forms) {
            s.on(BJ, form[0], r -> {
                if (form[2] != null && (r.get(form[2]) == null || r.get(form[2]).trim().isEmpty())) return missing(form[2]);
                if (form[2] != null && form[2].matches("mobile|usertel") && !AccountRoutes.validPhone(r.get(form[2]))) return err(2, "invalid phone number");
                JsonObject stored = Json.obj("id", st.newId(), "ctime", String.valueOf(System.currentTimeMillis() / 1000));
                for (java.util.Map.Entry<String, String> e : r.params.entrySet()) stored.addProperty(e.getKey(), e.getValue());
                st.list(form[1]).add(stored);
                if (form[0].equals("submit-modify.html")) {
                    return ok(r, obj("from_tips", "Saved", "jump_type", "0", "iframe", obj("state", "0", "title", "", "src", "")));
                }
                return ok(r);
            });
        }
        s.on(BJ, "autoloan-getvalidcode.html", r -> AccountRoutes.validPhone(r.get("mobile")) ? ok(r)
                : r.get("mobile") == null ? missing("mobile") : err(2, "invalid phone number"));
        s.on(BJ, "v3-prise-getPriseDetail.html", r -> {
            JsonObject p = find(st.list("praises"), "item_id", r.get("PraiseID"));
            if (p == null) return r.get("PraiseID") == null ? missing("PraiseID") : notFound("review", r.get("PraiseID"));
            return ok(r, p);
        });
        s.on(BJ, "v3-prise-getSwitch.html", r -> ok(r, obj("switchStatue", "1")));
        s.on(BJ, "v1-tags-alllist.html", r -> {
            JsonArray out = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonObject se : list(st.list("series"))) {
                String tag = str(se, "tag_id");
                if (tag.isEmpty() || !seen.add(tag)) continue;
                JsonArray tagged = byField(st.list("series"), "tag_id", tag);
                StringBuilder names = new StringBuilder();
                for (JsonObject t : list(tagged)) names.append(names.length() == 0 ? "" : "、").append(str(t, "name"));
                out.add(obj("id", tag, "tid", tag, "title", str(se, "tag"), "description", names.toString(), "count", tagged.size()));
            }
            return ok(r, out);
        });

        // the price pages start a session before asking (getByUrl("v1-session-start.html"))
        s.on(BJ, "v1-session-start.html", r -> ok(r, obj("session", "s" + st.newId())));

        s.on(BJ, "v1-event-push.html", r -> {
            st.list("statistics").add(obj("kind", "event", "refparams", r.get("refparams")));
            return ok(r);
        });
    }

    private static java.util.List<String> list2(JsonArray a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** a series as SerialInfo reads it; withCars: its styles under list */
    static JsonObject serial(Store st, JsonObject se, boolean withCars) {
        JsonObject b = find(st.list("brands"), "MasterID", str(se, "brand_id"));
        JsonObject o = serialSummary(se);
        o.addProperty("AllSpell", str(o, "FullSpelling"));
        o.addProperty("BrandLogo", b == null ? "" : str(b, "CoverPhoto"));
        o.add("brand", b == null ? null : obj("MasterID", str(b, "MasterID"), "Name", str(b, "Name"),
                "CoverPhoto", str(b, "CoverPhoto")));
        o.add("market_attribute", obj("dealer_price", priceRange(se), "dealer_price_min", str(se, "min_now_msrp"),
                "dealer_price_max", str(se, "max_now_msrp"), "official_refer_price", priceRange(se),
                "car_level_name", str(se, "level_name"), "sale_status", "on sale"));
        o.addProperty("pic_group_count", "6");
        o.add("EntranceList", new JsonArray());
        o.addProperty("ShowBottomEntrance", 0);
        if (withCars) {
            JsonArray cars = new JsonArray();
            for (JsonObject c : list(byField(st.list("cars"), "series_id", str(se, "id")))) cars.add(carInfo(st, c));
            o.add("list", cars);
        }
        return o;
    }

    /** a style as CarInfo reads it, with its market_attribute prices */
    static JsonObject carInfo(Store st, JsonObject car) {
        JsonObject o = Json.copy(car);
        JsonObject se = find(st.list("series"), "id", str(car, "series_id"));
        o.addProperty("seriesId", str(car, "series_id"));
        o.addProperty("seriesName", se == null ? "" : str(se, "name"));
        o.addProperty("seriesLogo", se == null ? "" : str(se, "image"));
        o.addProperty("seat_nums", "5");
        // CarInfo.serial: the style's series (SerialInfo), which the price pages name and collect
        if (se != null) o.add("serial", serial(st, se, false));
        o.add("market_attribute", obj("dealer_price", str(car, "dealer_price"), "dealer_price_min", str(car, "dealer_price"),
                "dealer_price_max", str(car, "price"), "official_refer_price", str(car, "price"), "year", str(car, "year"),
                "car_level_name", se == null ? "" : str(se, "level_name"), "sale_status", "on sale"));
        return o;
    }

    /** a dealer as YiCheDealerList reads it, with its price for the car */
    static JsonObject dealer(JsonObject d, JsonObject car) {
        double price = Double.parseDouble(str(car, "price")) - Double.parseDouble(str(d, "discount"));
        return obj("dealerId", str(d, "dealer_id"), "dealerShortName", str(d, "short_name"), "address", str(d, "address"),
                "vendorPrice", String.format("%.2f", price), "promotePrice", str(d, "discount"), "bizMode", "1",
                "saleRange", "", "newsTitle", "", "newsUrl", "", "newsRemainingDays", "",
                "Latitude", String.valueOf(d.get("lat")), "Longitude", String.valueOf(d.get("lng")),
                "discount_info", "-" + str(d, "discount"), "DealerName", str(d, "name"), "DealerTel", str(d, "phone"),
                "CityID", str(d, "city_id"));
    }
}
