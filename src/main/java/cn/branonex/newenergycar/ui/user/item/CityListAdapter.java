/*
 * Binds city entries into list rows: each row shows the city name, an arrow only when the city has
 * sub-cities, and a badge only on the first row. The holder's view fields are tied to layout ids
 * through the annotations on CityHolder.
 */
package cn.branonex.newenergycar.ui.user.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.annotation.Layout;
import cn.branonex.common.annotation.ResourceId;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.CityItem;

import cn.branonex.common.adapter.BaseListAdapter;

public class CityListAdapter extends BaseListAdapter<CityItem, CityListAdapter.CityHolder> {

    public CityListAdapter(Context context) {
        this(context, CityHolder.class);
    }

    public CityListAdapter(Context context, Class<CityHolder> clz) {
        super(context, clz);
    }

    @Override
    public void bindView(int position, View v, ViewGroup parent, CityItem data, CityHolder holder) {
        holder.name.setText(data.cityName());
        // A null sub-list and an empty one are treated alike, so both hide the arrow.
        if (data.subList() == null || data.subList().size() == 0) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // Only position 0 gets the badge. Both branches set visibility explicitly, so the result
        // never depends on what state the row's views held before.
        if (position == 0) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

    }

    /**
     * The layout and each view field are named by annotation, not looked up in this class.
     */
    @Layout(R.layout.layout_city_item)
    public static class CityHolder {
        @ResourceId(R.id.layout_city_item_text)
        public TextView name;
        @ResourceId(R.id.layout_city_item_no_arrow)
        public ImageView arrow;
        @ResourceId(R.id.layout_city_item_badge)
        public TextView badge;
    }
}
