/*
 * Opens a price-drop screen for one car series. start puts the series id and name into the
 * launching Intent, and onCreate reads the same extras and passes them to a DepreciateFragment2
 * placed in the layout container. The toolbar title is set in onStart, after the base class's
 * start handling.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.ui.praise2.DepreciateFragment2;

public class DepreciateActivity extends BaseActivity2 {


    /**
     * The extra keys written here must match the ones onCreate reads, because getStringExtra
     * returns null for a key that is absent and that null would reach the fragment.
     */
    public static void start(Context context, String seriesId, String seriesName) {
        final Intent intent = new Intent(context, DepreciateActivity.class);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("extra_string_series_name", seriesName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_depreciate);
        Fragment fragment = DepreciateFragment2.newInstance(getIntent().getStringExtra("extra_string_series_id"),
                getIntent().getStringExtra("extra_string_series_name"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.depreciatelist_layout, fragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolbar.setTitle("降价信息");
    }

}
