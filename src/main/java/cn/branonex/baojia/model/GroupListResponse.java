/*
 * Response whose payload is a list of groups, each holding an id, a name and a list of
 * SerialSummary entries.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class GroupListResponse extends BaseResponse {
    public static class CarGroup {
        public String GroupId;
        public List<SerialSummary> GroupList;
        public String GroupName;
    }

    private List<CarGroup> data;

    public List<CarGroup> getData() {
        return this.data;
    }

    public void setData(List<CarGroup> data) {
        this.data = data;
    }
}
