/*
 * Small dealer reference of id, name and city id strings, built either from a DealerCarInfo or
 * from three given strings.
 */
package cn.branonex.baojia.model;

/** 车型对应的经销商 */
public class DealerRef {
    public String delear_id;
    public String delear_name;
    public String delear_city_id;

    public DealerRef(DealerCarInfo info) {
        // A null source leaves all three fields null.
        if (info == null) return;
        // Concatenating with an empty string turns the numbers into decimal text, e.g. DealerID
        // 1024 gives "1024".
        delear_id = "" + info.getDealerID();
        delear_name = "" + info.getDealerName();
        delear_city_id = "" + info.getCityID();
    }

    public DealerRef(String delear_id, String delear_name, String delear_city_id) {
        this.delear_id = delear_id;
        this.delear_name = delear_name;
        this.delear_city_id = delear_city_id;
    }
}
