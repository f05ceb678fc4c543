/*
 * Holds a paged user list response: a data block with a paging cursor, a total and the list of
 * users, all set through plain accessors.
 */
package cn.branonex.newenergycar.model.userlist;

import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.BaseResponse;

import java.util.List;

/**
 * 用户列表响应model类
 */

public class UserListModel extends BaseResponse {

    private UserListData data;

    public UserListData getData() {
        return data;
    }

    public void setData(UserListData data) {
        this.data = data;
    }

    public static class UserListData {

        /**
         * The paging cursor is kept as a string, and total is also text rather than a number, so
         * callers must parse it themselves.
         */
        private String pos;
        private String total;
        private List<UserInfo> user;

        public String getPos() {
            return pos;
        }

        public String getTotal() {
            return total;
        }

        public List<UserInfo> getUser() {
            return user;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUser(List<UserInfo> user) {
            this.user = user;
        }
    }

}
