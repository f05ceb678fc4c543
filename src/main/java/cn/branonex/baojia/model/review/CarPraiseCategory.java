/*
 * One rated item with good and bad counts. isGood turns the counts into one of the four point
 * constants, and getAllCount gives their total as display text.
 */
package cn.branonex.baojia.model.review;

public class CarPraiseCategory {

    /**
     * 好口碑
     */
    public static final int GOOD_POINT = 1;
    /**
     * 普通口碑
     */
    public static final int SAME_POINT = 2;
    /**
     * 差口碑
     */
    public static final int BAD_POINT = -1;
    /**
     * 没有评分
     */
    public static final int NO_POINT = 0;


    /**
     * 这项的名字
     */
    public String name;
    /**
     * 好评数
     */
    public int good_num;
    /**
     * 差评数
     */
    public int bad_num;
    public String rate;

    public int isGood() {
        // Examples: 5 good and 2 bad gives GOOD_POINT; 3 and 3 gives SAME_POINT; 0 and 0 gives
        // NO_POINT.
        if (good_num > bad_num) {
            return GOOD_POINT;
        } else if (good_num < bad_num) {
            return BAD_POINT;
        } else {
            if (good_num == 0) {
                return NO_POINT;
            }
            return SAME_POINT;
        }
    }

    /**
     * 获取此项总点赞数，超过99时显示"99+"
     */
    public String getAllCount() {
        // Example: 60 plus 40 is 100, so the result is "99+"; 50 plus 49 gives "99".
        int total = good_num + bad_num;
        if (total > 99) {
            return "99+";
        } else {
            return String.valueOf(total);
        }
    }

}
