/*
 * Shows the forums of one category in ForumCategoryFragment2, titled with the category name taken
 * from the intent. The toolbar search action opens the shared search dialog with the current topic
 * id and handle type. A topic id is read only for handle type 2 and is otherwise left null.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.api.ApiDratetiaBranonexCn
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.util.letBoth
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

class ForumListByCategoryActivity2 : BaseActivity() {

    private val handleTypeKey = "handle_type"
    private val topicIdKey = "forum_topic_id"

    private var categoryId: String? = null
    private var category: String? = null
    private var topicId: String? = null
    private var handleType: Int = 0
    var courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    override fun getLayoutId() = R.layout.clcom_activity_forum_list_category

    override fun initView() {
        // The toolbar is set up before readIntent, but the click listener reads topicId and
        // handleType only at click time, so it still sees the values from the intent.
        initToolbar()
        readIntent()
        loadCategories()
    }

    private fun readIntent() {
        intent?.let {
            category = it.getStringExtra("extra_category")
            categoryId = it.getStringExtra("extra_category_id")
            // This reads the "handle_type" extra and defaults to 0 when it is absent.
            handleType = it.getIntExtra(handleTypeKey, 0)
            if (handleType == 2) {
                topicId = it.getStringExtra(topicIdKey)
            }
        }
    }

    private fun initToolbar() {
        getToolbar()?.apply {
            menu.add(0, 1, 1, "").apply {
                MenuItemCompat.setShowAsAction(this, MenuItem.SHOW_AS_ACTION_ALWAYS)
                setIcon(R.drawable.clcom_svg_main_search_icon)
                setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener {
                    if (it.itemId == 1) {
                        this@ForumListByCategoryActivity2.courierClient?.showSearchDialog(this@ForumListByCategoryActivity2, "搜索感兴趣的车轮会", topicId, handleType)
                    }
                    false
                })
            }
        }
    }

    private fun loadCategories() {
        val api: ApiDratetiaBranonexCn = ApiFactory.create(ApiDratetiaBranonexCn::class.java)
        // letBoth receives the category id and name, and its block sets the toolbar title and
        // fragment from them.
        letBoth(categoryId, category) { categoryId, category ->
            getToolbar()?.title = category
            supportFragmentManager.beginTransaction().run {
                // replace, unlike add, swaps out any fragment already in flContent instead of
                // stacking another on top.
                replace(R.id.flContent, ForumCategoryFragment2.newInstance(category, topicId, categoryId, 0, handleType))
                // Unlike commit, this does not throw if the activity's state has already been
                // saved. The change may be lost if the state is later restored.
                commitAllowingStateLoss()
            }
        }

    }
}
