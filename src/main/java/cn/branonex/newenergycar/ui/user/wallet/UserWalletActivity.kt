/*
 * Shows the wallet balance from WalletViewModel and links to the balance records and the
 * withdrawal method screen, both opened inside ContainerActivity. initViews binds views and
 * listeners first and calls initViewModel last, because the balance observer writes to tvMoney.
 */
package cn.branonex.newenergycar.ui.user.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.viewmodel.WalletViewModel

class UserWalletActivity : BaseActivity2() {

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, UserWalletActivity::class.java))
        }
    }

    private lateinit var viewModel: WalletViewModel

    private lateinit var tvMoney: TextView
    private lateinit var tvCash: TextView

    private fun initViewModel() {
        // The same WalletViewModel is kept across configuration changes, while refresh() below
        // asks for a new balance each time the views are set up.
        viewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)

        viewModel.balance.observe(this, Observer {
            it?.let {
                tvMoney.text = it.money
            }
        })

        viewModel.refresh()
    }

    override fun initViews() {
        tvMoney = findViewById(R.id.tvMoney)
        tvCash = findViewById(R.id.tvCash)

        toolbar.let {
            it.title = "钱包"
            it.inflateMenu(R.menu.ev_dialog_message)
            // Any menu item opens the balance records.
            it.setOnMenuItemClickListener {
                ContainerActivity.Launcher.startFromActivity(this, BalanceDetailFragment::class.java)
                true
            }
        }
        tvCash.setOnClickListener {
            val bundle = Bundle()
            // The limit passed on is whatever text tvMoney shows when clicked, so before the
            // balance arrives it is the layout's own text.
            bundle.putString("extra_max_balance", tvMoney.text.toString())
            ContainerActivity.Launcher.startFromActivity(this, WalletFragment::class.java, bundle)
        }

        initViewModel()
    }

    override fun getLayoutId(): Int = R.layout.activity_wallet_detail
}
