/*
 * Builds a horizontal filter menu inside an inflated layout: setMenuItems turns each non-empty
 * string into an equal-width cell holding a text view and an arrow icon, separated by 1-px
 * dividers. Each cell toggles its own selected state on click, and its text and arrow mirror that
 * state; the listener then gets the cell, its index in the items array and the new state.
 * setItemText relabels cells through the textViews list, which is dropped on detach.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单
 */

public class SelectMenuView extends LinearLayout {

    private Context context;

    private LinearLayout radioGroup;
    private View selectedView;
    private OnMenuSelectListener listener;
    private List<TextView> textViews;

    public SelectMenuView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the layout's root becomes the only child of
        // this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.bj_widget_select_menu_view, null);
        radioGroup = view.findViewById(R.id.radioGroup);
        addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the list dropped, setItemText does nothing until setMenuItems creates new cells.
        if(textViews!=null){
            textViews.clear();
            textViews=null;
        }
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public void setMenuItems(String[] items){
        if(items==null||items.length==0){
            return;
        }
        // Calling this again appends cells after the existing ones. An empty string gets no cell,
        // yet the divider after it is still added, so two dividers can sit side by side.
        for(int i=0;i<items.length;i++){
            View view = createItemView(items[i], i);
            if(view!=null){
                radioGroup.addView(view);
            }
            if(i!=items.length-1){
                radioGroup.addView(createDivider());
            }
        }
    }

    private View createItemView(String str,final int position){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        // Zero width with weight 1 shares the row equally among the cells.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight=1;
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setClickable(true);
        linearLayout.setBackgroundResource(R.drawable.bj_selector_shape_radiobtn);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling one cell leaves the others unchanged, so several can be selected at
                // once; any deselect clears selectedView, even of a cell other than the one it
                // holds.
                if(v.isSelected()){
                    v.setSelected(false);
                    selectedView =null;
                }else{
                    v.setSelected(true);
                    selectedView =v;
                }
                if(listener!=null){
                    // position is the index in the items array, counting skipped empty strings.
                    listener.onMenuSelected(v, position,v.isSelected());
                }
            }
        });

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.rightMargin=DensityUtils.dp2px(5.0f);
        textView.setLayoutParams(textViewParams);
        int v10dp = DensityUtils.dp2px(10.0f);
        textView.setPadding(0, v10dp, 0, v10dp);
        textView.setTextAppearance(context, R.style.bj_selectmeutext);
        textView.setText(str);
        textView.setMaxEms(6);
        textView.setSingleLine();
        // Lets the text and arrow selectors follow the cell's pressed and selected states.
        textView.setDuplicateParentStateEnabled(true);
        if(textViews==null){
            textViews = new ArrayList<>();
        }
        // textViews holds only labels of created cells, so its indexes skip empty items: items
        // {"A", "", "B"} give B click position 2 but text index 1.
        textViews.add(textView);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.bj_selector_select_menu_open_close);
        imageView.setDuplicateParentStateEnabled(true);

        linearLayout.addView(textView);
        linearLayout.addView(imageView);
        return linearLayout ;
    }

    private View createDivider(){
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.bj_divider));
        return view;
    }

    public void setItemText(int index,String text){
        if(textViews==null||TextUtils.isEmpty(text)){
            return;
        }
        if(index>=0&&index<textViews.size()){
            textViews.get(index).setText(text);
        }
    }

    public interface OnMenuSelectListener{
        void onMenuSelected(View v, int position, boolean isSelected);
    }

}
