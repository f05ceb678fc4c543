/*
 * Extends CarInfo with a list of CarParamsDetailModel entries, so one car's info and its parameter
 * details travel together.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.CarInfo;

import java.util.List;

public class CarParamsWrapper extends CarInfo {
    private List<CarParamsDetailModel> params;

    public List<CarParamsDetailModel> getParams() {
        return params;
    }

    public void setParams(List<CarParamsDetailModel> params) {
        this.params = params;
    }
}
