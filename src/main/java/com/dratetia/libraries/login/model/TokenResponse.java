/*
 * Holds a token reply: BaseResponse supplies the shared reply fields and TokenInfo carries an
 * access token, a refresh token and an expiry.
 */
package com.dratetia.libraries.login.model;

public class TokenResponse extends BaseResponse {
    private TokenInfo data;

    public TokenInfo getData() {
        return data;
    }

    public void setData(TokenInfo data) {
        this.data = data;
    }

    public static class TokenInfo {
        private String ac_token;
        /**
         * A primitive long, so an absent expiry reads as 0.
         */
        private long expire;
        private String rf_token;

        public String getAc_token() {
            return ac_token;
        }

        public long getExpire() {
            return expire;
        }

        public String getRf_token() {
            return rf_token;
        }

        public void setAc_token(String ac_token) {
            this.ac_token = ac_token;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setRf_token(String rf_token) {
            this.rf_token = rf_token;
        }
    }
}
