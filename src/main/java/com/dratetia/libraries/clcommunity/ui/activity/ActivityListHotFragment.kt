/*
 * Plugs ForumPostViewModel into BaseActivityListFragment as the list source. newInstance stores
 * the forum id under the "fid" argument that the base class reads.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.ActivityTopicViewModel
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.ForumPostViewModel

class ActivityListHotFragment : BaseActivityListFragment() {

    override fun createViewModel(): ActivityTopicViewModel {
        // Scoped to this fragment, so every onCreateView gets the same instance back.
        return ViewModelProviders.of(this)
                .get(ForumPostViewModel::class.java)
    }

    companion object Factory {

        fun newInstance(fid: String): ActivityListHotFragment {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            return ActivityListHotFragment().apply {
                arguments = bundle
            }
        }
    }
}
