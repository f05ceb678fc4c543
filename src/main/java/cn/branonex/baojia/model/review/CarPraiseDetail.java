/*
 * One named score item with detail text; score starts at -1 until assigned.
 */
package cn.branonex.baojia.model.review;

public class CarPraiseDetail {

    public String detail;

    public String name;

    public String item_id;

    public float score = -1;

}
