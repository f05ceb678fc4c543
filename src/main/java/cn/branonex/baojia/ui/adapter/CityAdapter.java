package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.widget.StickyListSideBar;
import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * Cities of the city pickers. The province list (isSub false) shows a letter label over the first
 * city of each initial (from EngName) and feeds those initials to the side bar; the sub-city list
 * (isSub true) shows names only.
 */
public class CityAdapter extends BaseAdapter implements StickyListSideBar.SectionPositionResolver,
        PinnedSectionListView.PinnedSectionListAdapter {
    private final Context context;
    private final boolean isSub;
    private final List<CityInfo> cities = new ArrayList<>();
    private StickyListSideBar sideBar;

    public CityAdapter(Context context, boolean isSub) {
        this.context = context;
        this.isSub = isSub;
    }

    public void clear() {
        cities.clear();
    }

    /** Replaces the cities with data (a null list empties it) and updates the side bar. */
    public void setData(List<CityInfo> data) {
        cities.clear();
        if (data != null) {
            cities.addAll(data);
        }
        updateSideBar();
    }

    public void setSideBar(StickyListSideBar sideBar) {
        this.sideBar = sideBar;
        updateSideBar();
    }

    private void updateSideBar() {
        if (sideBar == null || isSub) {
            return;
        }
        List<String> sections = new ArrayList<>();
        sections.add("$");
        for (CityInfo city : cities) {
            String initial = initialOf(city);
            if (!TextUtils.isEmpty(initial) && !sections.contains(initial)) {
                sections.add(initial);
            }
        }
        sideBar.setSideData(sections);
    }

    private static String initialOf(CityInfo city) {
        if (city == null || TextUtils.isEmpty(city.getEngName())) {
            return "";
        }
        return city.getEngName().substring(0, 1).toUpperCase(Locale.US);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    /** The city at position, or null outside the list. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < cities.size() ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position whose initial is section, -1 when none. */
    @Override
    public int positionForSection(char section) {
        String s = String.valueOf(section).toUpperCase(Locale.US);
        for (int i = 0; i < cities.size(); i++) {
            if (s.equals(initialOf(cities.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Rows and (pinned) section rows are the two types the pinned list expects; cities are rows. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bj_row_city, parent, false);
        }
        TextView letter = convertView.findViewById(R.id.bj_city_letter);
        TextView name = convertView.findViewById(R.id.bj_city_name);
        CityInfo city = cities.get(position);
        name.setText(city.getCityName());
        String initial = initialOf(city);
        boolean first = position == 0 || !initial.equals(initialOf(cities.get(position - 1)));
        if (!isSub && first && !TextUtils.isEmpty(initial)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(initial);
        } else {
            letter.setVisibility(View.GONE);
        }
        return convertView;
    }
}
