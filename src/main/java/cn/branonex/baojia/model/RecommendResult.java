/*
 * Holds recommended cars: a pos string, an int if_all and a list of items held in a non-static
 * inner class.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class RecommendResult {
  public String   pos;
  public int if_all;
  public List<RecommendItem> list;

  public class RecommendItem {
    public String full_name;
    public String brand;
    public String serial_id;
    public String win_rate;
    public String price_range;
    public String DrateTiaImage;
    public String title;
  }
}
