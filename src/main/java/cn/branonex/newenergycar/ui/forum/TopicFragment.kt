/*
 * Lists the user's own topics using the base topic-list fragment with a TopicAdapter, on a white
 * background with topic dividers. From onCreate until onDestroy it is registered on the default
 * EventBus and passes each NickEvent to the adapter with the current uid.
 */
package cn.branonex.newenergycar.ui.forum

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.user.item.TopicAdapter
import cn.branonex.newenergycar.ui.user.topic.holder.TopicDividerDecoration
import com.dratetia.libraries.clcommunity.event.NickEvent
import account.AccountHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 帖子-我的话题
 */
class TopicFragment : BaseTopicListFragment<TopicAdapter>(), ContainerActivity.ToolbarHost {

    override fun initViews() {
        val manager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(TopicDividerDecoration())
        mRecyclerView.setBackgroundColor(Color.WHITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的话题")
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // fragment has no view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens only when this instance is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        // The uid is read again when each event arrives instead of being stored.
        adapter.updateNick(event.nick, AccountHelper.getUid(activity))
    }

    companion object {}


    override fun createAdapter(): TopicAdapter {
        return TopicAdapter()
    }
}
