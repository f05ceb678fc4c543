package cn.branonex.newenergycar.model.notify;

import java.util.List;
import java.util.Map;

import cn.branonex.newenergycar.model.UserInfo;

/**
 * 一页用户消息，附带发送者资料与下一页位置
 */
public class NotifyPage {

    private List<NotifyDetail> notifies;

    private Map<String, UserInfo> users;

    private String pos;

    public List<NotifyDetail> getNotifies() {
        return notifies;
    }

    public Map<String, UserInfo> getUsers() {
        return users;
    }

    public String getPos() {
        return pos;
    }
}
