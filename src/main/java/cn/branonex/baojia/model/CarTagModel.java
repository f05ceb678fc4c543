package cn.branonex.baojia.model;

/** A car-pick tag: its id for the query, the title on the tab and the description shown under it. */
public class CarTagModel {
    public String id;
    public String title;
    public String description;
}
