package cn.branonex.baojia.event;

/**
 * Posted on the EventBus by the series pages when an ad slot wants filling: the slot type, and
 * where it applies (car id, location, size, extra). The app's ad part answers it.
 */
public class AdvertisementRequest {
    private int type;
    private String carId;
    private String extra;
    private Object location;
    private int width;
    private int height;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCarId() { return carId; }
    public void setCarId(String carId) { this.carId = carId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public Object getLocation() { return location; }
    public void setLocation(Object location) { this.location = location; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
