package com.dratetia.libraries.clinfo.ui.info

import android.content.Context
import android.content.Intent
import android.view.View
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.base.BaseActivity2

/**
 * The news feed of one category on a screen of its own, titled with the category's name.
 */
class InfoActivity : BaseActivity2() {

    override fun getLayoutId(): Int {
        return R.layout.ci_activity_holder_container
    }

    override fun initViews() {
        val name = intent.getStringExtra("name")
        val id = intent.getStringExtra("id")
        toolbar?.title = name
        // A missing category id leaves nothing to show.
        if (id == null) {
            finish()
            return
        }
        if (supportFragmentManager.findFragmentById(R.id.flContent) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContent, InfoFragment2.newInstance(id, name, 0, 0f))
                .commitAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, name: String?, id: String?) {
            val intent = Intent(context, InfoActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("id", id)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
