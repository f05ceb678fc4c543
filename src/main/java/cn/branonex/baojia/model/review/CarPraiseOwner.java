/*
 * One owner's review: car name, avatar, nickname, per-item rate_list and comment text. create_time
 * is stored as a string and parsed when read.
 */
package cn.branonex.baojia.model.review;

import java.util.List;

public class CarPraiseOwner {

    public String uid;
    public String car_full_name;
    public String avatar;
    public String nick;
    public String car_brand_logo;


    public List<CarPraiseCategory> rate_list;

    /**
     * 用户对车的评论
     */
    public String rate_comment;

    public long getCreate_time() {
        // Null or non-numeric text makes parseLong throw; the catch swallows it, so 0 is returned.
        try {
            return Long.parseLong(create_time);
        } catch (Exception e) {
            // 无法解析时返回0
        }
        return 0;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;
}
