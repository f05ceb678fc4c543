package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
 * The community service (forums, topics, replies, news, search, favourites, follows), which
 * several hosts share: see {@link CommunityHosts}. Topics are answered in the community's shape
 * (imgs a text, img a list of images, user a UserInfo); the app's own topic lists
 * (user/topicNew, homePage/communityIndex) get imgs as a list.
 */
final class CommunityRoutes {
    static final String C = CommunityHosts.ALL;

    private CommunityRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // forums
        s.on(C, "forum/forum_list_by_category", r -> {
            Page p = Page.of(forums(st, r, byField(st.list("forums"), "cid", r.get("cid"))), r);
            return ok(r, obj("count", p.total, "pos", p.next, "forum", p.items, "list", p.items));
        });
        // the forum screen's tabs (CircleMainModel): type 1 the user's forums, 2 the car series,
        // any other a forum category's list by its id
        s.on(C, "forum/forumTag", r -> ok(r, st.list("forum_tags")));
        // the circle directory's categories (ForumCategory) under "forum"; host_forum 1: car series forums
        s.on(C, "forum/get_forum_category", r -> {
            JsonArray cats = new JsonArray();
            for (JsonObject c : list(st.list("forum_categories"))) {
                cats.add(obj("id", str(c, "cid"), "name", str(c, "name"), "pic", str(c, "pic"), "cate_desc", str(c, "desc"),
                        "forum_count", String.valueOf(byField(st.list("forums"), "cid", str(c, "cid")).size()),
                        "host_forum", c.get("host_forum")));
            }
            return ok(r, obj("forum", cats));
        });
        s.on(C, "forum/info", r -> {
            String fid = r.get("fid");
            if (fid == null || fid.isEmpty()) return missing("fid");
            JsonObject f = find(st.list("forums"), "fid", fid);
            if (f == null) return notFound("forum", fid);
            return ok(r, forum(st, r, f));
        });
        s.on(C, "forum/forum_join", r -> membership(st, r, true));
        s.on(C, "forum/forum_quit", r -> membership(st, r, false));

        // topic lists
        // a forum page's 最新 tab: ForumMainPage's adapter reads the topics under data.data, each
        // with the address its row opens (src_url: the app's link to the topic's page)
        s.on(C, "Topic/newByCtime", r -> {
            JsonObject page = topicPage(st, r, Json.shownTimes(topicsOf(st, r.get("fid"), null)));
            for (JsonElement e : page.getAsJsonObject("data").getAsJsonArray("data")) {
                e.getAsJsonObject().addProperty("src_url", "newenergycar://topic/" + str(e.getAsJsonObject(), "tid"));
            }
            return page;
        });
        s.on(C, "Topic/getForumAskTopic", r -> topicList(st, r, Json.shownTimes(topicsOf(st, r.get("fid"), "2"))));
        // ForumPageData (community) and TopicPageData (api-two, the app's) both hold the community's
        // ForumTopicModel, which reads imgs as a text: a feature's topics, newest or hottest first
        s.on(C, "topic/feature_topics_by_day", r -> featureTopics(st, r, false));
        s.on(C, "topic/feature_topics_by_hot", r -> featureTopics(st, r, true));
        // the community home's list (MainRecommendModel, read by rec_type): each topic a post
        // (rec_type 4) with the address it opens (src_url, which the list tags with push_from)
        s.on(C, "Homepage/recContent", r -> {
            JsonObject page = topicPage(st, r, topicsOf(st, null, null));
            for (JsonElement e : page.getAsJsonObject("data").getAsJsonArray("data")) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("rec_type", 4);
                t.addProperty("src_url", "newenergycar://topic/" + str(t, "tid"));
            }
            // the first page ends with the short-video row (rec_type 10): the first videos, and
            // the link of its "more" tile to the feature's video list
            if (r.intOf(0, "pos") == 0) {
                JsonObject row = ExtraRoutes.videoPage(st, r);
                row.addProperty("rec_type", 10);
                row.addProperty("feature_id", "77");
                row.addProperty("url", "chelun://shortvideo/more?topicId=77&type=1&from=1");
                // the cursor after the row's videos, from which the player list goes on
                row.addProperty("pos", String.valueOf(row.getAsJsonArray("topic").size()));
                page.getAsJsonObject("data").getAsJsonArray("data").add(row);
            }
            return page;
        });
        // the recommend feed's cards (ForumCommonModel): a topic with pictures is an image card
        // (rec_type 2), one with only a video a video card (rec_type 3, its video as long_video);
        // a topic with neither has no card
        s.on(C, "Homepage/newRecContent", r -> {
            JsonArray cards = new JsonArray();
            for (JsonObject t : list(render(st, r, topicsOf(st, null, null), true))) {
                // the news part's picture atlases are topics too, but no community post
                if (t.has("news_atlas")) continue;
                if (t.getAsJsonArray("imgs").size() > 0) {
                    t.addProperty("rec_type", 2);
                } else if (t.has("video_url")) {
                    t.addProperty("rec_type", 3);
                    JsonArray video = new JsonArray();
                    video.add(obj("url", str(t, "video_url"), "cover", str(t, "video_cover"), "tid", str(t, "tid")));
                    t.add("long_video", video);
                } else {
                    continue;
                }
                t.addProperty("src_url", "http://h5.app.example/topic/" + str(t, "tid"));
                cards.add(t);
            }
            Page p = Page.of(cards, r);
            return ok(r, obj("data", p.items, "pos", p.next, "type", "topic", "from", "rec"));
        });
        s.on(C, "topic/recommendTopic", r -> {
            JsonObject t = find(st.list("topics"), "tid", r.get("tid"));
            if (t == null) return notFound("topic", r.get("tid"));
            JsonArray same = filter(topicsOf(st, str(t, "fid"), null), o -> !str(o, "tid").equals(str(t, "tid")));
            return ok(r, render(st, r, same, true));
        });
        s.on("community.app.example", "user/topicNew", r -> {
            String uid = r.get("uid");
            JsonArray mine = uid == null || uid.isEmpty() ? topicsOf(st, null, null)
                    : filter(topicsOf(st, null, null), t -> uid.equals(str(t, "uid")));
            Page p = Page.of(mine, r);
            return ok(r, obj("topic", Json.shownTimes(render(st, r, p.items, true)), "pos", p.next));
        });
        // the community tab's feed (the app's ForumTopicModel): a topic's video as a list of addresses
        s.on(C + ",electrocar.dratetia.com", "homePage/communityIndex", r -> {
            JsonObject page = topicPage(st, r, topicsOf(st, null, null), true);
            for (JsonObject t : list(page.getAsJsonObject("data").getAsJsonArray("data"))) {
                if (t.has("video_url")) t.add("video", Json.arr(str(t, "video_url")));
            }
            return page;
        });
        // a user's replies (我的回复), newest first: each with its topic and the reply it quotes
        s.on(C, "user/post", r -> {
            String uid = r.get("uid");
            if (uid == null) return missing("uid");
            Page p = Page.of(MiscRoutes.reversed(filter(st.list("replies"), t -> uid.equals(str(t, "uid")))), r);
            JsonArray remind = new JsonArray();
            JsonObject forums = new JsonObject();
            for (JsonObject post : list(p.items)) {
                JsonObject t = topicOrArticle(st, str(post, "tid"));
                JsonObject quote = isFloor(post) ? null : find(st.list("replies"), "pid", str(post, "quote_pid"));
                remind.add(obj("topic", t == null ? null : topic(st, r, t, true), "post", reply(post),
                        "quote", quote == null ? null : reply(quote), "tid", str(post, "tid"), "pid", str(post, "pid"),
                        "quote_pid", str(post, "quote_pid"), "uid", uid, "ctime", str(post, "ctime")));
                JsonObject f = t == null ? null : find(st.list("forums"), "fid", str(t, "fid"));
                if (f != null) forums.add(str(f, "fid"), forum(st, r, f));
            }
            return ok(r, obj("remind", remind, "pos", p.next, "users", users(st), "forums", forums));
        });

        // one topic, its replies
        StubServer.Handler topicGet = r -> {
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            JsonObject t = topicOrArticle(st, tid);
            if (t == null) return notFound("topic", tid);
            t.addProperty("pv", String.valueOf(Integer.parseInt(str(t, "pv")) + 1));
            JsonObject f = find(st.list("forums"), "fid", str(t, "fid"));
            return ok(r, obj("topic", topic(st, r, t, false), "user", userOf(st, str(t, "uid")),
                    "forum", f == null ? null : forum(st, r, f), "admire_users", admirers(st, tid)));
        };
        s.on(C, "topic/topic_get", topicGet);
        // a topic tag's page: its topics (newest first) and tagInfo, whose pubish names the forum
        // that a new topic with this tag goes to (the forum of its newest topic)
        s.on(C, "topic/getTopicInfo", r -> {
            String tagId = r.get("tag_id");
            if (tagId == null || tagId.isEmpty()) return missing("tag_id");
            JsonObject tag = null;
            for (JsonObject g : list(st.list("tag_groups"))) {
                JsonObject t = find(g.getAsJsonArray("list"), "id", tagId);
                if (t != null) tag = t;
            }
            if (tag == null) return notFound("tag", tagId);
            JsonArray tagged = Json.filter(topicsOf(st, null, null),
                    t -> t.has("tag_ids") && t.getAsJsonArray("tag_ids").contains(Json.el(tagId)));
            JsonObject forum = tagged.size() == 0 ? null
                    : find(st.list("forums"), "fid", str(tagged.get(0).getAsJsonObject(), "fid"));
            int pv = 0;
            for (JsonObject t : list(tagged)) pv += (int) CarRoutes.num(t, "pv");
            JsonObject page = topicList(st, r, tagged);
            // each topic with the address its row opens
            for (JsonElement e : page.getAsJsonObject("data").getAsJsonArray("topic")) {
                e.getAsJsonObject().addProperty("src_url", "newenergycar://topic/" + str(e.getAsJsonObject(), "tid"));
            }
            page.getAsJsonObject("data").add("tagInfo", obj("name", str(tag, "name"), "pic", "",
                    "topic_number", String.valueOf(tagged.size()), "pv", String.valueOf(pv),
                    "pubish", obj("fid", forum == null ? "" : str(forum, "fid"), "type", "1",
                            "plate_name", forum == null ? "" : str(forum, "name"), "feature_id", "")));
            return page;
        });
        StubServer.Handler floors = r -> {
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            JsonObject t = topicOrArticle(st, tid);
            if (t == null) return notFound("topic", tid);
            JsonArray replies = byField(st.list("replies"), "tid", tid);
            String pid = r.get("pid");
            if (pid != null && !pid.isEmpty()) {
                if (find(replies, "pid", pid) == null) return notFound("reply", pid);
                replies = filter(replies, p -> pid.equals(str(p, "pid")) || pid.equals(floorOf(p)));
            }
            if ("1".equals(r.get("desc")) || r.path.contains("bigpost")) replies = MiscRoutes.reversed(replies);
            if (r.path.contains("bigpost")) {
                // by floors: a floor is a reply that quotes nothing, its sub-replies quote it; "post" is
                // the array of both, "floors" [{ground, num, list}] (the clients' post type adapters)
                Page fp = Page.of(filter(replies, CommunityRoutes::isFloor), r);
                JsonArray posts = new JsonArray();
                JsonArray floorList = floorsOf(list(fp.items), replies, posts);
                return ok(r, obj("post", posts, "user", users(st), "topic", topic(st, r, t, false),
                        "floors", floorList, "pos", fp.next));
            }
            Page p = Page.of(replies, r);
            JsonArray floorList = new JsonArray();
            for (JsonObject reply : list(p.items)) {
                floorList.add(obj("pid", str(reply, "pid"), "floor", reply.get("floor")));
            }
            JsonArray posts = new JsonArray();
            for (JsonObject reply : list(p.items)) posts.add(reply(reply));
            JsonObject topic = topic(st, r, t, false);
            // a floor's list counts all the replies of the floor ("共N条回复"), those to its sub-replies too
            if (pid != null && !pid.isEmpty()) topic.addProperty("posts", filter(replies, o -> !pid.equals(str(o, "pid"))).size());
            return ok(r, obj("post", posts, "user", users(st), "topic", topic,
                    "floors", floorList, "pos", p.next));
        };
        // the replies of a topic by time (clinfo's atlas pages: InfoPage), with the quoted replies
        s.on(C, "post/byctime", r -> {
            String tid = r.get("tid");
            if (tid == null || tid.isEmpty()) return missing("tid");
            if (topicOrArticle(st, tid) == null) return notFound("topic", tid);
            JsonArray replies = byField(st.list("replies"), "tid", tid);
            if ("1".equals(r.get("desc"))) replies = MiscRoutes.reversed(replies);
            Page p = Page.of(replies, r);
            JsonArray posts = new JsonArray();
            JsonObject quotes = new JsonObject();
            for (JsonObject reply : list(p.items)) {
                posts.add(reply(reply));
                JsonObject q = find(st.list("replies"), "pid", str(reply, "quote_pid"));
                if (q != null) quotes.add(str(q, "pid"), reply(q));
            }
            return ok(r, obj("post", posts, "quote", quotes, "user", users(st), "pos", p.next));
        });
        s.on(C, "post/floor", floors);
        s.on(C, "post/bigpost", floors);
        s.on(C, "post/bigpostFine", r -> {
            JsonObject t = topicOrArticle(st, r.get("tid"));
            if (t == null) return notFound("topic", r.get("tid"));
            // the hot floors: the topic's replies to the topic itself that someone liked, each with
            // the replies under it, in post/bigpost's shape (post an array, floors [{ground, num, list}])
            JsonArray replies = byField(st.list("replies"), "tid", str(t, "tid"));
            JsonArray posts = new JsonArray();
            JsonArray floorList = floorsOf(list(filter(replies, p -> isFloor(p) && CarRoutes.num(p, "admires") > 0)), replies, posts);
            return ok(r, obj("post", posts, "user", users(st), "floors", floorList));
        });

        // writing: a new topic, a reply (ForumService of the send library posts these)
        s.on(C, "topic/topic_add", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String fid = r.get("fid"), content = r.get("content");
            if (fid == null || fid.isEmpty()) return missing("fid");
            if (content == null || content.trim().isEmpty()) return missing("content");
            if (find(st.list("forums"), "fid", fid) == null) return notFound("forum", fid);
            String tid = st.newId();
            String title = r.get("title") != null ? r.get("title") : content.length() > 20 ? content.substring(0, 20) : content;
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject t = obj("tid", tid, "fid", fid, "uid", str(u, "uid"), "type", r.intOf(1, "type", "classifty"),
                    "title", title, "content", content, "imgs", images(r), "ctime", now, "lastpost", now,
                    "posts", 0, "admires", 0, "is_admire", 0, "pv", "0", "good_answer", "", "city_name", "",
                    "user", obj("uid", str(u, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar")),
                    "tags", tagsOf(r.get("tags")));
            // the composer's text vote (optionText: JSON ["a", "b"]) makes a vote topic (type bit 64)
            String options = r.get("optionText");
            if (options != null && !options.isEmpty()) {
                JsonArray opts = new JsonArray();
                for (JsonElement e : com.google.gson.JsonParser.parseString(options).getAsJsonArray()) {
                    opts.add(obj("oid", st.newId(), "content", e.getAsString(), "name", e.getAsString()));
                }
                t.addProperty("type", t.get("type").getAsInt() | 64);
                t.add("vote", obj("st", 1, "tid", tid, "vid", st.newId(), "fid", fid, "type", "1",
                        "user_count", "0", "expire", "", "vote_type", r.intOf(0, "vote_type")));
                t.add("vote_options", opts);
            }
            if (r.get("at_friend") != null) t.addProperty("at_friend", r.get("at_friend"));
            voice(st, r, t);
            st.list("topics").add(t);
            return ok(r, obj("tid", tid, "fid", fid, "topic", topic(st, r, t, false)));
        });
        s.on(C, "post/post_add", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String tid = r.get("tid"), content = r.get("content");
            if (tid == null || tid.isEmpty()) return missing("tid");
            if (content == null || content.trim().isEmpty()) return missing("content");
            JsonObject t = topicOrArticle(st, tid);
            if (t == null) return notFound("topic", tid);
            String quote = r.any("quote", "quote_pid");
            if (quote != null && !quote.equals("0") && find(st.list("replies"), "pid", quote) == null) {
                return notFound("reply", quote);
            }
            int floor = byField(st.list("replies"), "tid", tid).size() + 1;
            String pid = st.newId();
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            // a reply to a sub-reply stays on the floor of the reply it quotes
            JsonObject quoted = quote == null || quote.equals("0") ? null : find(st.list("replies"), "pid", quote);
            String ppid = quoted == null ? pid : str(reply(quoted), "ppid");
            JsonObject p = obj("pid", pid, "ppid", ppid, "tid", tid, "uid", str(u, "uid"), "content", content, "ctime", now,
                    "floor", floor, "admires", 0, "quote_pid", quote == null || quote.equals("0") ? "" : quote,
                    "imgs", images(r),
                    "user", obj("uid", str(u, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar")));
            voice(st, r, p);
            st.list("replies").add(p);
            t.addProperty("posts", t.get("posts").getAsInt() + 1);
            t.addProperty("lastpost", now);
            // post: the reply as a list, as the app's send listener reads it (ReplyToMeData)
            return ok(r, obj("pid", pid, "tid", tid, "post", Json.arr(reply(p))));
        });

        // likes, favourites, follows
        s.on(C, "topic/admire", r -> admire(st, r, true));
        s.on(C, "topic/unadmire", r -> admire(st, r, false));
        s.on(C, "post/admire_post", r -> admirePost(st, r, 1));
        s.on(C, "post/unadmire_post", r -> admirePost(st, r, -1));
        s.on(C, "favorite/add", r -> favorite(st, r, true));
        s.on(C, "favorite/del", r -> favorite(st, r, false));
        s.on(C, "favorite/myFavoriteNew", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String type = r.get("type") == null ? "1" : r.get("type");
            JsonArray items = new JsonArray();
            for (JsonObject f : list(st.list("favorites"))) {
                if (!str(u, "uid").equals(str(f, "uid")) || !type.equals(str(f, "type"))) continue;
                JsonObject o = "10".equals(type) ? find(st.list("articles"), "info_tid", str(f, "o_id"))
                        : topicOrArticle(st, str(f, "o_id"));
                if (o != null) items.add("10".equals(type) ? o : topic(st, r, o, true));
            }
            Page p = Page.of(items, r);
            return ok(r, obj("topic", p.items, "pos", p.next, "is_more", p.hasMore(), "user", users(st)));
        });
        s.on(C, "user/friend_add", r -> follow(st, r, true));
        s.on(C, "user/friend_remove", r -> follow(st, r, false));
        s.on(C, "user/friend_following", r -> follows(st, r, true));
        s.on(C, "user/friend_follower", r -> follows(st, r, false));

        // news
        // an article's page as ArticleRenderer builds it: the content file is "content(" + JSON
        // + ");" with the body under "content", the template a page whose <!--{name}--> marks the
        // app fills from the article's json and the body
        s.on("h5.app.example", "info/template.html", r -> "<html><head><title><!--{title}--></title></head>"
                + "<body><h1><!--{title}--></h1><p><!--{src_name}--></p><!--{content}--></body></html>");
        // (an article without a body of its own shows its summary)
        for (JsonObject a : list(st.list("articles"))) {
            String body = a.has("body") ? str(a, "body") : "<p>" + str(a, "content") + "</p>";
            s.on("h5.app.example", "info/" + str(a, "info_tid") + ".content",
                    r -> "content(" + Json.GSON.toJson(obj("content", body)) + ");");
        }
        s.on(C, "Headline/news_list", r -> {
            JsonArray all = byField(byField(st.list("articles"), "cate_id", "0".equals(r.get("cate_id")) ? null
                    : r.get("cate_id")), "tag_id", r.get("tag_id"));
            Page p = Page.of(all, r);
            return ok(r, obj("topic", Json.shownTimes(p.items), "pos", p.next, "is_more", p.hasMore()));
        });
        s.on(C, "information/info", r -> {
            String id = r.any("info_tid", "tid");
            if (id == null) return missing("info_tid");
            JsonObject a = find(st.list("articles"), "info_tid", id);
            if (a == null) return notFound("article", id);
            a.addProperty("pv", String.valueOf(Integer.parseInt(str(a, "pv")) + 1));
            JsonObject info = Json.copy(a);
            // the author's identity, shown beside the time under the title: the column the article runs in
            if (info.has("user")) info.getAsJsonObject("user").add("user_identity", obj("title", str(a, "src_name")));
            // the detail reads its videos as addresses (InfoItem.video), and every article has its content file and template
            if (info.has("video")) {
                JsonArray urls = new JsonArray();
                for (JsonObject v : list(info.getAsJsonArray("video"))) urls.add(str(v, "url"));
                info.add("video", urls);
            }
            if (!info.has("content_url")) {
                info.addProperty("content_url", "http://h5.app.example/info/" + id + ".content");
                info.addProperty("template", "http://h5.app.example/info/template.html");
                info.add("json", obj("title", str(a, "title"), "src_name", str(a, "src_name")));
            }
            return ok(r, obj("info", info, "features", new JsonArray()));
        });
        s.on(C, "information/get_bytid", r -> {
            JsonObject a = find(st.list("articles"), "tid", r.get("tid"));
            if (a == null) return notFound("article", r.get("tid"));
            return ok(r, obj("info_tid", str(a, "info_tid"), "tid", str(a, "tid"), "title", str(a, "title")));
        });
        s.on(C, "information/recommendStuff", r -> {
            JsonObject a = find(st.list("articles"), "info_tid", r.get("info_tid"));
            if (a == null) return notFound("article", r.get("info_tid"));
            // related readings open as flash pages: their link is the qreading one the row appends imgUrl to
            JsonArray related = new JsonArray();
            for (JsonObject o : list(filter(st.list("articles"), o -> !str(o, "info_tid").equals(str(a, "info_tid"))
                    && str(o, "cate_id").equals(str(a, "cate_id"))))) {
                JsonObject c = Json.copy(o);
                c.addProperty("src_url", "newenergycar://info/qreading?id=" + str(o, "info_tid"));
                related.add(c);
            }
            return ok(r, obj("relevant_topic", Json.shownTimes(related)));
        });
        s.on(C, "topic/getInfoByInfoTids", r -> {
            String ids = r.get("info_tids");
            if (ids == null) return missing("info_tids");
            JsonArray out = new JsonArray();
            for (String id : ids.split(",")) {
                JsonObject a = find(st.list("articles"), "info_tid", id.trim());
                if (a != null) out.add(a);
            }
            return ok(r, out);
        });

        // search: type 4 topics, 5 articles, 7 car series
        s.on(C, "Search/index", r -> {
            String kw = r.get("keyword");
            if (kw == null || kw.trim().isEmpty()) return missing("keyword");
            String k = kw.trim().toLowerCase();
            String type = r.get("type") == null ? "4" : r.get("type");
            JsonArray found;
            String title;
            if ("7".equals(type)) {
                found = new JsonArray();
                for (JsonObject se : list(st.list("series"))) {
                    if ((str(se, "name") + " " + str(se, "brand_name")).toLowerCase().contains(k)) {
                        found.add(obj("ModelId", str(se, "id"), "ModelName", str(se, "name"),
                                "ElectricMustMileageConstant", str(se, "must_mileage_constant"),
                                "WhiteCoverImage", str(se, "cover_image"), "MinNowMsrp", str(se, "min_now_msrp"),
                                "MaxNowMsrp", str(se, "max_now_msrp")));
                    }
                }
                title = "Cars";
            } else if ("5".equals(type)) {
                found = filter(st.list("articles"), a -> (str(a, "title") + " " + str(a, "content")).toLowerCase().contains(k));
                title = "Articles";
            } else {
                found = render(st, r, filter(topicsOf(st, null, null),
                        t -> (str(t, "title") + " " + str(t, "content")).toLowerCase().contains(k)), true);
                title = "Topics";
            }
            Page p = Page.of(found, r);
            JsonArray groups = new JsonArray();
            groups.add(obj("list", Json.shownTimes(p.items), "pos", p.next, "title", title));
            return ok(r, groups);
        });

        // notifications and unread counts: none yet
        s.on(C, "notify/notify_count", r -> ok(r, obj("notify", 0, "remind", 0, "vote", 0, "total", 0)));
        // the four push switches of the notify settings (PushSwitch); 1 is "off", as the app sends them
        s.on("community.app.example", "HeadlineUser/getPushSwitch", r -> {
            JsonObject set = st.object("settings");
            JsonObject out = new JsonObject();
            for (String k : PUSH_SWITCHES) out.addProperty(k, set.has(k) ? set.get(k).getAsInt() : 0);
            return ok(r, out);
        });
        s.on("community.app.example", "HeadlineUser/setPushSwitch", r -> {
            for (String k : PUSH_SWITCHES) if (r.get(k) == null) return missing(k);
            for (String k : PUSH_SWITCHES) st.object("settings").addProperty(k, Integer.parseInt(r.get(k)));
            return ok(r);
        });
        s.on(C, "common/report", r -> {
            if (r.any("tid", "pid", "uid", "id") == null) return missing("tid");
            st.list("reports").add(obj("params", Json.el(r.params)));
            return ok(r);
        });
    }

    /** the topics of a forum (all when fid is null), of a type (all when null), newest first */
    static JsonArray topicsOf(Store st, String fid, String type) {
        List<JsonObject> all = new ArrayList<>(list(byField(byField(st.list("topics"), "fid", fid), "type", type)));
        all.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")));
        return Json.toArray(all);
    }

    /**
     * the topics of the feature that feature_id names, or of the feature of the live room of that
     * id (the app's album list opens a room's album by the room's id)
     */
    static JsonObject featureTopics(Store st, Req r, boolean hot) {
        String id = r.get("feature_id");
        if (id == null || id.isEmpty()) return missing("feature_id");
        JsonObject f = find(st.list("autoshow_features"), "feature_id", id);
        if (f == null) f = find(st.list("autoshow_features"), "room_id", id);
        if (f == null) return notFound("feature", id);
        List<String> tids = new ArrayList<>();
        for (JsonObject i : list(f.getAsJsonArray("items"))) tids.add(str(i, "tid"));
        JsonArray topics = filter(topicsOf(st, null, null), t -> tids.contains(str(t, "tid")));
        return topicList(st, r, hot ? byHot(topics) : topics, false);
    }

    static JsonArray byHot(JsonArray topics) {
        List<JsonObject> all = new ArrayList<>(list(topics));
        all.sort((a, b) -> Double.compare(CarRoutes.num(b, "posts") * 3 + CarRoutes.num(b, "admires"),
                CarRoutes.num(a, "posts") * 3 + CarRoutes.num(a, "admires")));
        return Json.toArray(all);
    }

    /** ApiResponse<PagedResult>-style page: the list under topic, data and list, with pos and users */
    static JsonObject topicList(Store st, Req r, JsonArray all) {
        return topicList(st, r, all, true);
    }

    static JsonObject topicList(Store st, Req r, JsonArray all, boolean imgsAsList) {
        Page p = Page.of(all, r);
        JsonArray items = render(st, r, p.items, imgsAsList);
        return ok(r, obj("topic", items, "pos", p.next, "user", users(st)));
    }

    /** a page under data.data with data.pos (PageResponse, TopicListResponse) */
    static JsonObject topicPage(Store st, Req r, JsonArray all) {
        return topicPage(st, r, all, true);
    }

    static JsonObject topicPage(Store st, Req r, JsonArray all, boolean imgsAsList) {
        Page p = Page.of(all, r);
        return ok(r, obj("data", render(st, r, p.items, imgsAsList), "pos", p.next));
    }

    static JsonArray render(Store st, Req r, JsonArray topics, boolean imgsAsList) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(topics)) out.add(topic(st, r, t, imgsAsList));
        return out;
    }

    /**
     * a topic as the community's models read it; imgsAsList: imgs as a list of addresses (the list
     * models MainTopicModel and the app's ForumTopicModel), else as a text with the images under img
     * (the detail model ForumTopicModel)
     */
    /** a voice topic or reply: sound names the clip the app uploaded, as long as the time sent with it */
    static void voice(Store st, Req r, JsonObject o) {
        for (JsonObject up : list(st.list("uploads"))) {
            if (r.get("sound") != null && r.get("sound").endsWith(str(up, "url").replace("http:/", ""))) {
                o.add("media", obj("url", str(up, "url"), "sound_time", str(up, "time")));
            }
        }
    }

    static JsonObject topic(Store st, Req r, JsonObject t, boolean imgsAsList) {
        JsonObject o = Json.copy(t);
        JsonArray imgs = t.has("imgs") && t.get("imgs").isJsonArray() ? t.getAsJsonArray("imgs") : new JsonArray();
        JsonArray img = new JsonArray();
        List<String> urls = new ArrayList<>();
        // an atlas topic's pictures carry their captions ("img_descs", in the order of "imgs")
        JsonArray descs = t.has("img_descs") ? t.getAsJsonArray("img_descs") : new JsonArray();
        for (JsonElement e : imgs) {
            urls.add(e.getAsString());
            JsonObject i = obj("url", e.getAsString(), "thumb", e.getAsString(), "width", "800", "height", "600",
                    "tid", str(t, "tid"), "uid", str(t, "uid"));
            if (urls.size() <= descs.size()) i.add("description", descs.get(urls.size() - 1));
            img.add(i);
        }
        o.remove("img_descs");
        o.add("imgs", imgsAsList ? imgs : Json.el(String.join(",", urls)));
        o.add("img", img);
        o.addProperty("last_post_time", str(t, "lastpost"));
        o.addProperty("topic_status", 0);
        o.addProperty("favorites", String.valueOf(favoriteCount(st, str(t, "tid"))));
        JsonObject me = st.user(r);
        o.addProperty("is_admire", me != null && admired(st, str(me, "uid"), str(t, "tid")) ? 1 : 0);
        JsonObject u = userOf(st, str(t, "uid"));
        if (u != null) o.add("user", u);
        o.addProperty("good_answer", 0);
        // the @-mentions of the topic's text (uid -> nick as JSON): none unless the topic names some
        if (!o.has("at_friend")) o.addProperty("at_friend", "");
        if (t.has("vote_options")) {
            o.add("vote_options", voteOptions(st, t));
            o.add("user_vote", userVotes(st, me, str(t, "tid")));
        }
        return o;
    }

    /** a vote's (or PK's) options, each with user_count: how many voted for it */
    static JsonArray voteOptions(Store st, JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonObject op : list(t.getAsJsonArray("vote_options"))) {
            JsonObject x = Json.copy(op);
            x.addProperty("tid", str(t, "tid"));
            x.addProperty("user_count", String.valueOf(byField(byField(st.list("votes"), "tid", str(t, "tid")), "oid", str(op, "oid")).size()));
            out.add(x);
        }
        return out;
    }

    /** the signed-in user's votes on a topic (none when nobody is signed in) */
    static JsonArray userVotes(Store st, JsonObject me, String tid) {
        JsonArray out = new JsonArray();
        if (me == null) return out;
        for (JsonObject v : list(byField(st.list("votes"), "tid", tid))) {
            if (str(me, "uid").equals(str(v, "uid"))) out.add(obj("tid", tid, "uid", str(v, "uid"), "oid", str(v, "oid")));
        }
        return out;
    }

    /** a floor: a reply that quotes nothing (its sub-replies quote it) */
    static boolean isFloor(JsonObject p) {
        String q = str(p, "quote_pid");
        return q == null || q.isEmpty() || "0".equals(q);
    }

    /**
     * the floors [{ground, num, list}] of the given grounds, their sub-replies taken from all in
     * its order; each ground and then its sub-replies go to posts
     */
    static JsonArray floorsOf(List<JsonObject> grounds, JsonArray all, JsonArray posts) {
        JsonArray floorList = new JsonArray();
        for (JsonObject ground : grounds) {
            posts.add(reply(ground));
            // the floor's first two sub-replies; num counts them all (the clients show the two and
            // a "see all num" row that opens the floor's reply list)
            JsonArray subs = new JsonArray();
            int num = 0;
            for (JsonObject sub : list(all)) {
                if (!isFloor(sub) && str(ground, "pid").equals(floorOf(sub)) && ++num <= 2) {
                    posts.add(reply(sub));
                    subs.add(str(sub, "pid"));
                }
            }
            floorList.add(obj("ground", str(ground, "pid"), "num", num, "list", subs));
        }
        return floorList;
    }

    /**
     * the floor a reply belongs to: the ppid it was stored with (a reply to a sub-reply keeps the
     * sub-reply's floor), else a floor's own pid, a sub-reply's the floor it quotes
     */
    static String floorOf(JsonObject p) {
        return p.has("ppid") ? str(p, "ppid") : isFloor(p) ? str(p, "pid") : str(p, "quote_pid");
    }

    static JsonObject reply(JsonObject p) {
        JsonObject o = Json.copy(p);
        // ppid: the floor the reply belongs to, which the reply lists open "all replies of the floor" by
        if (!p.has("ppid")) o.addProperty("ppid", floorOf(p));
        // oid: its floor number too, which the news part's reply rows read ("N楼")
        o.addProperty("oid", str(p, "floor"));
        JsonArray imgs = p.has("imgs") && p.get("imgs").isJsonArray() ? p.getAsJsonArray("imgs") : new JsonArray();
        JsonArray img = new JsonArray();
        for (JsonElement e : imgs) img.add(obj("url", e.getAsString(), "thumb", e.getAsString()));
        o.remove("imgs");
        o.add("img", img);
        o.addProperty("admired", 0);
        return o;
    }

    /** uid -> UserInfo of every user, as the community's pages send them */
    static JsonObject users(Store st) {
        JsonObject map = new JsonObject();
        for (JsonObject u : list(st.list("users"))) map.add(str(u, "uid"), userOf(st, str(u, "uid")));
        return map;
    }

    /** a topic by its tid; an article is the topic of its own replies (under its tid) */
    static JsonObject topicOrArticle(Store st, String tid) {
        JsonObject t = find(st.list("topics"), "tid", tid);
        return t != null ? t : find(st.list("articles"), "tid", tid);
    }

    static JsonObject userOf(Store st, String uid) {
        JsonObject u = find(st.list("users"), "uid", uid);
        if (u == null) return null;
        return obj("uid", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "sign", str(u, "sign"),
                "sex", str(u, "sex"), "level", Json.level(u), "admin_type", "0", "auth", 0,
                "is_ban", 0, "big_player", 0, "is_following", 0);
    }

    private static JsonArray forums(Store st, Req r, JsonArray all) {
        JsonArray out = new JsonArray();
        for (JsonObject f : list(all)) out.add(forum(st, r, f));
        return out;
    }

    /** a forum as ForumModel reads it, with is_member for the signed-in user */
    private static JsonObject forum(Store st, Req r, JsonObject f) {
        JsonObject o = Json.copy(f);
        String fid = str(f, "fid");
        o.addProperty("picture", str(f, "pic"));
        o.addProperty("detail_intro", str(f, "description")); // under the name on its page and its card
        JsonArray topics = byField(st.list("topics"), "fid", fid);
        o.addProperty("topics", String.valueOf(topics.size()));
        int posts = topics.size();
        for (JsonObject t : list(topics)) posts += byField(st.list("replies"), "tid", str(t, "tid")).size();
        o.addProperty("all_posts", String.valueOf(posts)); // topics and their replies
        JsonObject u = st.user(r);
        boolean member = u != null && Json.filter(st.list("memberships"),
                m -> fid.equals(str(m, "fid")) && str(u, "uid").equals(str(m, "uid"))).size() > 0;
        int members = Integer.parseInt(str(f, "members"));
        o.addProperty("members", String.valueOf(members));
        o.addProperty("is_member", member ? 1 : 0);
        // the page its 成为大玩家 button opens
        o.addProperty("big_player_url", "http://h5.app.example/forum/" + fid + "/big_player");
        return o;
    }

    private static JsonElement membership(Store st, Req r, boolean join) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String fid = r.get("fid");
        if (fid == null || fid.isEmpty()) return missing("fid");
        JsonObject f = find(st.list("forums"), "fid", fid);
        if (f == null) return notFound("forum", fid);
        JsonArray ms = st.list("memberships");
        boolean was = false;
        for (int i = ms.size() - 1; i >= 0; i--) {
            JsonObject m = ms.get(i).getAsJsonObject();
            if (fid.equals(str(m, "fid")) && str(u, "uid").equals(str(m, "uid"))) {
                ms.remove(i);
                was = true;
            }
        }
        if (join) ms.add(obj("fid", fid, "uid", str(u, "uid")));
        int members = Integer.parseInt(str(f, "members")) + (join && !was ? 1 : !join && was ? -1 : 0);
        f.addProperty("members", String.valueOf(members));
        return ok(r);
    }

    private static boolean admired(Store st, String uid, String tid) {
        return Json.filter(st.list("admires"), a -> uid.equals(str(a, "uid")) && tid.equals(str(a, "tid"))).size() > 0;
    }

    private static JsonArray admirers(Store st, String tid) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(byField(st.list("admires"), "tid", tid))) {
            JsonObject u = userOf(st, str(a, "uid"));
            if (u != null) out.add(u);
        }
        return out;
    }

    private static JsonElement admire(Store st, Req r, boolean on) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String tid = r.get("tid");
        if (tid == null || tid.isEmpty()) return missing("tid");
        JsonObject t = topicOrArticle(st, tid);
        if (t == null) return notFound("topic", tid);
        boolean was = admired(st, str(u, "uid"), tid);
        if (on == was) return err(2, on ? "already liked" : "not liked");
        JsonArray a = st.list("admires");
        if (on) {
            a.add(obj("uid", str(u, "uid"), "tid", tid));
        } else {
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject x = a.get(i).getAsJsonObject();
                if (tid.equals(str(x, "tid")) && str(u, "uid").equals(str(x, "uid"))) a.remove(i);
            }
        }
        t.addProperty("admires", t.get("admires").getAsInt() + (on ? 1 : -1));
        return ok(r);
    }

    private static JsonElement admirePost(Store st, Req r, int delta) {
        if (st.user(r) == null) return needLogin();
        String pid = r.get("pid");
        if (pid == null || pid.isEmpty()) return missing("pid");
        JsonObject p = find(st.list("replies"), "pid", pid);
        if (p == null) return notFound("reply", pid);
        p.addProperty("admires", Math.max(0, p.get("admires").getAsInt() + delta));
        return ok(r);
    }

    private static int favoriteCount(Store st, String tid) {
        return Json.filter(st.list("favorites"), f -> tid.equals(str(f, "o_id")) && "1".equals(str(f, "type"))).size();
    }

    private static JsonElement favorite(Store st, Req r, boolean add) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String id = r.get("o_id");
        if (id == null || id.isEmpty()) return missing("o_id");
        String type = r.get("type") == null ? "1" : r.get("type");
        boolean article = "10".equals(type);
        if ((article ? find(st.list("articles"), "info_tid", id) : topicOrArticle(st, id)) == null) {
            return notFound(article ? "article" : "topic", id);
        }
        JsonArray favs = st.list("favorites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (id.equals(str(f, "o_id")) && type.equals(str(f, "type")) && str(u, "uid").equals(str(f, "uid"))) favs.remove(i);
        }
        if (add) favs.add(obj("uid", str(u, "uid"), "o_id", id, "type", type));
        return ok(r);
    }

    private static JsonElement follow(Store st, Req r, boolean add) {
        JsonObject u = st.user(r);
        if (u == null) return needLogin();
        String f = r.get("f_uid");
        if (f == null || f.isEmpty()) return missing("f_uid");
        if (find(st.list("users"), "uid", f) == null) return notFound("user", f);
        JsonArray fs = st.list("follows");
        for (int i = fs.size() - 1; i >= 0; i--) {
            JsonObject x = fs.get(i).getAsJsonObject();
            if (f.equals(str(x, "to")) && str(u, "uid").equals(str(x, "from"))) fs.remove(i);
        }
        if (add) fs.add(obj("from", str(u, "uid"), "to", f));
        return ok(r);
    }

    private static final String[] PUSH_SWITCHES = {"m_switch", "mp_switch", "msg_switch", "tag_switch"};

    private static JsonElement follows(Store st, Req r, boolean following) {
        String uid = r.get("uid");
        if (uid == null || uid.isEmpty()) {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            uid = str(u, "uid");
        }
        String me = uid;
        JsonObject viewer = st.user(r);
        JsonArray out = new JsonArray();
        for (JsonObject x : list(st.list("follows"))) {
            if (me.equals(str(x, following ? "from" : "to"))) {
                JsonObject u = userOf(st, str(x, following ? "to" : "from"));
                if (u == null) continue;
                // whether the signed-in user follows this one (the list's follow / unfollow badge)
                boolean f = false;
                for (JsonObject y : list(st.list("follows"))) {
                    f |= viewer != null && str(viewer, "uid").equals(str(y, "from")) && str(u, "uid").equals(str(y, "to"));
                }
                u.addProperty("is_following", f ? 1 : 0);
                out.add(u);
            }
        }
        Page p = Page.of(out, r);
        return ok(r, obj("user", p.items, "list", p.items, "pos", p.next));
    }

    /** the img[0], img[1] ... fields of a post */
    /** the composer's tags (JSON [{id, name}]) as a topic carries them: [{id, name, link}] */
    private static JsonArray tagsOf(String json) {
        JsonArray out = new JsonArray();
        if (json == null || json.isEmpty()) return out;
        for (JsonObject tag : list(com.google.gson.JsonParser.parseString(json).getAsJsonArray())) {
            out.add(obj("id", str(tag, "id"), "name", str(tag, "name"), "link", ""));
        }
        return out;
    }

    private static JsonArray images(Req r) {
        JsonArray a = new JsonArray();
        for (int i = 0; r.get("img[" + i + "]") != null; i++) a.add(r.get("img[" + i + "]"));
        return a;
    }
}
