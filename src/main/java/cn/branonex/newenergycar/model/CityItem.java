/*
 * A city node with an id, a name and a list of child items, which forms a tree.
 */
package cn.branonex.newenergycar.model;

import java.util.List;

public interface CityItem {

    String cityId();

    String cityName();

    List<CityItem> subList();
}
