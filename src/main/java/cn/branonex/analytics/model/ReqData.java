package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The body of an analytics upload: the device's common values and the records.
 */
public class ReqData {

    /** Common values (device, session, app). */
    @Expose @SerializedName("c")
    public Map<String, Object> c;

    /** The records. */
    @Expose @SerializedName("d")
    public List<LogModel> d;
}
