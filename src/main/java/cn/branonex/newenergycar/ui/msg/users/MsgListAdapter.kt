/*
 * Adapter for the system message list that renders each Notify item through a NoticeItemBinder
 * registered at construction.
 */
package cn.branonex.newenergycar.ui.msg.users

import cn.branonex.newenergycar.model.notify.Notify
import cn.branonex.newenergycar.ui.msg.notice.NoticeItemBinder
import com.dratetia.support.cllistfragment.FragmentListAdapter

class MsgListAdapter : FragmentListAdapter()
{
    init
    {
        register(Notify::class.java, NoticeItemBinder())
    }
}
