/*
 * Hosts many separate car pages in one activity. Each static launch method builds an intent for
 * this class with an int page selector under EXTRA_ENTER_TYPE plus page-specific extras. onCreate
 * inflates the container layout and calls initFragment, which reads the selector, pulls the
 * matching extras back out of the same intent, builds one fragment through its factory method and
 * puts it in the container. Launchers and switch cases are linked only by string keys, so a key
 * changed on one side yields null, or the read default, on the other. A missing selector falls
 * back to the configuration comparison page; an unmatched selector, or a loan page with an
 * unrecognised state, adds no fragment.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.ui.praise2.search.view.SearchMainFragment;
import cn.branonex.baojia.ui.praise2.AskResultFragment;
import cn.branonex.baojia.ui.praise2.AskResultFragment2;
import cn.branonex.baojia.ui.praise2.LoanResultFragment;
import cn.branonex.baojia.ui.praise2.CarCompareFragment;
import cn.branonex.baojia.ui.praise2.CarConfigDetailFragment;
import cn.branonex.baojia.ui.praise2.PictureFragment;
import cn.branonex.baojia.ui.praise2.CarTypeListFragment;
import cn.branonex.baojia.ui.praise2.SuvCarFragment;
import cn.branonex.baojia.ui.praise2.DepreciateFragment;
import cn.branonex.baojia.ui.praise2.PraiseDetailFragment;
import cn.branonex.baojia.ui.praise2.PraiseListFragment;
import cn.branonex.baojia.ui.praise2.CarPraiseOwnerFragment;
import cn.branonex.baojia.ui.praise2.CarPraiseSendFragment;
import cn.branonex.baojia.ui.praise2.CarTagFragment;
import cn.branonex.baojia.ui.praise2.RecommendCarFragment;
import cn.branonex.baojia.ui.praise2.PickCarResultFragment;
import cn.branonex.baojia.ui.praise2.KoubeiHomeFragment;
import cn.branonex.baojia.ui.praise2.SearchCarTypeResultFragment;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * The page selectors are distinct single-bit values but are never combined; they serve only as
 * case labels in initFragment, so a new page needs a value no other selector uses, or the switch
 * will not compile.
 */
public class BaojiaContainerActivity extends BaseActivity2 {

    /***************************启动入口*************************/

    /**
     * 车型页
     */
    public static final int PAGE_CARFOC_HOME = 0x00000002;

    /**
     * 配置对比
     * extra_string_car_type_id
     */
    public static final int PAGE_TYPE_COMPARE_CONFIG = 0x00000004;

    /**
     * 报价对比
     */
    public static final int PAGE_TYPE_COMPARE_PRICE = 0x00000008;

    /**
     * 条件选车 SUV
     */
    public static final int PAGE_TYPE_PICK_CAR_V1 = 0x00000010;

    /**
     * 报价详情页（可以询价)
     */
    public static final int PAGE_TYPE_SERIES_DETAIL = 0x00000020;

    /**
     * 所有车型列表页
     */
    public static final int PAGE_TYPE_ALL_CAR_TYPE = 0x00000040;

    /**
     * 车系参数配置页
     */
    public static final int PAGE_TYPE_SERIES_PARAM_CONFIG = 0x00000080;

    /**
     * 优惠描述页
     */
    public static final int PAGE_TYPE_DISCOUNT_DESC = 0x00000100;

    /**
     * 口碑详情
     */
    public static final int PAGE_PRAISE_DETAIL = 0x00000200;

    /**
     * 搜索结果
     */
    public static final int PAGE_SEARCH_CAR_TYPE = 0x00800000;

    /**
     * 个性选车
     */
    public static final int PAGE_PERSONALITY = 0x00000400;

    /**
     * 竞争车系
     */
    public static final int PAGE_COMPETITIVE_SERIES= 0x00000800;

    /**
     * 条件选车
     */
    public static final int PAGE_PICK_CAR = 0x00001000;

    /**
     * 口碑列表页
     */
    public static final int PAGE_PRAISE_LIST = 0x00004000;

    /**
     * Shared by launchFilterBySeriesPage and launchCarTypeByNamePage; initFragment tells the two
     * apart by whether a car type id or name was supplied, not by a separate selector.
     */
    public static final int PAGE_SEND_TASK = 0x00002000;

    /**
     * 车主口碑（车主评论）
     */
    public static final int PAGE_OWNER_PRAISE = 0x00008000;

    /**
     * Opens SearchMainFragment; its launcher is the only one here that adds
     * FLAG_ACTIVITY_NO_HISTORY.
     */
    public static final int PAGE_CAR_INTRO = 0x00400000;

    /**
     * 口碑首页
     */
    public static final int PAGE_SERIES_PRAISE_HOME = 0x00020000;

    //贷款详情页
    public static final int PAGE_LOAN_DETAIL = 0x00100000;

    /**
     * Key for the page selector read in initFragment; the loan page stores its own int under the
     * different key "enter_type", so the two values never overwrite each other.
     */
    public static final String EXTRA_ENTER_TYPE = "extra_enter_type";
    /**
     * Read by the discount, praise list, owner praise, praise home, parameter config and send-task
     * pages, and by the series detail page, where it carries the selectCategoryId argument.
     */
    public static final String EXTRA_STRING_SERIES_ID = "extra_string_series_id";
    /**
     * For PAGE_SEND_TASK a non-empty value selects the by-car-type fragment; both comparison pages
     * pass it on as is, null when absent.
     */
    public static final String EXTRA_STRING_CAR_TYPE_ID = "extra_string_car_type_id";

    public static final String EXTRA_STRING_SERIES_NAME = "extra_string_series_name";
    public static final String EXTRA_STRING_CAR_TYPE_NAME = "extra_string_car_type_name";
    /**
     * Filled by launchSeriesDetailPage from its selectCategoryName argument and handed on as the
     * last PictureFragment argument.
     */
    public static final String EXTRA_ASK_PRICE_CAR_ID = "extra_ask_price_car_id";

    /**
     * Read only by the PAGE_PRAISE_DETAIL case.
     */
    public static final String EXTRA_STRING_CAR_PRAISE_ID = "extra_string_car_praise_id";

    /**
     * Set once from the launching intent in initFragment and used only to pick the switch case.
     */
    private int currentEnterType;

    /**
     * Toolbar from the container layout; hidden on every page except the series parameter
     * configuration page, which shows it with its own title.
     */
    private ClToolbar toolbar2;

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps this activity out of the back stack, so once the user moves
     * on from it, pressing back does not return here.
     */
    public static void launchCarIntroPage(Context context) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_CAR_INTRO);
        context.startActivity(intent);
    }
    /**
     * 进入口碑首页
     * @param context
     * @param serialId
     */
    public static void launchKoubeiHomePage(Context context, String serialId) {
        // The series id reaches KoubeiHomeFragment with an empty second argument, and the page
        // sets its own activity title.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_SERIES_PRAISE_HOME);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialId);
        context.startActivity(intent);
    }

    /**
     * 报价大全页
     *
     * @param context
     */
    public static void launchPriceListPage(Context context) {
        // Carries only the selector; the page builds CarTypeListFragment with a fixed argument of
        // 1001.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_TYPE_ALL_CAR_TYPE);
        context.startActivity(intent);
    }

    public static void launchSuvFilterPage(Context context) {
        // Carries only the selector, because SuvCarFragment.newInstance takes no arguments.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_TYPE_PICK_CAR_V1);
        context.startActivity(intent);
    }

    /**
     * 进入条件选车页
     * @param context
     * @param by
     * @param index
     */
    public static void launchConditionPage(Context context, String by, int index) {
        // The string by travels under "p_index" and the int under "l_index"; the page reads
        // "l_index" with a default of 0 and passes both to PickCarResultFragment in that order.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_PICK_CAR);
        intent.putExtra("p_index", by);
        intent.putExtra("l_index", index);
        context.startActivity(intent);
    }

    /**
     * 进入个性车型
     *
     * @param context
     * @param index
     */
    public static void launchPersonalityPage(Context context, int index) {
        // Read back with a default of 0 and passed to CarTagFragment.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_PERSONALITY);
        intent.putExtra("tag_index", index);
        context.startActivity(intent);
    }

    /**
     * 进入车系下的车主口碑
     *
     * @param context
     * @param serialId
     */
    public static void launchPraiseOwnerPage(Context context, String serialId, String url) {
        // The url argument travels under "extra_string_rate" and reaches CarPraiseOwnerFragment as
        // its second argument, after the series id.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_OWNER_PRAISE);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialId);
        intent.putExtra("extra_string_rate", url);
        context.startActivity(intent);
    }

    /**
     * 按车系进入车型
     *
     * @param context
     * @param serialId
     */
    public static void launchFilterBySeriesPage(Context context, String serialId, int type) {
        // Puts a series id but no car type id or name, so initFragment takes the series branch and
        // calls CarPraiseSendFragment.newInstanceBySeries with this id and type.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_SEND_TASK);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialId);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    /**
     * 开始评论,直接进入车型
     * @param context
     * @param carId
     */
    public static void launchCarTypeByNamePage(Context context, String carId, String carName, int entryType) {
        // With a non-empty id or name, initFragment builds the by-car-type fragment and no series
        // id is read. If both are empty or null, it falls to the series branch with a null series
        // id.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_SEND_TASK);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID,carId);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_NAME, carName);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_NAME, carName);
        intent.putExtra("extra_type", entryType);
        context.startActivity(intent);
    }

    public static void launchSearchPage(Context context, String keyWord) {
        // The keyword, null included, is passed unchanged to SearchCarTypeResultFragment.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra("extra_search_car_type_keyword", keyWord);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_SEARCH_CAR_TYPE);
        context.startActivity(intent);
    }

    /**
     * 数据口碑详情页
     * @param context
     * @param praiseId
     */
    public static void launchKoubeiDetailPage(Context context, String praiseId) {
        // The page sets its own activity title and gives this id to PraiseDetailFragment.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_PRAISE_DETAIL);
        intent.putExtra(EXTRA_STRING_CAR_PRAISE_ID, praiseId);
        context.startActivity(intent);
    }

    /**
     * 进入报价详情页
     *
     * @param context
     */
    public static void launchSeriesDetailPage(Context context, String selectCategoryId, String seriesName,String carCategoryId, String selectCategoryName, String sourceInfo) {
        // After a leading 1, PictureFragment.newInstance receives the series id, series name, car
        // type id and the EXTRA_ASK_PRICE_CAR_ID value, in that order.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_TYPE_SERIES_DETAIL);
        intent.putExtra(EXTRA_STRING_SERIES_ID, selectCategoryId);
        intent.putExtra(EXTRA_STRING_SERIES_NAME, seriesName);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carCategoryId);
        intent.putExtra(EXTRA_ASK_PRICE_CAR_ID,selectCategoryName);
        intent.putExtra("refer", sourceInfo);
        context.startActivity(intent);
    }

    /**
     * 进入优惠描述页
     *
     * @param context
     */
    public static void launchDiscountPage(Context context, String serialid) {
        // The series id is the only input DepreciateFragment receives.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_TYPE_DISCOUNT_DESC);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialid);
        context.startActivity(intent);
    }

    public static void launchCarTypePage(Context context, String carId, String sourceInfo, String type){
        // sourceInfo goes under "pos" and type under "refer"; PAGE_CARFOC_HOME reads them back as
        // the second and third CarConfigDetailFragment arguments, after the car type id.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, BaojiaContainerActivity.PAGE_CARFOC_HOME);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carId);
        intent.putExtra("pos", sourceInfo);
        intent.putExtra("refer", type);
        context.startActivity(intent);
    }

    public static void launchSeriesPage(Context context, String serialId) {
        // Selects PAGE_PRAISE_LIST, so the series id reaches PraiseListFragment.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_PRAISE_LIST);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialId);
        context.startActivity(intent);
    }

    /***
     * 车系参数配置页
     */
    public static void launchParamConfigPage(Context context, String serialId, String serialName) {
        // Only the series id is stored; the page builds CarCompareFragment.newInstance with it and
        // an empty second argument.
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_TYPE_SERIES_PARAM_CONFIG);
        intent.putExtra(EXTRA_STRING_SERIES_ID, serialId);
        context.startActivity(intent);
    }


    /**
     * The extras are read back in the PAGE_LOAN_DETAIL case, where "extra_state" "0" picks
     * AskResultFragment2, which titles itself by the type.
     */
    public static void launchLoanCalcPage(Context context, int type, String carTypeId, String carPrice,
                                          String cityId, String cityName, String loanName, String phone,
                                          String pos,String refer,String s) {
        Intent intent = new Intent(context, BaojiaContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, PAGE_LOAN_DETAIL);
        intent.putExtra("SOURCE_FLAG", s);

        // A key separate from EXTRA_ENTER_TYPE; the loan page reads it with a default of 1.
        intent.putExtra("enter_type", type);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        intent.putExtra("extra_string_car_price", carPrice);
        intent.putExtra("extra_string_city_id", cityId);
        intent.putExtra("extra_string_city_name", cityName);
        intent.putExtra("extra_string_loan_name", loanName);
        intent.putExtra("extra_string_phine", phone);
        intent.putExtra("pos",pos);
        intent.putExtra("refer",refer);
        // Fixed here, so the extra_title, extra_h5 and extra_msg values that the "1" branch reads
        // are never set by this launcher.
        intent.putExtra("extra_state", "0");
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because both the toolbar lookup and the replace target
     * R.id.clwelfare_main_container come from the inflated layout.
     */
    private void initFragment() {
        toolbar2 = findViewById(R.id.bj_abs_toolbar);
        // Hidden up front, so each case stays hidden unless it turns the toolbar back on, as only
        // the parameter configuration case does.
        toolbar2.setVisibility(View.GONE);
        Fragment fragment = null;
        // With no selector extra this falls back to PAGE_TYPE_COMPARE_CONFIG, so a bare intent for
        // this class opens the configuration comparison with a null car type id.
        currentEnterType = getIntent().getIntExtra(EXTRA_ENTER_TYPE, PAGE_TYPE_COMPARE_CONFIG);

        switch (currentEnterType) {
            case PAGE_CAR_INTRO: {
                fragment = SearchMainFragment.newInstance();
                break;
            }
            // Builds the same fragment as PAGE_TYPE_COMPARE_PRICE; the only difference is the
            // first argument, 0 here and 2 there.
            case PAGE_TYPE_COMPARE_CONFIG: {
                // 展示对比结果,对比车型配置(参数)
                fragment = CarCompareFragment.newInstanceByCarType(0, getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID));
                break;
            }
            case PAGE_TYPE_COMPARE_PRICE: {
                // 展示对比结果,对比车型报价
                fragment = CarCompareFragment.newInstanceByCarType(2, getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID));
                break;
            }
            case PAGE_TYPE_ALL_CAR_TYPE: {
                // 全部车型
                fragment = CarTypeListFragment.newInstance(1001);
                setTitle("报价大全");
                break;
            }
            case PAGE_TYPE_PICK_CAR_V1: {
                // 条件选车 SUV
                setTitle("条件选车 SUV");
                fragment = SuvCarFragment.newInstance();
                break;
            }
            case PAGE_PICK_CAR: {
                // 条件选车
                setTitle("条件选车");
                fragment = PickCarResultFragment.newInstance(getIntent().getStringExtra("p_index"),
                        getIntent().getIntExtra("l_index", 0));
                break;
            }
            case PAGE_TYPE_SERIES_DETAIL: {
                // 报价详情页
                fragment = PictureFragment.newInstance(1, getIntent().getStringExtra(EXTRA_STRING_SERIES_ID),
                        getIntent().getStringExtra(EXTRA_STRING_SERIES_NAME),getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID),
                        getIntent().getStringExtra(EXTRA_ASK_PRICE_CAR_ID));
                break;
            }
            case PAGE_TYPE_SERIES_PARAM_CONFIG: {
                // 基于车系的参数配置
                toolbar2.setVisibility(View.VISIBLE);
                toolbar2.setTitle("参数配置");
                fragment = CarCompareFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_SERIES_ID), "");
                break;
            }
            case PAGE_TYPE_DISCOUNT_DESC: {
                // 优惠降价
                setTitle("优惠降价");
                fragment = DepreciateFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_SERIES_ID));
                break;
            }

            case PAGE_PRAISE_DETAIL: {
                setTitle("口碑详情");
                fragment = PraiseDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_CAR_PRAISE_ID));
                break;
            }
            case PAGE_PRAISE_LIST: {
                // 口碑列表页
                fragment = PraiseListFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_SERIES_ID));
                break;
            }
            case PAGE_OWNER_PRAISE: {
                fragment = CarPraiseOwnerFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_SERIES_ID), getIntent().getStringExtra("extra_string_rate"));
                break;
            }
            case PAGE_SERIES_PRAISE_HOME: {
                setTitle("口碑首页");
                fragment = KoubeiHomeFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_SERIES_ID), "");
                break;
            }
            case PAGE_SEND_TASK: {
                String serId = getIntent().getStringExtra(EXTRA_STRING_SERIES_ID);
                String typeId = getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID);
                String typeName =  getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_NAME);
                // 1001 is used when the launcher set no extra_type.
                int mType = getIntent().getIntExtra("extra_type", 1001);
                // The car type branch wins whenever either value is non-empty; for example, a null
                // id with a non-empty name still calls newInstanceByCarType(null, name, mType).
                // The series id, possibly null, is used only when both are empty.
                if(TextUtils.isEmpty(typeId) && TextUtils.isEmpty(typeName)) {
                    fragment = CarPraiseSendFragment.newInstanceBySeries(serId, mType);
                }else {
                    fragment = CarPraiseSendFragment.newInstanceByCarType(typeId,typeName, mType);
                }
                break;
            }
            case PAGE_PERSONALITY: {
                setTitle("个性选车");
                fragment = CarTagFragment.newInstance(getIntent().getIntExtra("tag_index",0));
                break;
            }
            // Reads "extra_price", "extra_l" (default -1) and "serialId", keys unlike the EXTRA_
            // constants of the other pages, so an intent for this page must use these exact names.
            case PAGE_COMPETITIVE_SERIES: {
                setTitle("竞争车系");
                fragment = RecommendCarFragment.newInstance(getIntent().getStringExtra("extra_price"),
                        getIntent().getIntExtra("extra_l",-1), getIntent().getStringExtra("serialId"));
                break;
            }

            case PAGE_CARFOC_HOME: {
                fragment = CarConfigDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID), getIntent().getStringExtra("pos"),
                        getIntent().getStringExtra("refer"));
                break;
            }
            case PAGE_SEARCH_CAR_TYPE: {
                fragment = SearchCarTypeResultFragment.newInstance(getIntent().getStringExtra("extra_search_car_type_keyword"));
                break;
            }

            case PAGE_LOAN_DETAIL: {
                // 1 is used when "enter_type" is absent.
                int type = getIntent().getIntExtra("enter_type", 1);
                String carId = getIntent().getStringExtra(EXTRA_STRING_CAR_TYPE_ID);
                String carPrice = getIntent().getStringExtra("extra_string_car_price");
                String cityId = getIntent().getStringExtra("extra_string_city_id");
                String cityName = getIntent().getStringExtra("extra_string_city_name");
                String loanName = getIntent().getStringExtra("extra_string_loan_name");
                String phone = getIntent().getStringExtra("extra_string_phine");
                String pos = getIntent().getStringExtra("pos");
                String refer = getIntent().getStringExtra("refer");
                String SOURCE_FLAG = getIntent().getStringExtra("SOURCE_FLAG");
                String extra_state = getIntent().getStringExtra("extra_state");
                String extra_title = getIntent().getStringExtra("extra_title");
                String extra_h5_ = getIntent().getStringExtra("extra_h5");
                String extra_msg = getIntent().getStringExtra("extra_msg");
                // "1" gives AskResultFragment, which also receives state, title, h5 and message;
                // "0" gives AskResultFragment2 and "3" gives LoanResultFragment, both with the
                // same ten leading values. A null or other state leaves fragment null, so nothing
                // is attached.
                if (TextUtils.equals(extra_state,"1")) {
                    fragment =  AskResultFragment.newInstance(type,carId,carPrice,cityId,cityName,loanName,phone,
                            pos,refer,SOURCE_FLAG, extra_state, extra_title, extra_h5_, extra_msg);
                } else if (TextUtils.equals(extra_state,"0")){
                    fragment = AskResultFragment2.newInstance(type,carId,carPrice,cityId,cityName,loanName,phone,pos,refer,SOURCE_FLAG);
                } else if (TextUtils.equals(extra_state,"3")){
                    fragment = LoanResultFragment.newInstance(type,carId,carPrice,cityId,cityName,loanName,phone,pos,refer,SOURCE_FLAG);
                }
            }

            // This break sits outside the case block but still ends the PAGE_LOAN_DETAIL case, so
            // control does not fall into default.
            break;
            default: {
                break;
            }
        }

        // A null fragment skips the transaction, leaving the container as the layout inflated it.
        if (fragment != null) {
            // Both flags are set before attaching, so the fragment starts marked as visible to the
            // user and allowed to show its menu items.
            fragment.setUserVisibleHint(true);
            fragment.setMenuVisibility(true);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container, including one the fragment
            // manager restored after recreation. commitAllowingStateLoss lets the commit go
            // through even after state has been saved, though the transaction may then be missing
            // from that saved state.
            fragmentTransaction.replace(R.id.clwelfare_main_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_container);
        // Runs on every creation, restores included, so a new fragment is built from the intent
        // each time.
        initFragment();
    }
}
