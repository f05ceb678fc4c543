/*
 * Shows a preview of a forum draft. The launcher passes extras holding a ForumDraftModel under
 * "draft", and initView reads it and places a DraftPreviewFragment into the container of a shared
 * layout. Before that it hides the layout's navigation bars, send view, divider and skeleton.
 * Without a draft the screen closes at once.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.branonex.libries.send.draft.model.ForumDraftModel

/**
 * 论坛预览界面
 */
class ForumPreviewActivity : BaseActivity() {

    private lateinit var loading: LoadingDataTipsView

    public override fun getLayoutId(): Int {
        return R.layout.clcom_activity_forum_single
    }

    override fun initView() {
        loading = findViewById(R.id.loading)
        loading.showLoading()

        // Hide the surrounding views and clear the container's margins
        findViewById<View>(R.id.head_navigationBar).visibility = View.GONE
        findViewById<View>(R.id.navigationBar).visibility = View.GONE
        findViewById<View>(R.id.send_view).visibility = View.GONE
        findViewById<View>(R.id.viewLine).visibility = View.GONE
        findViewById<View>(R.id.skeleton).visibility = View.GONE
        // Margins are set to zero so the container sits flush once the surrounding views are gone,
        // and the params are assigned back so the change takes effect.
        findViewById<View>(R.id.container).let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            it.layoutParams = params
        }

        // A missing extra gives null, and then the activity finishes without adding any fragment.
        val draft = intent.getParcelableExtra<ForumDraftModel>("draft");
        if (draft != null) {
            val fragment = DraftPreviewFragment.newInstance(draft)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        } else {
            finish()
        }
    }

    override fun onClick(v: View) {

    }

    companion object Launcher {
        /**
         * @param args extras holding the [ForumDraftModel] under the key "draft"
         */
        fun start(context: Activity, args: Bundle, requestCode: Int) {
            // The activity is started for a result, so the calling activity gets onActivityResult
            // with requestCode when this one finishes.
            val intent = Intent(context, ForumPreviewActivity::class.java)
            intent.putExtras(args)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
