/*
 * One review entry whose purchase, distance, consumption and score values are all kept as strings,
 * with score_detail listing per-item scores as CarPraiseDetail.
 */
package cn.branonex.baojia.model.review;

import java.util.List;

public class CarPraiseThirdParty {
    public String car_id;
    public String avatar;
    public String car_full_name;
    public String create_time;
    public String car_oil_consume;
    public String car_purchase_city;
    public String car_purchase_price;
    public String car_drive_distance;
    public String advantage;
    public String disadvantage;
    public String nick_name;
    public String car_purchase_date;
    public String score;

    public List<CarPraiseDetail> score_detail;
    public String item_id;
}
