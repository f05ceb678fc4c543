package cn.branonex.newenergycar.model.notify;

/**
 * 用户消息：发送者 id、内容、时间与跳转地址
 */
public class NotifyDetail {

    public String admin_id;

    public String content;

    public String created;

    public String jump_url;
}
