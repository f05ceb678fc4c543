/*
 * Hosts one message list, chosen by the extra_type_id intent extra. The content view is built in
 * code: a vertical layout holds the inflated activity_sub_message layout, which supplies the
 * toolbar, above a frame that is given the fragment_container id. Type -1 gets SystemMsgFragment
 * and -9 gets MessageListFragment; any other value leaves the frame empty.
 */
package cn.branonex.newenergycar.ui.msg;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.support.cllistfragment.BaseListFragment;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.base.ShareActivity;

public class SubMessageActivity extends ShareActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        String typeId = getIntent().getStringExtra("extra_type_id");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this).inflate(R.layout.activity_sub_message, root);

        FrameLayout container = new FrameLayout(this);
        root.addView(container);
        setContentView(root);
        // The id is set before the transaction below, which finds the container by this id.
        container.setId(R.id.fragment_container);

        toolbar = findViewById(R.id.toolbar);
        getToolbar().setNavigationOnClickListener(v -> finish());

        BaseListFragment fragment = null;
        if ("-1".equals(typeId)) {
            getToolbar().setTitle("");
            fragment = SystemMsgFragment.newInstance();
        } else if ("-9".equals(typeId)) {
            getToolbar().setTitle("");
            fragment = MessageListFragment.newInstance();
        }

        if (fragment == null || isFinishingOrDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragmentContainer = fragmentManager.findFragmentByTag(
                "sub_message_activity_tag");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment still held under the same tag, such as one restored after the activity is
        // recreated, is removed so that only the new one is shown.
        if (null != fragmentContainer) {
            ft.remove(fragmentContainer);
        }
        ft.add(
                R.id.fragment_container, fragment, "sub_message_activity_tag");
        // Allows the commit even after state has been saved, at the cost of losing this
        // transaction if that state is later restored.
        ft.commitAllowingStateLoss();
    }

}
