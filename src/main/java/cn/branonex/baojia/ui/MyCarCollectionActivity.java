/*
 * Hosts MyCollectionFragment under the followed-cars title and forwards whether the screen was
 * opened from a push. start puts the "isPushEnter" flag in the intent, and onCreate reads it back,
 * defaulting to false when the intent or extra is missing. onCreate then creates the fragment with
 * that flag and places it in my_car_collection_layout with a replace transaction.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.praise2.MyCollectionFragment;

public class MyCarCollectionActivity extends BaseActivity2 {

    /**
     * Entry point for other screens. The boolean stored here is the same "isPushEnter" extra that
     * onCreate reads back.
     */
    public static void start(Context context, boolean isPushEnter) {
        Intent intent = new Intent(context, MyCarCollectionActivity.class);
        intent.putExtra("isPushEnter", isPushEnter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_my_car_collection);
        setTitle("我的关注");

        TextView editText =  new TextView(this);
        editText.setText("编辑");
        editText.setTextColor(0xffffffff);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        boolean isPushEnter = false;
        Intent intent = getIntent();
        if (intent != null) {
            isPushEnter = intent.getBooleanExtra("isPushEnter", false);
        }
        // The flag reaches the fragment only through newInstance, so the fragment never reads the
        // activity's intent.
        Fragment fragment = MyCollectionFragment.newInstance(isPushEnter);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.my_car_collection_layout, fragment);
        transaction.commit();
    }
}
