/*
 * Shows the current user's drafts in a RecyclerView, optionally filtered by the type array given
 * to create. It shares an activity-scoped DraftViewModel with its host: editState, deleteAction
 * and itemCount come in as commands to the adapter, and an adapter data observer publishes the
 * item count (pendingAction) and the checked count (checkedState) back out. The list is reloaded
 * from CommunityState.forumDb on first view creation and again when a local broadcast reports that
 * sending a reply or topic has ended or that an upload failed. A PlaybackPosition EventBus event
 * refreshes or removes a single draft.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.ui.draft.viewmodel.DraftViewModel
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.branonex.libries.topic.event.PlaybackPosition
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class FragmentDraft : Fragment() {

    lateinit var mainView: ViewGroup
    private lateinit var loadingView: LoadingDataTipsView
    protected lateinit var recyclerView: RecyclerView
    /**
     * Null means no filter; create only stores this array when it is given at least one type.
     */
    private var draftTypes: IntArray? = null
    private lateinit var adapter: DraftListAdapter
    private lateinit var localBroadcast: LocalBroadcastManager
    lateinit var viewModel: DraftViewModel

    private val intentFilter = IntentFilter()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // finish/restart broadcasts close the host, everything else reloads the drafts
            if (TextUtils.equals(intent.action, "receiver_finish_activity")
                || TextUtils.equals(intent.action, "action_restart")
            ) {
                activity?.finish()
            } else {
                handleIntent(intent)
            }
        }
    }

    /**
     * A non-null draftTypes is spread into getDrafts as a type filter, and otherwise every draft
     * for the uid is requested. A null or empty result yields an empty list.
     */
    private fun loadDrafts(): List<ForumDraftModelWrapper> {
        val list = draftTypes?.let {
            CommunityState.forumDb.getDrafts(
                UserInfoPrefs.getUid(activity),
                *it
            )
        } ?: CommunityState.forumDb.getDrafts(UserInfoPrefs.getUid(activity))
        // Each draft is wrapped with both flags false, so a freshly loaded list starts with
        // nothing checked.
        return mutableListOf<ForumDraftModelWrapper>().apply {
            list?.takeIf { it.isNotEmpty() }?.forEach {
                add(ForumDraftModelWrapper(false, false, it))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.apply {
            draftTypes = getIntArray("tag_draft_type")
        }
        // The view, the observers, the receiver and the EventBus registration are all set up only
        // once per fragment instance; a later onCreateView call returns the same mainView.
        if (!this::mainView.isInitialized) {
            EventBus.getDefault().register(this)
            mainView = inflater.inflate(R.layout.clcom_draft_layout, null) as ViewGroup
            adapter = DraftListAdapter(this)
            activity?.let {
                viewModel = ViewModelProviders.of(it)[DraftViewModel::class.java]
                viewModel.editState.observe(this, Observer {
                    if (it != null) {
                        adapter.setEditMode(it == 1)
                    }
                })
                viewModel.deleteAction.observe(this, Observer {
                    if (it != null && it == 1) {
                        adapter.deleteChecked()
                    }
                })
                viewModel.itemCount.observe(this, Observer {
                    if (it != null && it == 1) {
                        adapter.checkAll()
                    }
                })
                loadingView = mainView.findViewById<View>(R.id.alertview) as LoadingDataTipsView
                recyclerView = mainView.findViewById(R.id.mutiRecyclerView)
                recyclerView.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = adapter
                // Every insert, removal or full change is funnelled into onChanged, which toggles
                // the empty tip and republishes the item count to pendingAction for the activity's
                // menu item.
                adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        if (adapter.getDataCount() > 0) {
                            loadingView.hideAlert()
                        } else {
                            loadingView.showTip("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
                        }
                        viewModel.pendingAction.value = adapter.getDataCount()
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        onChanged()
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        onChanged()
                    }

                    // Only changes carrying the "check" payload update checkedState; other range
                    // changes are not forwarded.
                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                        if (payload == "check") {
                            viewModel.checkedState.value = adapter.getCheckedCount()
                        }
                    }
                })
                registerReceiver()
                refreshList()
            }
        }
        return mainView
    }

    private fun registerReceiver() {
        // Only the three send or upload actions are added to the filter, so these are the actions
        // this receiver is registered for.
        localBroadcast = LocalBroadcastManager.getInstance(activity!!)
        intentFilter.addAction("action_send_reply_end")
        intentFilter.addAction("action_send_topic_end")
        intentFilter.addAction("receiver_single_upload_fail")
        localBroadcast.registerReceiver(receiver, intentFilter)
    }

    /**
     * An empty result shows the tip and sets pendingAction to 0 directly, because no adapter
     * change occurs that would reach the data observer.
     */
    private fun refreshList() {
        val list = loadDrafts()
        loadingView.showLoading()
        if (list.isEmpty()) {
            loadingView.showTip("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
            viewModel.pendingAction.value = 0
        } else {
            adapter.setItems(list)
        }
    }

    /**
     * The receiver is unregistered here unconditionally, while EventBus is checked first because
     * its registration depends on the guard in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        localBroadcast.unregisterReceiver(receiver)
        if (EventBus.getDefault().isRegistered(this@FragmentDraft)) {
            EventBus.getDefault().unregister(this@FragmentDraft)
        }
    }

    @Subscribe
    fun onEvent(event: PlaybackPosition) {
        // -1 is skipped. Otherwise the draft at that id is re-read: if it still exists, the
        // adapter updates it, and if getDraft returns null, the adapter removes it.
        event.position.takeIf { it != -1 }?.let {
            CommunityState.forumDb.getDraft(it)?.apply {
                adapter.updateDraft(this)
            } ?: adapter.removeDraft(it)
        }
    }

    private fun handleIntent(intent: Intent) {
        if (intent.action ==
            "action_send_reply_end"
            || intent.action ==
            "action_send_topic_end"
            || intent.action ==
            "receiver_single_upload_fail"
        ) {
            // A non-empty reload replaces the items. An empty one clears the adapter and notifies
            // it, which also sends 0 to pendingAction through the data observer.
            loadDrafts().takeIf(List<ForumDraftModelWrapper>::isNotEmpty)?.apply {
                adapter.setItems(this)
            } ?: run {
                adapter.clearItems()
                adapter.notifyDataSetChanged()
                loadingView.showTip("你发表失败的话题或回复会显示在这里", R.drawable.clcom_alert_draft)
            }
        }
    }

    companion object {

        /**
         * With no arguments, the bundle is left without "tag_draft_type", so draftTypes stays null
         * and no filter is applied. For example, create(2, 5) stores [2, 5].
         */
        fun create(vararg type: Int): FragmentDraft = FragmentDraft().apply {
            arguments = Bundle().apply {
                if (type.isNotEmpty()) {
                    putIntArray("tag_draft_type", type)
                }
            }
        }
    }
}
