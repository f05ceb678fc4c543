/*
 * Shows the user's balance records as a paged list fetched from WalletApi with a cursor.
 * onLoadMore fetches the next page with the stored cursor, and onRefresh resets the cursor and
 * first-page flag before loading again.
 */
package cn.branonex.newenergycar.ui.user.wallet

import android.os.Bundle
import android.widget.Toast
import cn.branonex.newenergycar.api.WalletApi
import cn.branonex.newenergycar.model.wallet.WalletResponse
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.reply.WalletRecordAdapter
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cllistfragment.FragmentListAdapter
import account.AccountHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BalanceDetailFragment : BaseWalletListFragment(), ContainerActivity.ToolbarHost {

    /**
     * Null asks for the first page; after each successful response it holds that response's pos.
     */
    private var pageCursor: String? = null
    private val pageSize = 10
    /**
     * True until the first successful response after creation or refresh; it decides the boolean
     * passed to showData.
     */
    private var firstPage = true

    override fun onInitData(bundle: Bundle?) {
        setRefreshEnabled(true)
        adapter.register(WalletResponse.WalletData.WalletRecord::class.java, WalletRecordAdapter())
        loadBills()
    }

    override fun onLoadMore() {
        loadBills()
    }

    override fun onRefresh() {
        pageCursor = null
        firstPage = true
        loadBills()
    }

    override fun bindAdapter(adapter: FragmentListAdapter) {
        this.adapter = adapter
    }

    fun loadBills() {
        setTitle("余额明细")
        // Without a login the host activity is closed and no request is sent.
        if (!AccountHelper.isLogin(activity)) {
            activity!!.finish()
            Toast.makeText(activity, "请登陆后查看！", Toast.LENGTH_SHORT).show()
            return
        }
        ApiFactory.create(WalletApi::class.java)
                .getWalletList(pageCursor, pageSize.toString())
                .enqueue(object : Callback<WalletResponse> {
                    override fun onFailure(call: Call<WalletResponse>, t: Throwable) {
                        // The callback can arrive after the fragment has left its activity; it
                        // then does nothing.
                        if (activity == null) {
                            return
                        }
                        stopRefresh()
                        hideAlert()
                        // If rows are already shown they are kept and a retry is offered with a
                        // toast; with no rows the empty view is shown.
                        if (adapter.items != null && adapter.items.size != 0) {
                            showRetry()
                            Toast.makeText(activity, "网络连接失败，请检查网络后再试！", Toast.LENGTH_SHORT).show()
                        } else {
                            showEmpty(null)
                        }
                    }

                    override fun onResponse(call: Call<WalletResponse>, response: Response<WalletResponse>) {
                        if (activity == null) {
                            return
                        }
                        stopRefresh()
                        hideAlert()
                        val body = response.body()
                        if (body?.data != null) {
                            val items = ItemList()
                            // For example, after a refresh the first page goes out with a null
                            // cursor and is shown with true; the next onLoadMore sends the pos it
                            // returned and is shown with false.
                            if (firstPage) {
                                firstPage = false
                                items.addAll(body.data!!.list)
                                showData(items, true, pageSize, "暂时没有余额明细哦！")
                            } else {
                                items.addAll(body.data!!.list)
                                showData(items, false, pageSize, "暂时没有余额明细哦！")
                            }
                            pageCursor = body.data!!.pos
                        } else {
                            // A response without data is handled as a failure, carrying the server
                            // message if there is one.
                            onFailure(call, Throwable(body?.message))
                        }
                    }
                })
    }
}
