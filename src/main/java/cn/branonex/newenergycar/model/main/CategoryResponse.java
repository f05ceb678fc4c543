/*
 * Wraps the brand list response: a code, a message and a data block with the brand list and a
 * server update time. Gson or callers fill it through the plain setters.
 */
package cn.branonex.newenergycar.model.main;

import java.util.List;

public class CategoryResponse {
    private int code;
    private String msg;
    private CategoryData data;

    public int getCode() {
        return code;
    }

    public CategoryData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CategoryData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class CategoryData {

        private List<CarCategory> list;

        /**
         * A long, so a millisecond or second timestamp fits without overflow. The unit is not
         * fixed by this class.
         */
        private long server_updatetime;

        public List<CarCategory> getList() {
            return list;
        }

        public long getServer_updatetime() {
            return server_updatetime;
        }

        public void setList(List<CarCategory> list) {
            this.list = list;
        }

        public void setServer_updatetime(long server_updatetime) {
            this.server_updatetime = server_updatetime;
        }
    }
}
