/*
 * Shows a read-only preview of a draft passed in the fragment arguments, under a toolbar with a
 * back arrow and one "发布" action. Both controls close the host activity, and only the action sets
 * RESULT_OK, so the caller can read that result as "publish confirmed". The layout, preview
 * binding and listeners are built once and kept in mainView. Later onCreateView calls return that
 * same view.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.PreviewHeadView
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.compose.MenuUtils

class DraftPreviewFragment : Fragment() {

    /**
     * 帖子预览view
     */
    lateinit var preview: PreviewHeadView

    /**
     * 主界面
     */
    lateinit var mainView: ViewGroup

    companion object {

        /**
         * Stores the draft under "draft", the exact key onCreateView reads back. A fragment built
         * without this factory shows an empty preview.
         */
        fun newInstance(draft: ForumDraftModel): DraftPreviewFragment {
            val fragment = DraftPreviewFragment()
            val args = Bundle()
            args.putParcelable("draft", draft)
            fragment.setArguments(args)
            return fragment
        }
    }

    @SuppressWarnings("deprecation")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only on the first call. When the framework asks for the view again,
        // for example after a back-stack return, the cached mainView and its already attached
        // listeners are returned.
        if(!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcom_preview_layout, null) as ViewGroup
            preview = mainView.findViewById<View>(R.id.clcom_preview) as PreviewHeadView

            // If the arguments or the "draft" entry are missing, setDraftModel is skipped without
            // error.
            arguments?.getParcelable<ForumDraftModel>("draft")?.let {
                preview.setDraftModel(it)
            }

            val navigationBar = mainView.findViewById<View>(R.id.navigationBar) as ClToolbar
            navigationBar.setNavigationOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // Back navigation finishes without calling setResult, so the caller receives
                    // the activity's default result, RESULT_CANCELED, unless it was set elsewhere.
                    activity?.finish()
                }

            })
            navigationBar.setMiddleTitle("预览")

            // The click listener below reacts only to item id 1, so the id given to this item must
            // stay in step with that check.
            val menu1 = MenuUtils.addActionMenuItem(navigationBar.menu, getActivity(),
                    1, 1, 1, "发布")
            MenuUtils.setMenuColor(menu1, getResources().getColor(R.color.clTextColorActionMenu))
            navigationBar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Any other item id is still reported as handled, because the method returns
                    // true in every case.
                    if (item.getItemId() === 1) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                    return true
                }
            })
        }
        return mainView
    }
}
