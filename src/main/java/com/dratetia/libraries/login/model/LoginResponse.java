/*
 * Holds a login reply; BaseResponse supplies the shared reply fields, and this class adds
 * LoginData, which carries tokens, a ticket, a captcha URL, an expiry, a uid and an oauth_pwd
 * value. Unlike the other models here, data is public and can be read or replaced without its
 * accessors.
 */
package com.dratetia.libraries.login.model;

public class LoginResponse extends BaseResponse {
    public LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData {
        private String ac_token;
        private String api_ticket;
        private String captcha_url;
        /**
         * A boxed Long, so an absent expiry stays null; assigning getExpire() to a primitive long
         * unboxes it and throws NullPointerException, so check for null first.
         */
        private Long expire;
        private String oauth_pwd;
        private String rf_token;
        private String uid;

        public String getAc_token() {
            return ac_token;
        }

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public Long getExpire() {
            return expire;
        }

        public String getOauth_pwd() {
            return oauth_pwd;
        }

        public String getRf_token() {
            return rf_token;
        }

        public String getUid() {
            return uid;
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

        public void setExpire(Long expire) {
            this.expire = expire;
        }

        public void setOauth_pwd(String oauth_pwd) {
            this.oauth_pwd = oauth_pwd;
        }

        public void setRf_token(String rf_token) {
            this.rf_token = rf_token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
