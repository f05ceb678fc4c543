/*
 * Shows PostDraft items through one ReplyAdapter instance, so the forum and user maps passed later
 * through setForums and setUsers reach the adapter that draws the rows.
 */
package cn.branonex.newenergycar.ui.user.item

import cn.branonex.newenergycar.model.UserInfo
import cn.branonex.newenergycar.model.dratetia.PostDraft
import cn.branonex.newenergycar.model.forum.ForumModel
import cn.branonex.newenergycar.ui.user.reply.ReplyAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

/**
 * 论坛VS用户布局
 */
class ForumUserAdapter : FragmentListAdapter() {
    /**
     * Kept as a field so the setters below feed the registered instance.
     */
    private val adapter = ReplyAdapter()
    init {
        register(PostDraft::class.java, adapter)
    }

    fun setForums(forums: HashMap<String, ForumModel>) {
        adapter.addForums(forums)
    }

    fun setUsers(users: HashMap<String, UserInfo>) {
        adapter.addUsers(users)
    }
}
