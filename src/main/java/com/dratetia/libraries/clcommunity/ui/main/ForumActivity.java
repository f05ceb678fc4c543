/*
 * Shows the community list screen: the activity inflates a single-container layout, sets its title
 * and places a MainListFragment into fragment_container.
 */
package com.dratetia.libraries.clcommunity.ui.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;

public class ForumActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.clcom_activity_single;
    }

    @Override
    protected void initView() {
        setTitle("社区精选");

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A fragment already in the container means the manager restored it after recreation, so
        // adding one only when none is found avoids a second stacked copy.
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = MainListFragment.newInstance();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

    }

    @Override
    public void onClick(View v) {

    }
}
