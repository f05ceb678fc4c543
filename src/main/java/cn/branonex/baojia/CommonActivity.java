/*
 * Generic host activity that shows one fragment, named by class, under an optional toolbar title.
 * start() puts the fragment class name and title into the intent extras. onCreate reuses a
 * fragment the FragmentManager restored into R.id.framelayout, or otherwise instantiates the named
 * class; if neither gives a fragment, the activity finishes. The title is applied in onStart,
 * after BaseActivity2 has bound the toolbar.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CommonActivity extends BaseActivity2 {

    private Fragment fragment;

    public static void start(Context context, String fragmentName, String titleText) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("titleText", titleText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);

        String fragmentName = getIntent().getStringExtra("fragmentName");

        // After a configuration change the restored fragment is already in the container, so
        // checking it first avoids adding a second copy.
        fragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        try {
            // An unknown class name makes instantiate throw. That is swallowed here, fragment
            // stays null and the activity finishes below.
            if (fragment == null && !TextUtils.isEmpty(fragmentName)) {
                fragment = Fragment.instantiate(this, fragmentName);
            }
        } catch (Exception e) {

        }

        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (!fragment.isAdded()) {
                ft.add(R.id.framelayout, fragment).commitAllowingStateLoss();
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        String titleText = getIntent().getStringExtra("titleText");
        if (!TextUtils.isEmpty(titleText)) {
            // super.onStart assigns toolbar only if the layout contains a ClToolbar with id
            // bj_abs_toolbar.
            toolbar.setTitle(titleText);
        }
    }
}
