/*
 * Lists the specification groups of one car series picked from the search results. The series
 * arrives as a Parcelable under "extra_type", and its seriesname becomes the title. Its
 * specitemgroups go to a CarTypeResultAdapter once the RecyclerView has its layout manager and
 * adapter.
 */
package cn.branonex.baojia.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.ui.adapter.CarTypeResultAdapter;

public class FindCarResultCarTypeActivity extends BaseActivity2 {
    private RecyclerView recyclerView;
    private FindCarResultSeriesModel series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_find_car_result_car_type);
        // The extra is required. Without it, the getSeriesname call below throws a
        // NullPointerException.
        series = (FindCarResultSeriesModel) getIntent().getParcelableExtra("extra_type");
        setTitle(series.getSeriesname());
        recyclerView = (RecyclerView) findViewById(R.id.bj_find_car_result_car_type_rv);
        CarTypeResultAdapter adapter = new CarTypeResultAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setResultTypes(series.getSpecitemgroups());
    }
}
