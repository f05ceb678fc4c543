/*
 * A text label whose background drawable and text colour state list are swapped as a pair, chosen
 * by integer type codes. One method picks red or green for a display style, another picks good,
 * bad or neutral send styles, and the neutral style can also be set directly. Every branch sets
 * both resources together, so the background and text colour stay matched.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.branonex.baojia.R;

/**
 * 车辆评论category view
 */

public class CarPraiseCategoryView extends AppCompatTextView {

    public CarPraiseCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
    }

    public void setSendNormalStyle() {
        setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_nomal);
        setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_nomal));
    }

    public void setCommonBackground(int type) {
        // Only -1 selects red; every other value, including 0 and 1, falls through to green.
        if (type == -1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_red);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_red));
        } else {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_green);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_green));
        }
    }

    public void setDataIn(int type) {
        // 1 and -1 pick the good and bad send styles and 0 picks the neutral one; any other value
        // leaves the current style unchanged.
        if (type == 1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_good);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_green));
        } else if (type == -1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_bad);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_red));
        } else if (type == 0) {
            setSendNormalStyle();
        }
    }

}
