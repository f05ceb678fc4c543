/*
 * Turns deep-link URIs into screen launches. The host selects a group of routes, the first path
 * segment picks the page and the second a sub-page. The last segment usually carries an ID, and
 * query parameters carry flags. A matched route starts its screen and returns true; anything else
 * returns false, leaving the URI to the caller.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.BuyCarCalculatorActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.ZhihuanActivity;
import cn.branonex.baojia.ui.praise2.HotCarFragment;

import java.util.List;

/**Uri 路由
 */
public abstract class UriRouter {

    /**
     * Example: a URI with host clchexingku and path /car/series/123 gives level1 "car", level2
     * "series" and last "123".
     */
    public static boolean handleUri(Context context, Uri uri){

        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();

        String level1 = null;
        String level2 = null;

        String last = null;
        // With no path segments all three stay null. No equals test below matches null, so the
        // method returns false.
        if(paths != null && paths.size() > 0){

            level1 = paths.get(0);

            // With a single segment, last equals level1; for example, /loan with no ID gives last
            // "loan".
            last = paths.get(paths.size() - 1);

            if(paths.size() > 1){
                level2 = paths.get(1);
            }
        }

        if("baojia".equals(host)){


            /*
            * “计算购车费用”
            ~/calculator
            */
            if ("calculator".equals(level1)) {
                BuyCarCalculatorActivity.launchCalculator(context);
                return true;
            } else
            /*按车型搜索
             /search
            */
            if ("search".equals(level1)) {
                BaojiaContainerActivity.launchSearchPage(context, null);
                return true;
            } else
            /*热销榜列表
            /ranksale  ~
            */
            if ("ranksale".equals(level1)) {
                CommonActivity.start(context, HotCarFragment.class.getName(), "热销");
                return true;
            } else
            /*跳转贬值车型页
            ~/depreciate/{seriesID}
            */
            if ("depreciate".equals(level1)) {
                // last is the series ID: /depreciate/88 passes "88".
                DepreciateActivity.start(context, last, "");
                return true;
            } else
            /*车辆库
            /garage ~
             */
            if ("garage".equals(level1)) {
                String needPush= uri.getQueryParameter("needPush");
                // needPush is true only when the query value is exactly "true"; a missing value
                // gives false.
                MyCarCollectionActivity.start(context, TextUtils.equals(needPush , "true"));
                return true;
            } else
            /*找车
            /selector  ~
             */
            if ("selector".equals(level1)) {

                Intent intent = new Intent(context, FindCarActivity.class);
                context.startActivity(intent);

                return true;
            } else

            /*车主口碑
           /praise/main
           /praise/post
                */
            if ("praise".equals(level1)) {

                // A praise link whose second segment is neither main nor post falls through and
                // returns false.
                if ("main".equals(level2)) {

                    BaojiaContainerActivity.launchKoubeiHomePage(context,uri.getQueryParameter("serialID"));
                    return true;

                }else if ("post".equals(level2)) {
                    String serialID = uri.getQueryParameter("serialID");
                    String carID = uri.getQueryParameter("carID");
                    String carName = uri.getQueryParameter("carName");

                    // With neither carID nor carName, the filter-by-series page opens. Otherwise
                    // the car-type page opens. Both are given 1002.
                    if (TextUtils.isEmpty(carID) && TextUtils.isEmpty(carName)){
                        BaojiaContainerActivity.launchFilterBySeriesPage(context, serialID, 1002);
                    }else {
                        BaojiaContainerActivity.launchCarTypeByNamePage(context, carID, carName, 1002);
                    }
                    return true;
                }

            } else
			/*性能配置，车型特色
                ~/features?tagIndex={tagIndex}
             */
            if ("features".equals(level1)) {

                // A missing or non-numeric tagIndex leaves 0, since Integer.parseInt throws
                // NumberFormatException for both.
                int tagIndex = 0;
                try {
                    tagIndex = Integer.parseInt(uri.getQueryParameter("tagIndex"));
                } catch (NumberFormatException e) {

                }
                BaojiaContainerActivity.launchPersonalityPage(context,tagIndex);
                return true;

            }


        } else if("main".equals(host)){//爱车首页

            /*
            爱车首页，车型库Tab
                /main/baojia ~  ~
            */
            if ("baojia".equals(level1)) {
                BaojiaContainerActivity.launchPriceListPage(context);
                return true;
            }

        } else if("clchexingku".equals(host)){//爱车APP

            /*"跳爱车APP首页
                /open  ~
            */
            if ("open".equals(level1)) {
                BaojiaContainerActivity.launchPriceListPage(context);
                return true;
                /*车型相关*/
            } else if ("car".equals(level1)) {
            /*
            车系
            /car/series/{seriesID}  ~
            */
                if ("series".equals(level2)) {
                    String flag = uri.getQueryParameter("flag");

                    // last is the series ID; the flag query value may be null.
                    CarInfoMainActivity.startWithSource(context, "", last, "0", "innerLink", new RankInfo(),flag);
                    return true;
                } else

                /*
                贬值车型页
                 /car/depreciate/{seriesID}  ~
                */
                if ("depreciate".equals(level2)) {
                    // Under this host, depreciate opens the discount page rather than
                    // DepreciateActivity as under the baojia host.
                    BaojiaContainerActivity.launchDiscountPage(context, last);
                    return true;
                } else

            /*车型列表显示
            /car/style/{seriesID} ~ */
                if ("style".equals(level2)) {
                    BaojiaContainerActivity.launchCarTypePage(context, last, null, "innerLink");
                    return true;
                }

            /*参数配置*/
            } else if ("parameter".equals(level1)) {
            /*
            跳转参数配置详情
            /parameter/series/{carID}  ~ */
                if ("series".equals(level2)) {
                    BaojiaContainerActivity.launchParamConfigPage(context, last, "");
                    return true;
                }

        /*
        购车贷款页
        /loan/{carID} ~ *  */

            } else if ("loan".equals(level1)) {
                // last is taken as the car ID.
                ApplyForLoanActivity.launch(context, last,"innerLink",null);
                return true;
             /*最低价相关*/
            } else if ("enquiry".equals(level1)) {
                String flag = uri.getQueryParameter("flag");
                String from = uri.getQueryParameter("from");

            /*最低价询价
            按车系询
            /enquiry/price/{serialID} 	~
            按车型询
            /enquiry/price/{carID}    	~*  */

                if ("price".equals(level2)) {
                    // Flag "1" uses 1004. A last segment of literally "car" is sent as an empty
                    // ID, so /enquiry/price/car?flag=1 passes "".
                    if (TextUtils.equals(flag, "1")) {
                        AskFloorPriceActivity.startForCarFrom(context,(TextUtils.equals(last,"car")? "" : last),1004,1,from,"innerLink",0,flag);
                        return true;
                    }else if (TextUtils.equals(flag, "2")){// 置换页面
                        // Flag "2" opens the trade-in screen. Any other or missing flag falls to
                        // the default with 1000.
                        ZhihuanActivity.launch(context, last, from, "innerLink", 0, flag);
                        return true;
                    }else {
                        AskFloorPriceActivity.startForCarFrom(context,last,1000, 1,from,"innerLink",0,flag);
                        return true;
                    }
                }
            }
        }

        // Reached for unknown hosts and for any path no branch handled.
        return false;
    }

}
