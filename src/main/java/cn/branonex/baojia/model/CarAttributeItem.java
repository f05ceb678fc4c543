/*
 * Plain data holder for one attribute entry of a car, carrying name, type, value, order and colour
 * identifiers as strings with no conversion or validation.
 */
package cn.branonex.baojia.model;

public class CarAttributeItem {
    /**
     * All five values are strings, the id and order ones included, so any numeric use needs
     * parsing by the caller.
     */
    private String ColorId;
    private String Name;
    private String OrderId;
    private String Type;
    private String Value;

    public String getColorId() {
        return this.ColorId;
    }

    public String getName() {
        return this.Name;
    }

    public String getOrderId() {
        return this.OrderId;
    }

    public String getType() {
        return this.Type;
    }

    public String getValue() {
        return this.Value;
    }

    public void setColorId(String colorId) {
        this.ColorId = colorId;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOrderId(String orderId) {
        this.OrderId = orderId;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
