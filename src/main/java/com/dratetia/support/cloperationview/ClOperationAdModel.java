package com.dratetia.support.cloperationview;

/**
 * Answer of entranceIcon/geticon: the operation slot's current picture and where a tap leads.
 */
public class ClOperationAdModel {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /** Picture url; its name may carry the size as "width_height.". */
        private String url;
        /** Web page opened through the click handler. */
        private String link;
        /** "2" is a pop-up (OperationDialog); other types are shown in place. */
        private String type;
        /** Opened directly when set, before link. */
        public String deeplink;
        /** Caption shown under the pop-up's picture. */
        public String promotionNameText;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }
    }
}
