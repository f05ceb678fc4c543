/*
 * Shows SecondReplyFragment or FirstReplyFragment in a container, chosen by the integer type
 * extra, and sets a toolbar title for types 1 and 2.
 */
package cn.branonex.newenergycar.ui.user

import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseToolbarActivity

class ReplyActivity : BaseToolbarActivity() {

    /**
     * Defaults to 0 when the extra is absent; only 2 selects SecondReplyFragment, and every other
     * value, including 0 and 1, gets FirstReplyFragment.
     */
    private var replyType: Int = 0

    private var currentFragment: Fragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_container
    }

    override fun initView() {
        // This must run first, because setupToolbar and setupFragment both branch on replyType.
        readIntentExtras()
        setupToolbar()
        setupFragment()
    }

    private fun readIntentExtras() {
        intent?.let {
            replyType = it.getIntExtra("type", 0)
        }
    }

    private fun setupFragment() {
        currentFragment = if (replyType == 2) {
            SecondReplyFragment.newInstance()
        } else {
            FirstReplyFragment.newInstance()
        }
        currentFragment?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, it)
                    .commit()
        }
    }

    private fun setupToolbar() {
        var titleText: String? = null
        if (replyType == 1) {
            titleText = ""
        } else if (replyType == 2) {
            titleText = ""
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The title is applied only when non-empty; types other than 1 and 2 leave titleText null,
        // so the toolbar keeps its existing title.
        if (!TextUtils.isEmpty(titleText)) {
            toolbar.title = titleText
        }
    }

    companion object {

    }

    override fun onClick(v: View) {

    }
}
