package cn.branonex.newenergycar.model.auth;

/**
 * 第三方网页授权：申请方的名称、图标与所申请的权限，授权后的令牌
 */
public class AuthInfo {

    public String name;

    public String logo;

    public String[] tips;

    public String access_token;

    public String unionUID;

    public String expires;
}
