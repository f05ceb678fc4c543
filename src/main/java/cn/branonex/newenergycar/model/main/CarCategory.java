/*
 * Describes a car brand with its id, name, code, logo, picture and guide price, and nested
 * sub-brands in sub. It is Serializable so a whole brand tree can be written as one object graph.
 * parentCategoryName is held with the other fields and set through its own setter.
 */
package cn.branonex.newenergycar.model.main;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:车辆品牌信息
 *
 */

public class CarCategory implements Serializable {
    /**
     * A fixed version id keeps Java serialization from failing when the class changes but this
     * value stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String category_id;

    private String category_name;

    private String code;

    private String logo;

    private String pic2;

    private String price_guide;

    /**
     * Nested brands of the same type. Serializing the parent also serializes every brand in this
     * list.
     */
    private List<CarCategory> sub;

    // 父品牌名称
    private String parentCategoryName;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCode() {
        return code;
    }

    public String getLogo() {
        return logo;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPrice_guide() {
        return price_guide;
    }

    public List<CarCategory> getSub() {
        return sub;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;

    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPrice_guide(String price_guide) {
        this.price_guide = price_guide;
    }

    public void setSub(List<CarCategory> sub) {
        this.sub = sub;
    }
}
