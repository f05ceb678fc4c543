package cn.branonex.analytics.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored analytics record (a row of the "log" table) as it is uploaded.
 */
public class LogModel {

    /** Row id; not uploaded. */
    public long id;

    @Expose @SerializedName("ctime")
    public long createTime;
    @Expose @SerializedName("os")
    public String osVersion;
    @Expose @SerializedName("av")
    public String appVersion;
    @Expose @SerializedName("ch")
    public String appChannel;
    @Expose @SerializedName("net")
    public String netWork;
    @Expose @SerializedName("netd")
    public String netd;
    @Expose @SerializedName("guid")
    public String guid;
    @Expose @SerializedName("uid")
    public long uid;
    @Expose @SerializedName("new")
    public int newInstall;
    @Expose @SerializedName("newv")
    public int newv;
    @Expose @SerializedName("cold")
    public int cold;
    @Expose @SerializedName("login")
    public int login;
    @Expose @SerializedName("sdkv")
    public String sdkVersion;
    @Expose @SerializedName("e")
    public String eventName;
    /** The event's parameters. */
    @Expose @SerializedName("p")
    public JsonElement p;

    /** The parameters as stored. */
    public String pjson;
    public int uploadStatus;
    public int uploadCount;
}
