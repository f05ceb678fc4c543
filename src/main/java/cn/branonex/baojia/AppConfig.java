/*
 * Holds app-wide static settings and session values that any class reads and writes, and derives a
 * channel tag from the app name that CourierManager reports.
 */
package cn.branonex.baojia;

import cn.branonex.baojia.model.CityInfo2;

import com.dratetia.support.courier.AppInfo2;
import com.dratetia.support.courier.CourierManager;

public class AppConfig {

    public static boolean debugMode;

    public static String appName = "爱车";

    public static String channelId;

    public static String areaCode = "021";

    public static String sourceTag;

    public static int versionCode;

    public static CityInfo2 user;

    public static String cityName;

    public static String token;

    /** Set when the user's favourites change, so that the favourites list reloads. */
    public static boolean collectionChanged;

    public static AppInfo2 getCourier() {
        return CourierManager.getInstance().getAppInfo();
    }

    /**
     * Maps the courier's app name to a tag: QueryViolations gives "cl3", DratetiaWelfare gives
     * "cl17", and DrivingTest, Dratetia or any other name gives "cl5". The comparison is made from
     * the enum side, so a null app name falls through to the default.
     */
    public static String getChannelTag(){
        String appName = AppConfig.getCourier().getAppName();
        if (SourceType.QueryViolations.toString().equals(appName)){
            return "cl3";
        }else if (SourceType.DrivingTest.toString().equals(appName)){
            return "cl5";
        }else if (SourceType.DratetiaWelfare.toString().equals(appName)){
            return "cl17";
        }else {
            return "cl5";
        }
    }

}
