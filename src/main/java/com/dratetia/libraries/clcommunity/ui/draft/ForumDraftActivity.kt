/*
 * Hosts the drafts list: it places a FragmentDraft in R.id.flContent and coordinates with it
 * through one DraftViewModel scoped to this activity. The toolbar menu item switches editState
 * between 0 (browsing) and 1 (editing), and the observers here restyle that item and show or hide
 * the bottom bar. The bottom bar's select-all and delete buttons only write values into the view
 * model, and the fragment observes them and acts. In return, the fragment publishes checkedState
 * and pendingAction, which drive the delete label and the menu item's visibility.
 */
package com.dratetia.libraries.clcommunity.ui.draft

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.draft.viewmodel.DraftViewModel
import com.branonex.libries.topic.compose.MenuUtils

/**
 * 帖子草稿箱
 */
class ForumDraftActivity : BaseActivity() {

    lateinit var viewModel: DraftViewModel
    lateinit var bottomGroup: Group
    lateinit var selectAll: View
    lateinit var delete: TextView
    override fun getLayoutId(): Int = R.layout.clcom_activity_forum_draft

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Scoping the view model to this activity means FragmentDraft's
        // ViewModelProviders.of(activity) gets this same instance, which is what lets the two
        // exchange state.
        viewModel = ViewModelProviders.of(this)[DraftViewModel::class.java]
        // Null is ignored; 1 selects the editing look and any other value selects the browsing
        // look for both the color and the title.
        viewModel.editState.observe(this, Observer {
            val deleteItem = getToolbar()?.menu?.findItem(R.id.menu_manager)
            if (it != null) {
                MenuUtils.setMenuColor(
                    deleteItem, Color.parseColor(
                        if (it == 1) {
                            "#b6b6b6"
                        } else {
                            "#3aaffd"
                        }
                    )
                )
                MenuUtils.setMenuTitle(
                    deleteItem,
                    if (it == 1) {
                        "取消"
                    } else {
                        "管理"
                    }
                )
                // The bar appears only while editing and only when the draft count in
                // CommunityState.forumDb is above zero.
                bottomGroup.visibility =
                    if (it == 1 && CommunityState.forumDb.draftCount > 0) View.VISIBLE else View.GONE
            }
        })
        // checkedState holds the number of checked drafts; for example, 3 sets the label to
        // "删除(3)", and 0 restores the plain label.
        viewModel.checkedState.observe(this, Observer {
            it?.apply {
                if (this > 0) {
                    delete.text = "删除($this)"
                    delete.setTextColor(Color.parseColor("#ff6666"))
                } else {
                    delete.text = "删除"
                    delete.setTextColor(Color.parseColor("#b6b6b6"))
                }
            }
        })
        // pendingAction carries the adapter's item count, so the menu item is hidden when the list
        // is empty.
        viewModel.pendingAction.observe(this, Observer {
            it?.apply {
                val deleteItem = getToolbar()?.menu?.findItem(R.id.menu_manager)
                deleteItem?.isVisible = this > 0
            }
        })
        initToolbar()
        // With no "type" extra, -1 is passed, so the fragment still gets the argument array [-1]
        // rather than no argument at all.
        val type = intent.getIntArrayExtra("type")
        val mFragmentFM = if (type != null) {
            FragmentDraft.create(*type)
        } else {
            FragmentDraft.create(-1)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, mFragmentFM)
            .commitAllowingStateLoss()

    }

    private fun initToolbar() {
        getToolbar()?.title = "草稿箱"
        getToolbar()?.setDividerVisibility(View.VISIBLE)
        MenuUtils.applyToolbarStyle(getToolbar(), R.menu.clcom_draft_menu)
        MenuUtils.setMenuColor(
            getToolbar()?.menu?.findItem(R.id.menu_manager),
            ContextCompat.getColor(this, R.color.clTextColorHighlight)
        )
        getToolbar()?.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_manager) {
                // toggle between browsing (0) and editing (1)
                viewModel.editState.value = 1 - (viewModel.editState.value ?: 0)
            }
            // Returning true marks every menu click as consumed, including clicks on items other
            // than R.id.menu_manager.
            true
        }
        bottomGroup = findViewById(R.id.clcom_bottom_layout)
        selectAll = findViewById(R.id.clcom_draft_select)
        delete = findViewById(R.id.clcom_draft_delete)
        // The value 1 on itemCount is the signal the fragment answers with checkAll.
        selectAll.setOnClickListener {
            viewModel.itemCount.value = 1
        }
        // The deleteAction value makes the fragment delete the checked items, and editState is set
        // to 1 so the screen stays in editing mode.
        delete.setOnClickListener {
            viewModel.deleteAction.value = 1
            viewModel.editState.value = 1
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // This entry point never adds the "type" extra, so it always takes the -1 path in
            // initView.
            context.startActivity(Intent(context, ForumDraftActivity::class.java))
        }
    }
}
