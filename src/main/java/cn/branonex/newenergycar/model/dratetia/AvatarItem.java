package cn.branonex.newenergycar.model.dratetia;

import java.util.List;

/**
 * 一组默认头像：标题、图片域名与各图片路径
 */
public class AvatarItem {

    private String title;

    private String domain;

    private List<String> list;

    public String getTitle() {
        return title;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getList() {
        return list;
    }
}
