/*
 * Wraps a paged list of ask records: BaseResponse supplies the status fields, data holds an
 * AskListData, and that holds a list of AskItem entries and a total count. All fields are private
 * behind getters and setters, and none has a default, so data and list stay null until set.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class AskResponse extends BaseResponse {

    private AskListData data;

    public AskListData getData() {
        return data;
    }

    public void setData(AskListData data) {
        this.data = data;
    }

    public static class AskListData {

        private List<AskItem> list;
        /**
         * A long, read separately from the list, so it can differ from the number of items in
         * list.
         */
        private long total_num;

        public List<AskItem> getList() {
            return list;
        }

        public long getTotal_num() {
            return total_num;
        }

        public void setList(List<AskItem> list) {
            this.list = list;
        }

        public void setTotal_num(long total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * One record in AskListData's list; every field is a String, id included.
     */
    public static class AskItem {

        private String id;
        /**
         * Both times are kept as raw text, and nothing here parses them.
         */
        private String ask_time;
        private String ctime;
        /**
         * Held as a string, so leading zeros and separators survive.
         */
        private String phone;
        private String uname;

        public String getAsk_time() {
            return ask_time;
        }

        public String getCtime() {
            return ctime;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getUname() {
            return uname;
        }

        public void setAsk_time(String ask_time) {
            this.ask_time = ask_time;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
