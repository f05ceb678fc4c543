package cn.branonex.baojia.model.config;

/** One parameter value of a car; activity_url is set when a promotion goes with the value. */
public class CarParamsDetailModel {
    private String param_id;
    private String param_val;
    private String activity_url;
    private String activity_text;

    public String getParam_id() {
        return param_id;
    }

    public String getParam_val() {
        return param_val;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getActivity_text() {
        return activity_text;
    }
}
