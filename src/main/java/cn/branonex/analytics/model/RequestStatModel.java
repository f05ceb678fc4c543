package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;

/**
 * One stored network-request statistic (a row of the "requetStat" table) as it is uploaded.
 */
public class RequestStatModel {

    /** Row id; not uploaded. */
    public long dbId;

    @Expose
    public HttpEntity http;

    @Expose
    public ClientInfoEntity client_info;

    /** The request. */
    public static class HttpEntity {
        @Expose public Long request_time;
        @Expose public String method;
        @Expose public Long post_length;
        @Expose public Long time;
        @Expose public String url;
        @Expose public Integer code;
        @Expose public Long body_length;
    }

    /** The network it went over. */
    public static class ClientInfoEntity {
        @Expose public String network_type;
        @Expose public String network_sub_type;
        @Expose public String network_city_code;
        @Expose public String network_dns_ip;
        @Expose public String network_name;
    }
}
