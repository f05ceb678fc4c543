/*
 * Confirms a finished withdrawal and closes its screen when the user taps confirm.
 */
package cn.branonex.newenergycar.ui.user.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.ContainerActivity
import com.dratetia.clpay.model.SwitchHolder
import com.dratetia.support.clutils.util.ActivityUtils
import org.greenrobot.eventbus.EventBus

class WithdrawSuccessFragment : Fragment(), ContainerActivity.ToolbarHost {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.ev_fragment_wallet_withdraw_success, null)
        val btnConfirm = inflate.findViewById<View>(R.id.btn_confirm)

        // Posted each time the view is created; a registered WalletFragment reacts by finishing
        // its own activity.
        EventBus.getDefault().post(SwitchHolder(true))

        btnConfirm.setOnClickListener {
            // Finishing is skipped if the activity is already destroyed.
            if (!ActivityUtils.isDestroyed(activity)) {
                activity!!.finish()
            }
        }
        setTitle("提现成功")
        return inflate
    }
}
