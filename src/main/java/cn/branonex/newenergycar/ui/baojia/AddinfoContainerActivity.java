/*
 * Container screen that hosts a single add-info form fragment in R.id.container. The fragment is
 * chosen by the integer extra "extra_string_car_price": 1 shows the tag form and 2 shows the name
 * form. start always passes 1. The choice is made once in onCreate, after the layout is set.
 */
package cn.branonex.newenergycar.ui.baojia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.baojia.addinfo.AddInfoNameFragment;
import cn.branonex.newenergycar.ui.baojia.addinfo.AddInfoTagFragment;

public class AddinfoContainerActivity extends BaseActivity2 {

    private int carPriceType;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddinfoContainerActivity.class);
        intent.putExtra("extra_string_car_price", 1);
        context.startActivity(intent);
    }

    private void showPriceFragment() {
        // A missing extra defaults to 1, so the tag form is shown.
        carPriceType = getIntent().getIntExtra("extra_string_car_price", 1);
        Fragment fragment = null;
        switch (carPriceType) {
            case 1:
                fragment = AddInfoTagFragment.newInstance();
                break;
            case 2:
                fragment = AddInfoNameFragment.newInstance();
                break;
        }
        if (fragment != null) {
            // Marks the fragment as visible with its menu shown before it is added.
            fragment.setUserVisibleHint(true);
            fragment.setMenuVisibility(true);
        }
        // commitAllowingStateLoss still commits when state has already been saved, at the cost of
        // that transaction possibly missing from restored state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ecpt_activity_addinfo_container);

        showPriceFragment();
    }

}
