/*
 * Shows an energy ranking screen: a list of ranked entries plus a card with the current user's own
 * standing. initViews binds the views first, then observeEnergyRank gets the EnergyViewModel,
 * observes its result and asks it to load. Each emitted ResultWrapper hides the loading view,
 * fills the adapter from energy_rank, and fills the card from user_rank or a logged-out
 * placeholder. It then picks a tips or error view by network state. The toolbar menu opens a web
 * page, and start() launches the screen.
 */
package cn.branonex.newenergycar.ui.rank

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.courier.login.LoginCourier
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.wallet.EnergyRank
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.ui.user.item.FollowListAdapter
import cn.branonex.newenergycar.utils.openBrowserFromActivity
import cn.branonex.newenergycar.utils.showImageWithBuilder
import cn.branonex.newenergycar.viewmodel.energy.EnergyViewModel
import cn.branonex.newenergycar.widget.LoadingDataTipsView

import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.transform.ImageConfig

import account.AccountHelper

class EnergyPersonRankActivity: BaseActivity2() {

    private lateinit var energyRank: EnergyViewModel
    private lateinit var loading: LoadingDataTipsView
    private lateinit var recyclerRanks: RecyclerView
    private lateinit var ivHead: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvRank: TextView
    private lateinit var tvRankInfo: TextView
    private lateinit var tvEnergyValue: TextView
    private lateinit var cardView: CardView
    private lateinit var rankAdapter: FollowListAdapter

    /**
     * Runs once from initViews after setupViews, because the observer writes to loading,
     * rankAdapter and the card views, which are lateinit and would throw if still unset.
     */
    private fun observeEnergyRank() {
        energyRank = ViewModelProviders.of(this).get(EnergyViewModel::class.java)
        energyRank.result.observe(this,
                LiveDataObserver<ResultWrapper<EnergyRank, NetworkState>> {
                    loading.hideLoading()
                    it.data?.let {
                        // Stays 0 when energy_rank is null or empty, so the shortfall text below
                        // is never shown in that case; energy_rank must be handled before
                        // user_rank for this value to be set.
                        var maxValue = 0
                        it.energy_rank?.let {
                            var itemList = ItemList()
                            // All entries are copied into the ItemList in server order before it
                            // is handed to the adapter.
                            itemList.addAll(it)
                            // the last listed entry's energy value is what it takes to get on the list
                            if (it.isNotEmpty()) {
                                maxValue = it[it.size - 1].energy_value
                            }
                            rankAdapter.setData(itemList)
                        }
                        it.user_rank?.let {
                            tvName.text = it.name
                            tvRank.text = it.level
                            // For example, a last-listed value of 500 and a user value of 320
                            // gives a shortfall of 180 and the longer text; a user at or above 500
                            // gets only the rank.
                            if (maxValue - it.energy_value > 0) {
                                tvRankInfo.text = "当前排名${it.rank}  还需充电${maxValue - it.energy_value}度才能上榜哦"
                            } else {
                                tvRankInfo.text = "当前排名${it.rank}"
                            }
                            tvEnergyValue.text = it.energy_value.toString()
                            ivHead.showImageWithBuilder(it.avatar, ImageConfig.Builder().isCircle)

                        } ?: run {
                            ivHead.setImageResource(R.drawable.ic_default_head)
                            tvName.text = "未登录"
                            tvRankInfo.text = "登录显示我的排名"
                        }
                        // Set again on every emission; when the account is not logged in, a tap
                        // opens login, and otherwise the tap does nothing.
                        cardView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (!AccountHelper.isLogin(this@EnergyPersonRankActivity)) {
                                    LoginCourier.openLogin(this@EnergyPersonRankActivity)
                                    return
                                }
                            }

                        })
                    }
                    // Checked after the data branch, so a wrapper carrying both data and a state
                    // still fills the list and card before the tips or error view is chosen.
                    if (it.state is NetworkState.Failed) {
                        loading.showTips("暂无内容")
                    } else if (it.state is NetworkState.Finished) {
                        loading.showError()
                    }
                })
        // Loading is triggered only after the observer is registered.
        energyRank.loadData()
    }

    override fun getLayoutId(): Int = R.layout.activity_energy_person_rank

    private fun setupViews() {
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn_white)
        loading = findViewById(R.id.loading)
        recyclerRanks = findViewById(R.id.recyclerRanks)
        recyclerRanks.layoutManager = LinearLayoutManager(this)
        tvName = findViewById(R.id.tvName)
        tvRank = findViewById(R.id.tvRank)
        ivHead = findViewById(R.id.ivHead)
        cardView = findViewById(R.id.cardViewAllPay)
        tvRankInfo = findViewById(R.id.tvRankInfo)
        tvEnergyValue = findViewById(R.id.tvEnergyValue)
        rankAdapter = FollowListAdapter()
        recyclerRanks.adapter = rankAdapter

        // The menu is inflated onto the toolbar supplied by the base class.
        toolbar.inflateMenu(R.menu.menu_energy_rank)

        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Any menu item opens the same page; returning false reports the click as not
                // consumed.
                openBrowserFromActivity(this@EnergyPersonRankActivity, "https://link.example/url/energy-rank")
                return false
            }
        })
    }

    /**
     * Order matters: views and adapter are bound before the observer can deliver a result into
     * them.
     */
    override fun initViews() {
        setupViews()
        observeEnergyRank()
    }

    companion object {
        /**
         * Lets Java callers use EnergyPersonRankActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, EnergyPersonRankActivity::class.java)
            context.startActivity(intent)
        }
    }

}
