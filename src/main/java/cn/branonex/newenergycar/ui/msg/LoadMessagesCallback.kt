/*
 * Handles the result of the paged notifications request that SystemMsgFragment.loadMessages sends.
 * When the body's code matches expectedCode, it ends the refresh and hides the alert. It then
 * rewrites each notification's created value as relative time text, passes the items to the
 * fragment's list and stores the returned pos as the next paging position. A failed call, a
 * missing body or another code goes to showState instead, with a first-page flag taken from
 * pagePos. The list update must come before setPagePos, because the first-page flag depends on the
 * position not yet being advanced.
 */
package cn.branonex.newenergycar.ui.msg

import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.notify.NotifyResponse
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.utils.DateUtils
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * expectedCode is compared with each body's code, and every UI change goes through fragment via
 * SystemMsgFragment's companion accessors.
 */
class LoadMessagesCallback(private val expectedCode: Int, private val fragment: SystemMsgFragment, other: SystemMsgFragment) : Callback<NotifyResponse>
{
    override fun onFailure(call: Call<NotifyResponse>?, e: Throwable?)
    {
        val state = NetworkState.Finished
        // The flag is true only while pagePos still equals FIRST_PAGE_POS, so it is true when no page
        // has yet moved the position.
        SystemMsgFragment.showState(fragment, SystemMsgFragment.getPagePos(fragment) == BaseListFragment.FIRST_PAGE_POS, "暂无系统消息", "暂无系统消息")
    }

    /**
     * A null response and a response with a null body both reach the last else branch, which shows
     * the fixed empty text.
     */
    override fun onResponse(call: Call<NotifyResponse>?, response: Response<NotifyResponse>?)
    {
        val msg: String = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e"
        val baseResponse: BaseResponse? = response?.body()
        var entryList: ItemList? = null

        if (baseResponse != null)
        {
            if (baseResponse.code == expectedCode)
            {
                // The callback is typed on NotifyResponse, so this cast only narrows the
                // BaseResponse-typed local back to that type.
                val resp: NotifyResponse = (baseResponse as NotifyResponse)
                // completeRefresh and hideAlert both run before this page's items are handed
                // over.
                fragment.completeRefresh()
                SystemMsgFragment.hideAlert(fragment)

                val data = resp.data
                val list = data?.notifies

                // A missing data object or notifies list shows the empty state without touching
                // the list, but a pos in data still advances paging below.
                if (data == null || list == null) {
                    SystemMsgFragment.showState(fragment, SystemMsgFragment.getPagePos(fragment) == BaseListFragment.FIRST_PAGE_POS, "暂无系统消息", "暂无系统消息")
                }
                else
                {
                    for (item in list)
                    {
                        val time = item.created
                        // created is read as a number through toLong, then overwritten in place
                        // with the text from DateUtils.timeAgo, so the list receives the same item
                        // objects carrying the converted value.
                        val timestr = DateUtils.timeAgo(time.toLong())
                        item.created = timestr
                    }

                    entryList = ItemList()
                    entryList!!.addAll(list)
                    // The first-page flag is read before pagePos is advanced below. 20 matches the
                    // page size in the request.
                    fragment.updateList(entryList, SystemMsgFragment.getPagePos(fragment) == BaseListFragment.FIRST_PAGE_POS, 20)
                }

                val data3 = resp.data
                if (data3 != null)
                {
                    val pos = data3.pos
                    // A null pos leaves pagePos as it was, so the next onLoadMore asks for the
                    // same position again.
                    if (pos != null)
                    {
                        SystemMsgFragment.setPagePos(fragment, pos)
                    }
                }
            }
            else
            {
                val message = baseResponse.message
                // A non-empty server message is shown as is; a null or empty message falls back to
                // msg.
                var errorText: String? = msg

                if (message != null)
                {
                    var msg3 = message
                    if (msg3!!.length > 0)
                        errorText = msg3

                    val msg4 = errorText
                    if (msg4 == null || msg4 == null)
                        errorText = msg
                }
                else
                {
                    errorText = msg
                }

                NetworkState.Failed(errorText!!)
                // The same text is passed as both the error and the empty message.
                SystemMsgFragment.showState(fragment, SystemMsgFragment.getPagePos(fragment) == BaseListFragment.FIRST_PAGE_POS, errorText!!, errorText!!)
            }
        }
        else
        {
            val state = NetworkState.Running
            SystemMsgFragment.showState(fragment, SystemMsgFragment.getPagePos(fragment) == BaseListFragment.FIRST_PAGE_POS, "暂无系统消息", "暂无系统消息")
        }
    }
}
