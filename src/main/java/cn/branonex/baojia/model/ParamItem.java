/*
 * Holds one parameter as a name, an int type and a string value, with plain getters and setters on
 * capitalised fields.
 */
package cn.branonex.baojia.model;

public class ParamItem {
    private String Name;
    private int Type;
    private String Value;


    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setValue(String value) {
        Value = value;
    }
}
