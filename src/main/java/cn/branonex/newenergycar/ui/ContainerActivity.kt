/*
 * Hosts one fragment, chosen at launch, inside a generic screen. A launcher builds an `Intent`
 * that carries the fragment's class and an optional args `Bundle`. `initViews` reads these back,
 * creates the fragment and places it in the container. The `ToolbarHost` interface lets such a
 * fragment reach this screen's toolbar and loading view, working from the activity it is attached
 * to.
 */
package cn.branonex.newenergycar.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.clutils.util.Logger

class ContainerActivity : BaseActivity2() {

    /**
     * Also read by `ToolbarHostUtils` to show and stop loading for the hosted fragment.
     */
    private lateinit var loadingView: LoadingDataTipsView

    override fun initViews() {
        loadingView = findViewById(R.id.loading_view)
        // With no intent, no fragment is added, but `loadingView` is already set, so loading calls
        // still work.
        intent ?: return
        val bundle = intent.getBundleExtra("args")
        val pageClass = intent.getSerializableExtra("fragment_class") as Class<*>
        Logger.log(pageClass.canonicalName)
        // The fragment is built by class name. `bundle` is null when the launcher passed no args,
        // so the fragment then gets no arguments.
        val fragment = Fragment.instantiate(this, pageClass.name, bundle)
        // `commitAllowingStateLoss` lets the commit go ahead even after the activity's state has
        // been saved. If the state is later restored, this change may be missing from it.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.activity_container

    companion object Launcher {

        /**
         * The bounds ask for a page class tied to a `Fragment` type that also implements
         * `ToolbarHost`. A `requestCode` of -999, the default, means a plain start with no result
         * expected.
         */
        fun <T> startFromActivity(ctx: Activity, pageClass: Class<in T>, bundle: Bundle? = null, requestCode: Int = -999)
                where T : Fragment, T : ToolbarHost {
            val intent = Intent(ctx, ContainerActivity::class.java)
            intent.putExtra("fragment_class", pageClass)
            if (bundle != null) {
                intent.putExtra("args", bundle)
            }
            if (requestCode != -999)
                ctx.startActivityForResult(intent, requestCode)
            else
                ctx.startActivity(intent)
        }

        @JvmStatic
        fun <T> startFromContext(ctx: Context, pageClass: Class<in T>, bundle: Bundle? = null)
                where T : Fragment, T : ToolbarHost {
            val intent = Intent(ctx, ContainerActivity::class.java)
            intent.putExtra("fragment_class", pageClass)
            if (bundle != null) {
                intent.putExtra("args", bundle)
            }
            ctx.startActivity(intent)
        }

        /**
         * No defaults here, but -999 still selects a plain `startActivity`. Any other code starts
         * the activity through the fragment, so the result comes back to that fragment.
         */
        fun <T> startFromFragment(fragment: Fragment, pageClass: Class<in T>, bundle: Bundle?, requestCode: Int)
                where T : Fragment, T : ToolbarHost {
            val intent = Intent(fragment.context, ContainerActivity::class.java)
            intent.putExtra("fragment_class", pageClass)
            if (bundle != null) {
                intent.putExtra("args", bundle)
            }
            if (requestCode != -999)
                fragment.startActivityForResult(intent, requestCode)
            else
                fragment.startActivity(intent)
        }

    }

    /**
     * Every default works only when the implementer is a `Fragment` attached to a
     * `ContainerActivity`. Otherwise `getToolbar` returns null, and the other defaults do nothing.
     */
    interface ToolbarHost {

        // The container's toolbar by default; a host with a toolbar of its own returns that.
        fun getToolbar(): ClToolbar? = ToolbarHostUtils.getToolbarOf(this)

        fun setTitle(title: CharSequence) = ToolbarHostUtils.setTitle(this, title)

        fun showLoading() = ToolbarHostUtils.showLoading(this)

        fun hideLoading() = ToolbarHostUtils.hideLoading(this)

        object ToolbarHostUtils {

            // Null when the host is not a `Fragment`, is detached, or sits in another kind of
            // activity.
            private fun findActivity(host: ToolbarHost): ContainerActivity? {
                val fragment = host as? Fragment
                return fragment?.activity as? ContainerActivity
            }

            fun getToolbarOf(host: ToolbarHost): ClToolbar? {
                return findActivity(host)?.getToolbar()
            }

            fun showLoading(host: ToolbarHost) {
                val activity = findActivity(host)
                // `loadingView` is private, but it is reachable here because this object is nested
                // inside `ContainerActivity`.
                activity?.loadingView?.showLoading()
            }

            fun hideLoading(host: ToolbarHost) {
                val activity = findActivity(host)
                activity?.loadingView?.stopLoading()
            }

            // Goes through the host's own `getToolbar`, so a host that overrides it gets its own
            // toolbar titled.
            fun setTitle(host: ToolbarHost, title: CharSequence) {
                host.getToolbar()?.title = title
            }

        }

    }

}
