/*
 * Shows replies addressed to the user as a paged list driven by a string cursor. fetchReplies asks
 * getRemind for 20 items at the current cursor. ReplyCallback checks the response code and, on a
 * match, passes the body to bindReplies. bindReplies hands users and forums to the adapter, adds
 * the remind rows and advances the cursor from pos. Refresh resets the cursor to FIRST_PAGE_POS,
 * while the initial load in initData runs with the cursor still null.
 */
package cn.branonex.newenergycar.ui.user

import android.os.Bundle
import android.text.TextUtils
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.dratetia.ReminderResponse
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.item.ForumUserAdapter
import cn.branonex.newenergycar.utils.getCoreService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReplyMeFragment : BaseListFragment<ForumUserAdapter>(), ContainerActivity.ToolbarHost {

    /**
     * The cursor is null before any refresh, FIRST_PAGE_POS after onRefresh, and otherwise the
     * last non-empty pos returned by the server.
     */
    private var cursor: String? = null
    private val adapter = ForumUserAdapter()

    private fun init() {

    }

    private fun fetchReplies() {
        // The page size of 20 here matches the page size passed to updateList in bindReplies.
        getCoreService().getRemind(20, cursor)
                .enqueue(ReplyCallback(1, this, this))

    }

    private fun bindReplies(data: ReminderResponse) {
        // A missing data block is replaced by a default ReminderData, so the same null checks
        // below handle it.
        val body = data.data ?: ReminderResponse.ReminderData()
        val remind = body.remind
        val users = body.users
        if (users != null) {
            adapter.setUsers(users)
        }
        val forums = body.forums
        if (forums != null) {
            adapter.setForums(forums)
        }
        val itemList = ItemList()
        if (remind != null) {
            itemList.addAll(remind)
            // isRefresh is true only when the cursor equals FIRST_PAGE_POS. The initData load
            // (cursor null) is therefore passed as false, and a load after onRefresh as true.
            updateList(itemList, TextUtils.equals(BaseListFragment.FIRST_PAGE_POS, cursor), 20)
        }

        // This fires only on the initial load, with a null cursor; after onRefresh the cursor is
        // FIRST_PAGE_POS, so an empty refresh skips this message.
        if (cursor == null && (remind == null || remind.isEmpty())) {
            showEmptyError("还没有人回复你")
        }

        val pos = body.pos
        // The cursor moves after the checks above, so they see the cursor of the request just
        // handled; an empty pos keeps it, and the next load-more repeats that request.
        if (!pos.isNullOrEmpty()) {
            cursor = pos
        }
    }

    override fun createAdapter(): ForumUserAdapter {
        return adapter
    }

    override fun onLoadMore() {
        fetchReplies()
    }

    override fun onRefresh() {
        cursor = BaseListFragment.FIRST_PAGE_POS
        fetchReplies()
    }

    override fun initData(bundle: Bundle?) {
        setTitle("回复我的")
        init()
        fetchReplies()
    }

    /**
     * expectedCode is the success code (fetchReplies passes 1); fragment and owner both receive
     * the fragment, but only fragment is used.
     */
    class ReplyCallback(
        private val expectedCode: Int,
        private val fragment: ReplyMeFragment,
        owner: ReplyMeFragment
    ) : Callback<ReminderResponse> {

        override fun onResponse(
            call: Call<ReminderResponse>?,
            response: Response<ReminderResponse>?
        ) {
            // A null body falls through to the "暂无内容" result at the end of onResponse.
            val state = when (val baseResponse: BaseResponse? = response?.body()) {
                null -> NetworkState.Running
                else -> when (baseResponse.code) {
                    expectedCode -> {
                        val viewData = baseResponse as ReminderResponse
                        // If the fragment no longer has an activity, it returns without touching
                        // the list.
                        val activity = fragment.activity ?: return
                        fragment.completeRefresh()
                        fragment.finishLoading()
                        fragment.bindReplies(viewData)
                        return
                    }
                    else -> {
                        // For any other code, the server's message is shown, or a fixed fallback
                        // when that message is null or empty.
                        fragment.showResult(
                            false,
                            baseResponse.message?.takeIf { !it.isEmpty() }
                                ?: "服务器异常，无法获取数据",
                            null
                        )
                        return
                    }
                }
            }
            fragment.showResult(false, "暂无内容", null)
        }

        override fun onFailure(call: Call<ReminderResponse>?, e: Throwable?) {
            val state = NetworkState.Finished
            // A network failure shows the same no-content result as a null body.
            fragment.showResult(false, "暂无内容", null)
        }
    }

    companion object {

    }

}
