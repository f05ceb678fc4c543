/*
 * Screen that shows a single category page for one info entry. start passes the entry's name and
 * id as extras; initViews reads them, shows the name as the toolbar title and keeps both for the
 * pager. The pager adapter builds a CategoryFragment from those fields, so they must be set before
 * the adapter is attached. On rotation, landscape hides the toolbar and goes full screen, and
 * portrait restores the toolbar and leaves full screen.
 */
package cn.branonex.newenergycar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.CategoryFragment;
import cn.branonex.newenergycar.utils.DimensionUtilsKt;

import com.dratetia.libraries.clinfo.base.BaseActivity2;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * 主页-news。
 */
public class MainInfoActivity extends BaseActivity2 {

    private ViewPager viewPager;

    // data
    private String infoId; // 主页数据的id
    private String infoName;

    /**
     * The "name" and "id" keys here must match the ones read back in initViews.
     */
    public static void start(Context context, String name, String id) {
        Intent intent = new Intent(context,
                MainInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        // 初始化录音
        VoiceRecorder.getInstance().init(this);

        ClToolbar toolbar = findViewById(R.id.widget_toolbar);
        // The assignment inside the call both stores the name for the pager and shows it as the
        // title.
        toolbar.setTitle(infoName = getIntent().getStringExtra("name"));
        infoId = getIntent().getStringExtra("id");

        initToolbar();

        viewPager = findViewById(R.id.viewpager);
        // getItem reads infoId and infoName, so this must come after they are read from the
        // intent.
        viewPager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ecpt_activity_main_info;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This toolbar is the inherited field, not the local variable created in initViews.
            toolbar.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            // From API 19 the status bar becomes translucent; FLAG_FULLSCREEN is in the mask but
            // not the value, so this call also clears full screen.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Orientations other than landscape or portrait leave the window flags and toolbar
                // unchanged.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private class InfoPagerAdapter extends FragmentPagerAdapter {
        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a fresh fragment built from the same id and name, a 0 argument
            // and 48 dp converted to pixels; with a count of 1, only position 0 is asked for.
            return CategoryFragment.Companion.newInstance(infoId, infoName, 0,
                    DimensionUtilsKt.dipToPxInt(48));
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat existing fragments as gone whenever
            // the adapter is notified, so they are rebuilt.
            return POSITION_NONE;
        }
    }
}
