/*
 * Holds a captcha reply: a code, a message and CaptchaData with a ticket, a captcha URL and an
 * interval. msg and api_ticket have getters but no setters, so outside reflection they stay null.
 */
package com.dratetia.libraries.login.model;

public class CaptchaResponse {
    private int code;
    private CaptchaData data;
    private String msg;

    public int getCode() {
        return code;
    }

    public CaptchaData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CaptchaData data) {
        this.data = data;
    }

    public static class CaptchaData {
        private String api_ticket;
        private String captcha_url;
        /**
         * A primitive int, so an absent interval reads as 0.
         */
        private int get_captcha_interval;

        public String getApi_ticket() {
            return api_ticket;
        }

        public String getCaptcha_url() {
            return captcha_url;
        }

        public int getGet_captcha_interval() {
            return get_captcha_interval;
        }

        public void setCaptcha_url(String captcha_url) {
            this.captcha_url = captcha_url;
        }

        public void setGet_captcha_interval(int get_captcha_interval) {
            this.get_captcha_interval = get_captcha_interval;
        }
    }
}
