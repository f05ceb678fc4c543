package cn.branonex.newenergycar.model.notify;

/**
 * 系统通知：发送者、内容、时间、可选图片与跳转地址
 */
public class Notify {

    public String admin_name;

    public String admin_avatar;

    public String content;

    /** Seconds since the epoch as the server sends it; the list replaces it with its timeAgo text. */
    public String created;

    public String pic;

    public int width;

    public int height;

    public int type;

    public String jump_url;

    public String getAdmin_name() {
        return admin_name;
    }

    public String getAdmin_avatar() {
        return admin_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getPic() {
        return pic;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getJump_url() {
        return jump_url;
    }
}
