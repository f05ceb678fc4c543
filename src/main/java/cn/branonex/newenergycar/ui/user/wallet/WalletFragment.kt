/*
 * Lets the user choose a withdrawal method and forwards the balance limit it received to the
 * chosen withdraw screen. It stays registered on the default EventBus from onCreate to onDestroy,
 * so while it exists a SwitchHolder event with enabled true, as WithdrawSuccessFragment posts,
 * closes its host activity.
 */
package cn.branonex.newenergycar.ui.user.wallet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.ContainerActivity
import com.dratetia.clpay.model.SwitchHolder
import com.dratetia.support.config.ConfigManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WalletFragment : Fragment(), ContainerActivity.ToolbarHost {

    companion object

    /**
     * Stays empty when no arguments are given; with arguments lacking the key it becomes null.
     */
    private var maxBalance: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.ev_fragment_wallet_withdraw, null)
        arguments?.let {
            maxBalance = it.getString("extra_max_balance")
        }

        // The WeChat row shows only when the config value is exactly "1"; a missing value hides
        // it.
        if (TextUtils.equals(ConfigManager.getInstance().getString("ev_weixin_pay_status"), "1")) {
            inflate.findViewById<View>(R.id.wallet_wechat_row).visibility = View.VISIBLE
        } else {
            inflate.findViewById<View>(R.id.wallet_wechat_row).visibility = View.GONE
        }

        setTitle("选择提现方式")
        inflate.findViewById<View>(R.id.wallet_wechat_row).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("extra_max_balance", maxBalance)
            ContainerActivity.Launcher.startFromActivity(activity!!, WechatWithdrawFragment::class.java, bundle)
        }

        inflate.findViewById<View>(R.id.alipay_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("extra_max_balance", maxBalance)
            ContainerActivity.Launcher.startFromActivity(activity!!, WalletWithdrawFragment::class.java, bundle)
        }

        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs for every SwitchHolder posted while registered; events with enabled false are ignored.
     */
    @Subscribe
    fun onRefreshWalletEvent(event: SwitchHolder) {
        if (event.enabled) {
            activity?.finish()
        }
    }
}
