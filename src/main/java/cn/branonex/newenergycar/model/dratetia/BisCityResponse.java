/*
 * Response body for a city list: BaseResponse fields plus a nested data object holding the BisCity
 * list and a server update time.
 */
package cn.branonex.newenergycar.model.dratetia;

import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.main.BisCity;

import java.util.List;

public class BisCityResponse extends BaseResponse {

    private BisCityData data;

    public static class BisCityData {

        private List<BisCity> list;
        /**
         * Kept as a long exactly as received; no unit conversion or comparison is done here.
         */
        private long server_updatetime;

        public List<BisCity> getList() {
            return list;
        }

        public long getServer_updatetime() {
            return server_updatetime;
        }

        public void setList(List<BisCity> list) {
            this.list = list;
        }

        public void setServer_updatetime(long server_updatetime) {
            this.server_updatetime = server_updatetime;
        }
    }

    public BisCityData getData() {
        return data;
    }

    public void setData(BisCityData data) {
        this.data = data;
    }

}
