/*
 * Lets the user edit a list of ranking entries and returns them to the caller as an activity
 * result. The start helpers pass the entries as a "text" string list with type 0 and request code
 * 102. initViews reads the type, sets the toolbar title and OK menu, then setupRankView loads the
 * entries into the EditRankView. Tapping OK packs either car models or texts into the result
 * intent and finishes.
 */
package com.branonex.libries.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CourierActivity;
import com.branonex.libries.topic.compose.MenuUtils;
import com.branonex.libries.topic.widget.EditRankView;

import java.util.ArrayList;
import java.util.List;

public class EditRankActivity extends CourierActivity {

    private EditRankView rankView;


    @Override
    protected int getLayoutId() {
        return R.layout.cs_edit_rank_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded to the rank view; other codes, including the 102 used
        // by start, stop at the superclass.
        if (requestCode == 100) {
            rankView.onEditResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // rankView is set in setupRankView, so this relies on initViews having run.
        rankView.clearAll();
        super.onDestroy();
    }

    private int rankType;

    @Override
    protected void initViews() {
        // Defaults to 0 when absent; only 1 selects car-model mode, and any other value is treated
        // as plain text.
        rankType = getIntent().getIntExtra("type", 0);

        getToolbar().setTitle(rankType == 1 ? "车型投票" : "普通投票");

        MenuUtils.applyToolbarStyle(getToolbar(), R.menu.cs_edit_rank_menu);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.cs_menu_ok_btn) {
                    Intent intent = new Intent();

                    // Car mode returns a parcelable list under "cars" and text mode a string list
                    // under "text", so the caller must read the key matching the type it sent.
                    if (rankType == 1) {
                        intent.putParcelableArrayListExtra("cars", new ArrayList<>(rankView.getCarModels()));
                    } else {
                        intent.putStringArrayListExtra("text", new ArrayList<>(rankView.getRankTexts()));
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Returns false even after handling OK, so the click is not reported as consumed.
                return false;
            }
        });
        setupRankView();
    }

    private void setupRankView() {
        rankView = findViewById(R.id.cs_edit_rank_view);

        // May be null if the intent carries no "text" list; it is passed on as is.
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("text");
        rankView.updateRankTexts(arrayList);
    }

    @Override
    public void onClick(View view) {

    }

    public static void start(Activity activity, List<String> rankTexts) {
        Intent intent = new Intent(activity, EditRankActivity.class);
        // Both start overloads always send type 0, so their results come back under "text".
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("text", new ArrayList<>(rankTexts));
        activity.startActivityForResult(intent, 102);
    }

    public static void start(Fragment fragment, List<String> rankTexts) {
        Intent intent = new Intent(fragment.getActivity(), EditRankActivity.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("text", new ArrayList<>(rankTexts));
        fragment.startActivityForResult(intent, 102);
    }

}
