package cn.branonex.newenergycar.ui.msg;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.base.BaseActivity2;

/**
 * The signed-in user's messages: the notification list (NotifyListFragment) under this screen's
 * toolbar. Opened from the mine tab's message menu item and from push messages of types 4, 8 and
 * 16.
 */
public class MessageActivity extends BaseActivity2 {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, new NotifyListFragment())
                    .commitAllowingStateLoss();
        }
    }
}
