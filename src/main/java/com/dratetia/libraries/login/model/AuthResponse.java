/*
 * Holds a parsed authentication reply: a numeric code, a message and a nested AuthData with access
 * and refresh tokens, a ticket, a captcha URL, an expiry, a new-user flag and a security level.
 * The accessors keep the snake_case field names as they stand. msg has a getter but no setter, so
 * it is filled only by reflection and is otherwise null.
 */
package com.dratetia.libraries.login.model;

public class AuthResponse {
    private int code;
    private AuthData data;
    private String msg;

    public int getCode() {
        return code;
    }

    public AuthData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AuthData data) {
        this.data = data;
    }

    public static class AuthData {
        private String ac_token;
        private String api_ticket;
        private String captcha_url;
        /**
         * A primitive long, so an absent expiry reads as 0 rather than null, unlike the boxed Long
         * in LoginResponse.LoginData.
         */
        private long expire;
        private boolean new_user;
        private String rf_token;
        /**
         * A primitive int, so an absent level reads as 0.
         */
        private int secure_level;

        public String getAc_token() {
            return ac_token;
        }

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public long getExpire() {
            return expire;
        }

        public String getRf_token() {
            return rf_token;
        }

        public int getSecure_level() {
            return secure_level;
        }

        public boolean isNew_user() {
            return new_user;
        }

        public void setAc_token(String ac_token) {
            this.ac_token = ac_token;
        }

        public void setApi_ticket(String api_ticket) {
            this.api_ticket = api_ticket;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setNew_user(boolean new_user) {
            this.new_user = new_user;
        }

        public void setRf_token(String rf_token) {
            this.rf_token = rf_token;
        }

        public void setSecure_level(int secure_level) {
            this.secure_level = secure_level;
        }
    }
}
