/*
 * Hosts any Fragment class that a caller names at launch time. The Launcher functions put the
 * class and an optional argument bundle into an Intent, then start this activity either plainly or
 * for a result. initViews reads both extras back, creates the fragment and puts it into the
 * flContent container. Fragments that implement ToolbarHolder reach this activity's toolbar
 * through their own activity reference.
 */
package com.dratetia.libraries.clinfo.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.base.BaseActivity2
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.toolbar.ClToolbar

class ContainerActivity : BaseActivity2() {

    override fun getLayoutId(): Int {
        return R.layout.ci_activity_holder_container
    }

    private lateinit var loadingView: LoadingDataTipsView

    override fun initViews() {
        loadingView = findViewById(R.id.loading_view)

        // If the class extra is missing or is not a Class, the activity finishes and shows
        // nothing; a missing args bundle just leaves argsInfo null.
        intent?.let {
            val argsInfo = it.getBundleExtra(Launcher.KEY_ARGS)
            val obj = it.getSerializableExtra(Launcher.KEY_FRAGMENT_CLASS)
            val b = obj as? Class<*>
            if (b == null) {
                finish()
                return
            }
            val instance = Fragment.instantiate(this, b.name, argsInfo)
            // commitAllowingStateLoss lets the replace go ahead even after the activity state has
            // been saved, at the cost that the change may be lost on restore.
            supportFragmentManager.beginTransaction().replace(R.id.flContent, instance).commitAllowingStateLoss()
        }
    }

    /**
     * 该接口定义一个基本规范: 包含 [ClToolbar] 的页面
     * 每一个基本Fragment都应该实现该接口
     */
    interface ToolbarHolder {
        /**
         * 获取Activity的 [ClToolbar], 若 [ContainerActivity] 中没有则返回null
         */
        fun getToolbar(): ClToolbar? = findActivity()?.getToolbar()

        /**
         * Does nothing when the fragment is not attached to a ContainerActivity, because
         * getToolbar then returns null.
         */
        fun setTitle(title: CharSequence) {
            getToolbar()?.setTitle(title)
        }

        /**
         * Returns null when the implementer is not a Fragment, is detached, or sits in a different
         * activity.
         */
        private fun findActivity() = (this as? Fragment)?.activity as? ContainerActivity
    }

    companion object Launcher {
        private const val KEY_FRAGMENT_CLASS = "fragment_class"
        private const val KEY_ARGS = "args"

        /**
         * The two bounds on T are checked only at compile time, so pageClass must name a Fragment
         * that is also a ToolbarHolder; the Class object itself travels in the Intent as a
         * Serializable extra.
         */
        fun <T> launch(
            ctx: Activity,
            pageClass: Class<in T>,
            bundle: Bundle? = null,
            requestCode: Int = -999
        ) where T : Fragment, T : ToolbarHolder {
            val intent = Intent(ctx, ContainerActivity::class.java)
            intent.putExtra(KEY_FRAGMENT_CLASS, pageClass)
            if (bundle != null) {
                intent.putExtra(KEY_ARGS, bundle)
            }
            // -999 means no result is wanted; any other code, for example 1, goes through
            // startActivityForResult, so the result comes back to ctx.
            if (requestCode != -999) {
                ctx.startActivityForResult(intent, requestCode)
            } else {
                ctx.startActivity(intent)
            }
        }

        fun <T> launchFromFragment(
            fragment: Fragment,
            pageClass: Class<in T>,
            bundle: Bundle? = null,
            requestCode: Int = -999
        ) where T : Fragment, T : ToolbarHolder {
            // Uses the fragment's context, and starting through the fragment sends any activity
            // result back to that fragment rather than to its host activity.
            val intent = Intent(fragment.context, ContainerActivity::class.java)
            intent.putExtra(KEY_FRAGMENT_CLASS, pageClass)
            if (bundle != null) {
                intent.putExtra(KEY_ARGS, bundle)
            }
            if (requestCode != -999) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
    }
}
