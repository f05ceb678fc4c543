/*
 * Shows a top-rank list in a RecyclerView with four radio tabs, each paired with an indicator
 * view. initViews binds the views, attaches the tab listener and fires one Retrofit request. Its
 * RankLoadCallback pushes the response data into the adapter or shows a toast. Changing the
 * checked tab moves the visible indicator and asks the adapter to reload for that category.
 */
package cn.branonex.newenergycar.ui.rank

import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.wallet.TopRank
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.rank.typelist.TypeListFragment
import cn.branonex.newenergycar.utils.getFeedService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnergyTopRankActivity : BaseActivity2() {

    private lateinit var recyclerContent: RecyclerView
    private lateinit var rlAllIndicator: RelativeLayout
    private lateinit var rlSpeedIndicator: RelativeLayout
    private lateinit var rlChargeIndicator: RelativeLayout
    private lateinit var rlLifeIndicator: RelativeLayout
    private lateinit var rgHead: RadioGroup

    private lateinit var adapter: TypeListFragment


    /**
     * All four indicators are hidden first, so only the one matching the checked id stays visible;
     * an id outside the four leaves all of them hidden.
     */
    private fun updateIndicator(checked: Int) {
        rlAllIndicator.visibility = View.GONE
        rlSpeedIndicator.visibility = View.GONE
        rlChargeIndicator.visibility = View.GONE
        rlLifeIndicator.visibility = View.GONE
        when (checked) {
            R.id.tab_all -> rlAllIndicator.visibility = View.VISIBLE
            R.id.tab_speed -> rlSpeedIndicator.visibility = View.VISIBLE
            R.id.tab_charge -> rlChargeIndicator.visibility = View.VISIBLE
            R.id.tab_life -> rlLifeIndicator.visibility = View.VISIBLE
        }
    }

    private fun loadRankData() {
        // The 1 passed here is the response code the callback accepts as success.
        getFeedService().getRankList().enqueue(RankLoadCallback(1, this))
    }

    private fun setupTabListener() {
        // Only later check changes reach this listener, so the initial indicator and list come
        // from the layout and loadRankData.
        rgHead.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                updateIndicator(checkedId)
                when (checkedId) {
                    R.id.tab_all -> adapter.loadAllTypes()
                    R.id.tab_speed -> adapter.loadSpeedTypes()
                    R.id.tab_charge -> adapter.loadChargeTypes()
                    R.id.tab_life -> adapter.loadLifeTypes()
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_energy_top_rank

    /**
     * Must run before setupTabListener and loadRankData, which use these lateinit fields.
     */
    private fun bindViews() {
        recyclerContent = findViewById(R.id.recyclerContent)
        rgHead = findViewById(R.id.rgHead)
        rlAllIndicator = findViewById(R.id.rlAllIndicator)
        rlSpeedIndicator = findViewById(R.id.rlSpeedIndicator)
        rlChargeIndicator = findViewById(R.id.rlChargeIndicator)
        rlLifeIndicator = findViewById(R.id.rlLifeIndicator)
        adapter = TypeListFragment()
        recyclerContent.layoutManager = LinearLayoutManager(this)
        recyclerContent.adapter = adapter

    }

    override fun initViews() {
        bindViews()
        setupTabListener()
        loadRankData()
    }

    /**
     * Keeps a reference to the activity so it can reach the adapter and show toasts; Retrofit on
     * Android delivers these callbacks on the main thread.
     */
    class RankLoadCallback(private val type: Int, private val activity: EnergyTopRankActivity) : Callback<DataResponse<TopRank>> {
        override fun onFailure(call: Call<DataResponse<TopRank>>?, t: Throwable?) {
            kotlin.run { NetworkState.Finished }
            // A transport failure only shows a toast; the list keeps whatever it already held.
            Toast.makeText(activity, "网络异常，无法获取数据", Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(call: Call<DataResponse<TopRank>>?, response: Response<DataResponse<TopRank>>?) {
            // A null response or body falls through to the elvis branch at the end and changes
            // nothing on screen.
            response?.body()?.run {
                // A body whose code equals type (1 here) replaces the adapter data.
                if (code == type) {
                    activity.adapter.setData(data)
                } else {
                    // The server message is used only when it is non-null and non-empty; for
                    // example, an empty message falls back to the default server-error text.
                    var msg: String? = null
                    this.message ?.run {
                        if (length > 0) {
                            msg = this
                        }
                    }

                    if (msg == null){
                        msg = "服务器异常，无法获取数据"
                    }
                    kotlin.run { NetworkState.Failed(msg) }
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                }

            } ?: kotlin.run { NetworkState.Running }

        }
    }

    companion object
}
