/*
 * Holds one page of car pictures together with the total count.
 */
package cn.branonex.baojia.filter;

import cn.branonex.baojia.model.CarPicModel;

import java.util.List;

public class CarPicPage {
    public int total;
    public List<CarPicModel> pics;
}
