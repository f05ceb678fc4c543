package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Json.err;
import static stubserver.Json.missing;
import static stubserver.Json.needLogin;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.Json.str;

/**
 * Sign-in and the user's profile. The passport hosts are a plain stand-in: any phone number of
 * eleven digits that comes with a code (or a password) is signed in, as the user of that number
 * (made on its first sign-in). One-tap sign-in through the carrier SDK is not available.
 */
final class AccountRoutes {
    static final String PASSPORT = "passport.service.example,passport.app.example";
    static final String COMMUNITY = CommunityHosts.ALL;

    private AccountRoutes() {
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PASSPORT, "api_v2/get_sms_captcha", r -> {
            String phone = r.get("phone");
            if (phone == null || phone.isEmpty()) return missing("phone");
            if (!validPhone(phone)) return err(1001, "invalid phone number");
            st.object("captchas").addProperty(phone, "1234");
            return ok(r, obj("api_ticket", "ticket-" + phone, "captcha_url", "", "get_captcha_interval", 60));
        });
        s.on(PASSPORT, "api/is_valid_phone", r -> validPhone(r.get("phone")) ? ok(r, obj("uid", "", "ac_token", ""))
                : err(1001, "invalid phone number"));
        s.on(PASSPORT, "api_v2/login_with_captcha", r -> {
            String phone = r.get("phone"), code = r.get("captcha");
            if (phone == null || phone.isEmpty()) return missing("phone");
            if (code == null || code.isEmpty()) return missing("captcha");
            if (!validPhone(phone)) return err(1001, "invalid phone number");
            boolean isNew = st.userByPhone(phone) == null;
            String token = st.signIn(phone);
            r.answerHeaders.put("Set-Cookie", "dratetia_auth=" + token + "; Path=/");
            return ok(r, obj("ac_token", token, "rf_token", "rf" + token, "api_ticket", "", "captcha_url", "",
                    "expire", 30L * 24 * 3600, "new_user", isNew, "secure_level", 1,
                    "uid", str(st.userByPhone(phone), "uid")));
        });
        StubServer.Handler withPassword = r -> {
            String phone = r.get("phone"), pwd = r.get("password");
            if (phone == null || phone.isEmpty()) return missing("phone");
            if (pwd == null || pwd.isEmpty()) return r.get("captcha") == null ? missing("password") : missing("captcha");
            if (!validPhone(phone)) return err(1001, "invalid phone number");
            String token = st.signIn(phone);
            r.answerHeaders.put("Set-Cookie", "dratetia_auth=" + token + "; Path=/");
            return ok(r, obj("ac_token", token, "rf_token", "rf" + token, "api_ticket", "", "captcha_url", "",
                    "expire", 30L * 24 * 3600, "oauth_pwd", "", "uid", str(st.userByPhone(phone), "uid")));
        };
        s.on(PASSPORT, "api_v2/login", withPassword);
        s.on(PASSPORT, "api_v2/reset_password", withPassword);
        s.on(PASSPORT, "api_v2/login_with_mobile", r -> err(4001, "one-tap sign-in is not available"));
        s.on(PASSPORT, "api_v2/tyrz_info", r -> err(4001, "one-tap sign-in is not available"));
        s.on(PASSPORT, "api_v2/refresh_auth_cookie", r -> st.user(r) == null ? needLogin() : ok(r));
        s.on(PASSPORT, "api_v2/logout", r -> {
            String token = r.any("ac_token", "token");
            if (token != null) st.sessions.remove(token);
            r.answerHeaders.put("Set-Cookie", "dratetia_auth=deleted; Path=/");
            return ok(r);
        });

        // the signed-in user, on the community hosts
        s.on(COMMUNITY, "user/logininfo", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            return ok(r, userInfo(st, u));
        });
        s.on(COMMUNITY, "user/save_info", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            for (String f : new String[]{"nick", "avatar", "sign", "sex", "birthday", "city_code", "cityid", "cartype"}) {
                if (r.get(f) != null) u.addProperty(f, r.get(f));
            }
            // the profile sends an uploaded avatar's bare name: the account keeps it on the picture host
            String avatar = r.get("avatar");
            if (avatar != null && !avatar.startsWith("http")) u.addProperty("avatar", "http://picture.example/" + avatar);
            // the app's edit screen sends the signature as "signature"
            if (r.get("signature") != null) u.addProperty("sign", r.get("signature"));
            return ok(r);
        });
        s.on(COMMUNITY, "user/updateNick", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            String nick = r.get("nick");
            if (nick == null || nick.trim().isEmpty()) return missing("nick");
            u.addProperty("nick", nick.trim());
            return ok(r);
        });
        s.on(COMMUNITY, "user/bind_phone", r -> {
            JsonObject u = st.user(r);
            if (u == null) return needLogin();
            if (!validPhone(r.get("phone"))) return err(1001, "invalid phone number");
            if (r.get("captcha") == null || r.get("captcha").isEmpty()) return missing("captcha");
            u.addProperty("phone", r.get("phone"));
            // the bind's caller reads the account's security level, as the sign-in answers it
            JsonObject bound = userInfo(st, u);
            bound.addProperty("secure_level", 1);
            return ok(r, bound);
        });
        // third-party sign-in goes through SDKs that are stand-ins here
        for (String p : new String[]{"oauth/sina", "oauth/weixin", "oauth/tencent", "oauth/bind_weixin",
                "oauth/get_wechat_bind"}) {
            s.on(COMMUNITY, p, r -> err(4002, "third-party sign-in is not available"));
        }
        // WeChat binding and signing in to other apps with this account go through SDKs that are
        // stand-ins here too
        for (String p : new String[]{"api_v2/weixin/user_info", "api_v2/weixin/bind", "api_v2/open/union_uid",
                "api_v2/open/authorize", "api_v2/open/access_token"}) {
            s.on(PASSPORT, p, r -> err(4002, "third-party sign-in is not available"));
        }
    }

    /** a user in the shape of the app's UserInfo; car_name: the series the user's cartype names */
    static JsonObject userInfo(Store st, JsonObject u) {
        String uid = str(u, "uid");
        JsonObject car = Json.find(st.list("series"), "id", str(u, "cartype"));
        // a city picked in the app is kept as its id; the data set's users name theirs by city_code
        JsonObject city = u.has("cityid") ? Json.find(st.list("cities"), "id", str(u, "cityid"))
                : Json.find(st.list("cities"), "city_code", str(u, "city_code"));
        int topics = Json.filter(st.list("topics"), t -> uid.equals(str(t, "uid"))).size();
        int posts = Json.filter(st.list("replies"), t -> uid.equals(str(t, "uid"))).size();
        return obj("uid", uid, "id", uid, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "sign", str(u, "sign"),
                "sex", str(u, "sex"), "phone", str(u, "phone"), "level", Json.level(u),
                "topics", String.valueOf(topics), "posts", String.valueOf(posts), "admires", "0", "favorites", "0",
                "forums", "0", "exp", "0", "gold", "0", "is_manager", 0, "admin_type", "0", "ctime", "1590000000",
                "cartype", str(u, "cartype"), "car_name", car == null ? null : str(car, "name"), "city_code", str(u, "city_code"),
                "cityid", city == null ? str(u, "cityid") : str(city, "id"), "city_name", city == null ? null : str(city, "name"));
    }
}
