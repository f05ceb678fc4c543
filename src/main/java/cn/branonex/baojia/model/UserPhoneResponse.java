/*
 * Response wrapper whose data carries a single mobile string.
 */
package cn.branonex.baojia.model;

public class UserPhoneResponse extends BaseResponse {
    public UserPhone data;

    public static class UserPhone {
        public String mobile;
    }
}
