package cn.branonex.baojia.event;

import cn.branonex.baojia.filter.SearchParams;

/**
 * Posted on the EventBus by the series intro page (14100 cover rect, 14200 cover tap, 14300 first
 * car id). It is a SearchParams, whose fields the series page and its picture page read: the type
 * goes to page, the extra to keyword, the car id to cityId, the location to carIds, the width to
 * sortType and the height to pageSize.
 */
public class AdvertisementRequest extends SearchParams {
    public void setType(int type) { this.page = type; }
    public void setCarId(String carId) { this.cityId = carId; }
    public void setExtra(String extra) { this.keyword = extra; }
    public void setLocation(int[] location) { this.carIds = location; }
    public void setWidth(int width) { this.sortType = width; }
    public void setHeight(int height) { this.pageSize = height; }
}
