/*
 * Shows four push-notification switches backed by the "notify_pref" preferences, where a stored 1
 * means off. On start, the server's values are fetched, written to the preferences and then
 * applied to the switches. Each toggle writes its switch's key. When the screen is destroyed after
 * a successful load, the switch states are sent back to the server.
 */
package cn.branonex.newenergycar.ui.user;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.HeadlineApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PushSwitch;
import cn.branonex.newenergycar.utils.location.PrefsHelper;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Callback;
import retrofit2.Response;

public class NotifySettingActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat msgSwitch;
    private SwitchCompat mpSwitch;
    private SwitchCompat mainSwitch;
    private SwitchCompat tagSwitch;
    /**
     * Set only after a successful load, so values are sent on destroy only if the server's values
     * were shown first.
     */
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    private void initTitle() {
        getToolbar().setTitle("通知中心");
    }

    private void initSwitches() {
        mainSwitch = (SwitchCompat) findViewById(R.id.main_switch);
        mpSwitch = (SwitchCompat) findViewById(R.id.mp_switch);
        msgSwitch = (SwitchCompat) findViewById(R.id.message_switch);
        tagSwitch = (SwitchCompat) findViewById(R.id.tag_switch);
        mainSwitch.setOnCheckedChangeListener(this);
        mpSwitch.setOnCheckedChangeListener(this);
        msgSwitch.setOnCheckedChangeListener(this);
        tagSwitch.setOnCheckedChangeListener(this);

        // The loading tip is dismissed on success, or replaced by a failure or network-error
        // message.
        tipsHelper.showLoading("");
        ApiFactory.create(HeadlineApi.class).getPushSwitch().enqueue(new Callback<DataResponse<PushSwitch>>() {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<PushSwitch>> call, Response<DataResponse<PushSwitch>> response) {
                if (response.isSuccessful()) {
                    DataResponse<PushSwitch> result = response.body();
                    if (result.getCode() == 1 && result.getData() != null) {
                        PushSwitch data = result.getData();
                        // Each server field is saved under the key with the same prefix, for
                        // example m_switch under "m_status".
                        PrefsHelper.putInt("notify_pref", NotifySettingActivity.this, "m_status", data.m_switch);
                        PrefsHelper.putInt("notify_pref", NotifySettingActivity.this, "mp_status", data.mp_switch);
                        PrefsHelper.putInt("notify_pref", NotifySettingActivity.this, "msg_status", data.msg_switch);
                        PrefsHelper.putInt("notify_pref", NotifySettingActivity.this, "tag_status", data.tag_switch);
                        // setChecked triggers onCheckedChanged only when the state changes, and
                        // that writes the state back as 0 or 1.
                        restoreSwitch(mainSwitch);
                        restoreSwitch(mpSwitch);
                        restoreSwitch(msgSwitch);
                        restoreSwitch(tagSwitch);
                        loaded = true;
                        tipsHelper.dismiss();
                    } else {
                        tipsHelper.showFailure(result.getMsg());
                    }
                } else {
                    tipsHelper.showNetworkError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataResponse<PushSwitch>> call, Throwable t) {
                tipsHelper.showNetworkError();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key = "";
        // The switches map to keys as follows: main to "tag_status", mp to "m_status", msg to
        // "mp_status" and tag to "msg_status". restoreSwitch uses the same mapping, so each switch
        // reads the key it writes. For example, mainSwitch shows the server's tag_switch.
        key = buttonView == mainSwitch ? "tag_status" : key;
        key = buttonView == mpSwitch ? "m_status" : key;
        key = buttonView == msgSwitch ? "mp_status" : key;
        key = buttonView == tagSwitch ? "msg_status" : key;
        // A checked switch is stored as 0 and an unchecked one as 1.
        PrefsHelper.putInt("notify_pref", this, key, isChecked ? 0 : 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the server values have loaded, the request is built from the switches' current
        // checked state. The preferences are not read, and the result is ignored.
        if (loaded) {
            saveSettings();
        }
    }

    @Override
    protected void initViews() {
        initTitle();
        initSwitches();
    }

    // The server stores 1 for "off", so checked switches are sent as 0.
    public void saveSettings() {
        // The arguments go in the order mp, msg, tag, main. Both callbacks are empty, so a failed
        // save gives no message.
        ApiFactory.create(HeadlineApi.class).setPushSwitch(mpSwitch.isChecked() ? 0 : 1, msgSwitch.isChecked() ? 0 : 1, tagSwitch.isChecked() ? 0 : 1, mainSwitch.isChecked() ? 0 : 1).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    private void restoreSwitch(SwitchCompat s) {
        String key = "";
        key = s == mainSwitch ? "tag_status" : key;
        key = s == mpSwitch ? "m_status" : key;
        key = s == msgSwitch ? "mp_status" : key;
        key = s == tagSwitch ? "msg_status" : key;
        // A missing key defaults to 0, which shows as checked. Only a stored 1 leaves the switch
        // unchecked.
        int value = PrefsHelper.getInt("notify_pref", this, key, 0);
        s.setChecked(value != 1);
    }
}
