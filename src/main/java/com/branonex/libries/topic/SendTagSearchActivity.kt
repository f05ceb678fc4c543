/*
 * Searches for a tag by typed text and hands the chosen tag back to the caller under request 301.
 * The toolbar holds an EditText. Its search action checks the text and calls
 * TagViewModel.loadTags, and the resulting load state and list drive the tips view and the
 * TagAdapter. When the view model emits a selected tag, the tag goes back in the "tag" extra and
 * the screen closes. initSearchView must run before observeViewModel, because the observers use
 * recyclerView, tipsView and adapter.
 */
package com.branonex.libries.topic

import android.view.Gravity
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.CourierActivity
import com.branonex.libries.topic.compose.MenuUtils
import com.branonex.libries.topic.adapter.TagAdapter
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.viewmodel.TagViewModel

class SendTagSearchActivity : CourierActivity() {

    companion object {
        /**
         * Request code 301 is the one SendTagActivity.onActivityResult checks for.
         */
        fun start(context: Activity) {
            context.startActivityForResult(Intent(context, SendTagSearchActivity::class.java), 301)
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var tipsView: LoadingDataTipsView
    private lateinit var adapter: TagAdapter
    private lateinit var viewModel: TagViewModel
    override fun getLayoutId(): Int = R.layout.cs_forum_search_tag_layout
    private lateinit var editText: EditText

    private fun initSearchView() {
        recyclerView = findViewById(R.id.cs_search_list)
        tipsView = findViewById(R.id.cs_tag_tips)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@SendTagSearchActivity, RecyclerView.VERTICAL, false)
            // The adapter is set on the list and also kept in the field, so the tag list observer
            // can replace its items.
            this.adapter = TagAdapter(this@SendTagSearchActivity).apply {
                this@SendTagSearchActivity.adapter = this
            }
        }

        toolbar.run {
            MenuUtils.applyToolbarStyle(this, R.menu.cs_select_tag_menu)
            // Here the OK item closes without setting a result, and the first menu item gets a
            // different title.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.cs_menu_ok_btn -> finish()
                }
                false
            }
            menu.getItem(0).run {
                title = "取消"
            }

            val searchView = LayoutInflater.from(this@SendTagSearchActivity)
                .inflate(R.layout.cs_tag_sarceh_view, this, false)

            if (searchView == null) return@run
            addCustomView(searchView, Gravity.CENTER)

            // Only an EditText root gets the search handler. Otherwise the editText field is never
            // set, and the retry handler checks for that case.
            val editText = searchView as? EditText ?: return@run
            this@SendTagSearchActivity.editText = editText

            editText.requestFocus()
            editText.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_NULL) {
                    // The text is trimmed first, so spaces alone count as empty, and anything
                    // longer than 8 characters is refused. For example, "  travel " becomes
                    // "travel", six characters long, and is searched. Only a search that is
                    // actually sent returns true and consumes the action.
                    val tag = v?.text.toString().trim()
                    if (TextUtils.isEmpty(tag)) {
                        TipsUtils.show(this@SendTagSearchActivity, "请输入要添加的话题标签")
                        return@setOnEditorActionListener false
                    } else if (tag.length > 8) {
                        TipsUtils.show(this@SendTagSearchActivity, "话题标签上限8个字")
                        return@setOnEditorActionListener false
                    } else {
                        viewModel.loadTags(tag)
                        return@setOnEditorActionListener true
                    }
                }
                false
            }
        }


        // The list is shown and the tips are hidden before any search has run.
        recyclerView.visibility = View.VISIBLE
        tipsView.hideAlert()
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(TagViewModel::class.java)
        viewModel.getLoadState().observe(this, Observer {
            it ?: return@Observer
            when (it.state) {
                LoadState.Status.LOADING -> recyclerView.run {
                    visibility = View.GONE
                    tipsView.showLoading()
                }
                LoadState.Status.SUCCESS -> {
                    tipsView.hideAlert()
                    recyclerView.visibility = View.VISIBLE
                }
                LoadState.Status.FAILED -> {
                    tipsView.showRetry(object : LoadingDataTipsView.RetryListener {
                        override fun onRetry() {
                            // Retries with the text still in the field, and does nothing if the
                            // field was never set up or is empty.
                            if (::editText.isInitialized) {
                                val tag = editText.text.toString().trim()
                                if (!TextUtils.isEmpty(tag))
                                    viewModel.loadTags(tag)
                            }
                        }
                    })
                }
            }
        })

        viewModel.getTagList().observe(this, Observer {
            it ?: return@Observer

            // An empty result leaves the earlier items on screen.
            if (it.isNotEmpty()) {
                adapter.replaceItems(it)
            }
        })

        viewModel.getSelectedTagData().observe(this, Observer {
            // Every emitted value, null included, is returned as the result and closes the screen.
            val data = Intent()
            data.putExtra("tag", it)
            setResult(Activity.RESULT_OK, data)
            finish()
        })
    }


    override fun initViews() {
        initSearchView()
        observeViewModel()
    }
}
