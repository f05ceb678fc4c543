/*
 * Lets the user pick topic tags, starting from any tags passed in, and returns the final list to
 * the caller. Tag groups come from SelectedTagViewModel's LiveData. Each group is drawn by one
 * TagGroupLayout kept in tagViews under its group name, so selection and removal events can be
 * sent to every group. Tapping the search header opens SendTagSearchActivity with request 301, and
 * the tag it returns is passed to viewModel.selectTag. initViews must run setupViews before
 * observeViewModel, because the observers and loadSelectedTags use tagLayout and tipsView.
 */
package com.branonex.libries.topic

import android.view.Gravity
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.CourierActivity
import com.branonex.libries.topic.compose.MenuUtils
import com.branonex.libries.topic.compose.SelectedTagGroupLayout
import com.branonex.libries.topic.compose.TagGroupLayout
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.viewmodel.SelectedTagViewModel

class SendTagActivity : CourierActivity() {

    companion object {
        /**
         * Starts the picker with request code 201, and the caller reads the chosen tags from the
         * result's "selected_tags" extra. A null list simply leaves the extra out, and
         * loadSelectedTags then treats the selection as empty.
         */
        fun start(context: Activity, selected: ArrayList<TagModel>?) {
            val it = Intent(context, SendTagActivity::class.java)
            if (selected != null)
                it.putParcelableArrayListExtra("selected_tags", selected)

            context.startActivityForResult(it, 201)
        }

        /**
         * Works like the Activity overload, but the result goes to the fragment's
         * onActivityResult.
         */
        fun start(context: Fragment, selected: ArrayList<TagModel>?) {
            val it = Intent(context.activity, SendTagActivity::class.java)
            if (selected != null)
                it.putParcelableArrayListExtra("selected_tags", selected)

            context.startActivityForResult(it, 201)
        }
    }

    /**
     * Maps each group name to its view. A linked map keeps insertion order, so the loops in the
     * observers visit groups in the order they were created.
     */
    private val tagViews: MutableMap<String, TagGroupLayout> = linkedMapOf()


    private lateinit var viewModel: SelectedTagViewModel
    private lateinit var tagLayout: LinearLayout
    private lateinit var tipsView: LoadingDataTipsView

    private lateinit var tipsDialog: TipsDialog
    override fun getLayoutId(): Int = R.layout.cs_forum_tag_layout

    /**
     * Returns the cached view for a name, or builds one against tagLayout and caches it. The name
     * that loadSelectedTags gives the selected group gets a SelectedTagGroupLayout. A null name
     * returns null, so the caller's bind is skipped. Because of the cache, binding the same name
     * again reuses its view instead of making a second one.
     */
    private fun getOrCreateTagView(name: String?): TagGroupLayout? {
        return name?.let { name ->
            tagViews[name] ?: if (name == "已选标签") {
                SelectedTagGroupLayout(this, tagLayout)
            } else {
                TagGroupLayout(this, tagLayout)
            }.apply {
                tagViews[name] = this
            }
        }
    }

    //  已选的标签
    private fun loadSelectedTags(): ArrayList<TagModel> {
        // A missing intent or missing extras give an empty list, so the selected group is still
        // created and bound.
        val selected: ArrayList<TagModel> = intent.run {
            if (this != null && extras != null) {
                getParcelableArrayListExtra("selected_tags") ?: ArrayList()
            } else ArrayList()
        }
        val tagList = TagList(
            name = "已选标签",
            list = selected
        )

        getOrCreateTagView(tagList.name)?.bindTagGroup(tagList)

        return selected
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only request 301 from the search screen is handled, and that screen puts the picked
            // tag under the "tag" key.
            if (requestCode == 301) {
                data?.run {
                    if (extras != null) {
                        val tag: TagModel = getParcelableExtra("tag")
                        viewModel.selectTag(tag)
                    }
                }
            }
        }
    }


    private fun setupViews() {
        tagLayout = findViewById(R.id.cs_tag_list)
        tipsView = findViewById(R.id.cs_tag_tips)
        // The OK item returns viewModel.selectedTags under the same key the start methods use,
        // then closes. The listener returns false for every item.
        toolbar.run {
            MenuUtils.applyToolbarStyle(this, R.menu.cs_select_tag_menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.cs_menu_ok_btn -> {
                        val it = Intent()
                        it.putParcelableArrayListExtra(
                            "selected_tags",
                            viewModel.selectedTags
                        )
                        setResult(Activity.RESULT_OK, it)
                        finish()
                    }
                }
                false
            }

            val searchHead = LayoutInflater.from(this@SendTagActivity)
                .inflate(R.layout.cs_tag_sarceh_head, this, false)

            // If inflation returns nothing, both the header and its click handler are skipped.
            if (searchHead == null) return@run

            addCustomView(searchHead, Gravity.CENTER)
            searchHead.setOnClickListener {
                SendTagSearchActivity.start(this@SendTagActivity)
            }
        }
    }


    private fun observeViewModel() {
        // The view model is scoped to this activity, so every observer below shares the same
        // instance and its lists.
        viewModel = ViewModelProviders.of(this).get(SelectedTagViewModel::class.java)
        viewModel.loadState.observe(this, Observer {
            it ?: return@Observer
            when (it.state) {
                LoadState.Status.LOADING -> tipsView.showLoading()
                // Retry only clears the view model's tag cache and does not reload here.
                LoadState.Status.FAILED -> tipsView.showRetry(object : LoadingDataTipsView.RetryListener {
                    override fun onRetry() {
                        viewModel.clearTagCache()
                    }
                })
                LoadState.Status.SUCCESS -> {
                    tagLayout.visibility = View.VISIBLE
                    tipsView.hideAlert()
                }
            }
        })

        viewModel.tagGroups.observe(this, Observer {
            it ?: return@Observer
            // Each non-empty group is bound to its own view, and the view is created the first
            // time its name appears.
            if (it.isNotEmpty())
                it.forEach { _tagList ->
                    _tagList.isNotEmpty {
                        getOrCreateTagView(it.name)?.bindTagGroup(it)
                    }
                }
        })

        viewModel.selectData.observe(this, Observer {
            it ?: return@Observer
            //  取出最大
            if (viewModel.selectedTags.size > 5) {
                viewModel.selectedTags.remove(it)
                TipsUtils.show(this, "最多只能选择5个标签")
            } else {
                tagViews.forEach { entry ->
                    entry.value.markTagSelected(it)
                }
            }
        })

        viewModel.tagRemoveData.observe(this, Observer {
            it ?: return@Observer
            // The removal goes to every group, so the tag is unmarked wherever it appears.
            tagViews.forEach { entry ->
                entry.value.deselectTag(it)
            }
        })


        viewModel.deleteResultData.observe(this, Observer { resource ->
            resource ?: return@Observer
            when (resource.status) {
                LoadState.Status.LOADING -> tipsDialog.showLoading("正在清空...")
                LoadState.Status.FAILED -> tipsDialog.showFailure(resource.message)
                LoadState.Status.SUCCESS -> {
                    tipsDialog.showSuccess("清除成功")
                    // The group named in the result is only hidden, and its view stays in
                    // tagViews.
                    resource.data?.run {
                        getOrCreateTagView(name)?.hideTagGroup()
                    }
                }
            }
        })

        // Runs last, so every observer is already registered when the starting selection reaches
        // the view model.
        viewModel.setSelectedTags(loadSelectedTags())
    }


    override fun initViews() {
        // Created first because the deleteResultData observer shows its states in this dialog.
        tipsDialog = TipsDialog(this)

        setupViews()
        observeViewModel()
    }
}
