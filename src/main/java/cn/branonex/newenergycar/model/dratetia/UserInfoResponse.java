package cn.branonex.newenergycar.model.dratetia;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.UserInfo;

/**
 * 当前登录用户资料的应答
 */
public class UserInfoResponse extends BaseResponse {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
