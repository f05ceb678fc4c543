/*
 * Shows a text label for one reply's management actions and, on tap, opens a post menu whose
 * choices go to TopicManageViewModel. bind must run first: it stores the fragment, fetches the
 * fragment-scoped view model, and either picks a click handler from the action code or hides the
 * view. Both handlers build their menu inside the block handed to LoginManager.requireLogin. They
 * then map the picked item id to a delete confirmation, a reason-based removal through scorePost,
 * a pin, or the AddAdmireDialog. The two handlers differ only in which PostMenus factory builds
 * the menu.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.PostMenus
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.support.clchelunhelper.common.LoginManager

class ActionView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attributeSet, defStyleAttr) {

    /**
     * Stays null until bind receives a non-null action; the handlers call it with ?. so item
     * choices do nothing without it.
     */
    private var viewModel: TopicManageViewModel? = null
    /**
     * Assigned on every bind before any listener is set, so the admire dialog at item 5 finds it
     * initialized once bind has run.
     */
    private lateinit var fragment: Fragment

    fun bind(fragment: Fragment, action: ReplyAction?) {
        this.fragment = fragment
        if (action != null) {
            // ViewModelProviders.of(fragment) returns the fragment's shared instance, so every
            // ActionView in one fragment works with the same TopicManageViewModel.
            viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
            text = action.name
            // Codes 1 and 2 share the general post menu and code 5 gets the edit menu; any other
            // code, such as 3, hides the view without touching its click listener.
            if (1 == action.action) {
                visibility = View.VISIBLE
                bindActions(action)
            } else if (2 == action.action) {
                visibility = View.VISIBLE
                bindActions(action)
            } else if (5 == action.action) {
                visibility = View.VISIBLE
                bindOwnerActions(action)
            } else {
                visibility = View.GONE
            }

        } else {
            // A null action also hides the view, and the view model is not fetched in that case.
            visibility = View.GONE
        }
    }

    private fun bindOwnerActions(action: ReplyAction) {
        setOnClickListener { view ->
            LoginManager.requireLogin(context) {
                // Flags passed in order: whether the current user wrote the post, whether
                // is_wonder equals 1, and whether the user moderates forum fuid.
                val menu = PostMenus.createEditMenu(view.context, action.model.uid == UserInfoPrefs.getUid(view.context), action.model.is_wonder == 1, ForumPermission.isModeratorOf(view.context, action.fuid))
                menu.setOnItemClickListener { position ->
                    val id = menu.getItemIdAt(position)
                    when (id) {
                        // For item 1, the author gets a confirm dialog that ends in deletePost;
                        // anyone else picks a reason, and the post goes to scorePost with 0 and
                        // that reason text.
                        1 -> {
                            if (action.model.uid == UserInfoPrefs.getUid(view.context)) {
                                DialogFactory.createBuilder(view.context)
                                        .setTitle("确定删除吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定") { _, _ ->
                                            viewModel?.deletePost(action.model.tid, action.model.pid)
                                        }
                                        .show()

                            } else {
                                // The reason menu dismisses itself after a pick, while the outer
                                // menu is dismissed at the end of this listener.
                                val reasonMenu = PostMenus.createReportReasonMenu(view.context)
                                reasonMenu.setOnItemClickListener { position ->
                                    val reason = reasonMenu.getItemText(position)
                                    viewModel?.scorePost(action.model.tid, action.model.pid,0,reason)
                                    reasonMenu.dismiss()
                                }
                                reasonMenu.setDialogTitle("请选择删除的原因")
                                reasonMenu.show()
                            }
                        }
                        4 -> {
                            viewModel?.pinPost(action.model.tid, action.model.pid)
                        }
                        5 -> {
                            AddAdmireDialog(view.context).showForFragment(action.model.tid, action.model.pid, fragment)
                        }
                    }
                    // The menu is dismissed after every pick, including ids that have no branch
                    // here.
                    menu.dismiss()
                }
                menu.show()
            }
        }
    }

    /**
     * Same flow as bindOwnerActions, but createPostMenu takes no authorship flag; authorship is
     * still checked at item 1.
     */
    private fun bindActions(action: ReplyAction) {
        setOnClickListener { view ->
            LoginManager.requireLogin(context) {
                val menu = PostMenus.createPostMenu(view.context, action.model.is_wonder == 1, ForumPermission.isModeratorOf(view.context, action.fuid))
                menu.setOnItemClickListener { position ->
                    val id = menu.getItemIdAt(position)
                    when (id) {
                        1 -> {
                            if (action.model.uid == UserInfoPrefs.getUid(view.context)) {
                                DialogFactory.createBuilder(view.context)
                                        .setTitle("确定删除吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定") { _, _ ->
                                            viewModel?.deletePost(action.model.tid, action.model.pid)
                                        }
                                        .show()

                            } else {
                                val reasonMenu = PostMenus.createReportReasonMenu(view.context)
                                reasonMenu.setOnItemClickListener { position ->
                                    val reason = reasonMenu.getItemText(position)
                                    viewModel?.scorePost(action.model.tid, action.model.pid,0, reason)
                                    reasonMenu.dismiss()
                                }
                                reasonMenu.setDialogTitle("请选择删除的原因")
                                reasonMenu.show()
                            }
                        }
                        4 -> {
                            viewModel?.pinPost(action.model.tid, action.model.pid)
                        }
                        5 -> {
                            AddAdmireDialog(view.context).showForFragment(action.model.tid, action.model.pid, fragment)
                        }
                    }
                    menu.dismiss()
                }
                menu.show()
            }
        }
    }
}
