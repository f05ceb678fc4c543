package cn.branonex.baojia.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The sort picker of the price-cut list (降幅最大, 最新发布, 最贵, 最便宜): a drop-down under the
 * menu anchor that reports the index picked.
 */
public class CityHelper {
    static final String[] SORT_NAMES = {"降幅最大", "最新发布", "最贵", "最便宜"};
    private final Activity activity;
    private PopupWindow popup;
    private CityHelperListener listener;

    private CityHelper(Activity activity) {
        this.activity = activity;
    }

    public static CityHelper getInstance(Activity activity) {
        return new CityHelper(activity);
    }

    /** Builds the drop-down; show calls it when needed. */
    public void init() {
        if (popup != null || activity == null) {
            return;
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, SORT_NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(true);
    }

    public void show(View anchor, CityHelperListener listener) {
        this.listener = listener;
        init();
        if (popup != null) {
            popup.showAsDropDown(anchor);
        }
    }

    public interface CityHelperListener {
        void onSelected(int index);
    }
}
