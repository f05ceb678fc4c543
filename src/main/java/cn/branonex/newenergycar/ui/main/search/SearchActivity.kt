/*
 * Runs a search screen whose content follows the stack kept by SearchDialogFragmentStackHelper. On
 * start it seeds an empty stack with a history fragment and shows the top fragment in
 * R.id.search_fragment. The first submitted keyword pushes a result fragment; later keywords go to
 * the current SearchKeywordListener instead. Blanking the text, Back or cancel pops back. Each
 * displayed fragment's tag becomes the input hint, and finish clears the stack and plays the
 * theme's close animations.
 */
package cn.branonex.newenergycar.ui.main.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.main.SearchDialogFragmentStackHelper
import com.dratetia.libraries.clui.text.RichEditText

class SearchActivity : BaseActivity2() {

    private lateinit var fragmentManager: FragmentManager

    /*
    *
    * 输入键盘
    *
    * */
    private lateinit var inputMethodManager: InputMethodManager

    /*
    *
    * 回退按键
    *
    * */
    private lateinit var cancelBtn: View

    /*
    *
    * 清除按键
    *
    * */
    private lateinit var clearBtn: View

    /*
    *
    * 搜索框
    *
    * */
    private lateinit var searchText: RichEditText

    /*
     *
     * 输入框提示文字
     *
     * */
    private var hint: String? = null

    /**
     * Kept as a field so popFragment can detach and reattach this exact listener around clearing
     * the text.
     */
    private lateinit var watcher: TextWatcher

    /**
     * Close-animation resource ids read from the theme in initViews, 0 when the theme has none;
     * used only in finish.
     */
    private var enterAnim: Int = 0
    private var exitAnim: Int = 0

    /*
    *
    * 搜索回调
    *
    * */
    private var listener: SearchKeywordListener? = null

    override fun finish() {
        // Clearing first means the next launch finds an empty stack and is seeded with a fresh
        // history fragment.
        SearchDialogFragmentStackHelper.getInstance().clear()
        super.finish()
        overridePendingTransition(enterAnim, exitAnim)
    }

    @SuppressLint("ResourceType")
    override fun initViews() {
        hint = intent.getStringExtra("extra_hint")
        // A stack that already holds fragments is shown as it is rather than reseeded.
        if (SearchDialogFragmentStackHelper.getInstance().size() == 0) {
            SearchDialogFragmentStackHelper.getInstance().push(SearchHistoryFragment.newInstance(), hint)
        }
        // animations
        var typedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowAnimationStyle))
        // The theme's windowAnimationStyle is itself a style, so it is resolved first and its
        // close enter/exit animations are read from it next.
        val windowAnimationStyle = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        typedArray = theme.obtainStyledAttributes(windowAnimationStyle, intArrayOf(android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation))
        enterAnim = typedArray.getResourceId(0, 0)
        exitAnim = typedArray.getResourceId(1, 0)
        typedArray.recycle()

        fragmentManager = supportFragmentManager
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Views must be found before showFragment, because setHintText writes to searchText.
        initSearchViews()
        showFragment()
        showKeyboard()
        initListeners()
    }

    private fun initSearchViews() {
        searchText = findViewById(R.id.dialog_search_input)
        searchText.customSelectionActionModeCallback = SelectionCallback()
        clearBtn = findViewById(R.id.dialog_search_clear)
        cancelBtn = findViewById(R.id.dialog_search_cancel)
    }

    private fun initListeners() {
        setHintText(hint)
        clearBtn.setOnClickListener { searchText.setText("") }
        cancelBtn.setOnClickListener { onBackPressed() }
        searchText.requestFocus()
        watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as empty: the clear button hides and a stacked
                // result fragment is popped.
                if ("" == s.toString().trim { it <= ' ' }) {
                    clearBtn.visibility = View.GONE
                    popFragmentIfStacked()
                } else
                    clearBtn.visibility = View.VISIBLE
            }
        }
        searchText.addTextChangedListener(watcher)
        searchText.setOnEditorActionListener { v, actionId, _ ->
            when {
                // Action id 0 is IME_ACTION_UNSPECIFIED, so a plain Enter also submits; blank
                // input is consumed but starts no search.
                actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0 -> {
                    if (v?.text.toString().trim().length > 0) {
                        searchText.clearFocus()
                        performSearch(v?.text.toString().trim())
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are passed on, and only to the helper's current fragment.
        if (resultCode == Activity.RESULT_OK) {
            val fragment = SearchDialogFragmentStackHelper.getInstance().getCurrentFragment()
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // With a result stacked over the base fragment, Back returns to the previous fragment
        // instead of closing the screen.
        if (SearchDialogFragmentStackHelper.getInstance().size() > 1) {
            popFragment()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fills the field, moves the cursor to its end and searches; setText also fires the watcher,
     * which shows the clear button. Empty keywords do nothing.
     */
    fun setKeyword(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            searchText.setText(keyword)
            searchText.setSelection(keyword.length)
            performSearch(keyword)
            hideKeyboard()
        }
    }

    /*
    *
    * 显示输入键盘
    *
    * */
    private fun showKeyboard() {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchText.windowToken, 0)
    }

    private fun popFragment() {
        // The fragment returned here is the one that gets displayed, and its tag from
        // getCurrentTag becomes the hint.
        val fragment = SearchDialogFragmentStackHelper.getInstance().popFragment()
        if (fragment != null) {
            // The listener changes only when the newly shown fragment implements SearchKeywordListener;
            // otherwise the previous one stays.
            if (fragment is SearchKeywordListener) {
                listener = fragment
            }
            // Returning to a ResettableFragment first passes the current trimmed text to the
            // listener. The field is then emptied with the watcher detached, so that setText("")
            // does not trigger another pop.
            if (fragment is ResettableFragment) {
                if (listener != null) {
                    listener!!.onSearch(searchText.originalText.toString().trim { it <= ' ' })
                }
                searchText.removeTextChangedListener(watcher)
                searchText.setText("")
                searchText.addTextChangedListener(watcher)
                hideKeyboard()
            }
            val tag = SearchDialogFragmentStackHelper.getInstance().getCurrentTag()
            setHintText(tag)
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.search_fragment, fragment)
            ft.commit()
        }
    }

    /**
     * Pops only when more than one fragment is stacked; with one it does nothing.
     */
    fun popFragmentIfStacked() {
        if (SearchDialogFragmentStackHelper.getInstance().size() > 1) {
            popFragment()
        }
    }

    private fun showFragment() {
        val fragment = SearchDialogFragmentStackHelper.getInstance().getCurrentFragment()
        if (fragment != null) {
            // The listener is replaced only when the shown fragment implements
            // SearchKeywordListener; otherwise the previous one stays.
            if (fragment is SearchKeywordListener) {
                listener = fragment
            }
            val tag = SearchDialogFragmentStackHelper.getInstance().getCurrentTag()
            setHintText(tag)
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.search_fragment, fragment)
            ft.commit()
        }
    }

    private fun performSearch(keyword: String) {
        // For example, with stack [history], searching "abc" pushes a result fragment tagged
        // "abc", so the hint reads "abc". A later search for "xyz" calls listener.onSearch("xyz")
        // and leaves the stack unchanged.
        if (SearchDialogFragmentStackHelper.getInstance().size() <= 1) {
            SearchDialogFragmentStackHelper.getInstance().push(SearchResultFragment.newInstance(keyword), keyword)
            showFragment()
        } else {
            listener?.onSearch(searchText.originalText.toString().trim { it <= ' ' })
        }
    }

    private fun setHintText(hint: String?) {
        // Null or empty hints fall back to the built-in default text.
        if (!TextUtils.isEmpty(hint)) {
            searchText.hint = hint
        } else {
            searchText.hint = "搜索"
        }
    }

    override fun onClick(view: View) {

    }

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            // The app's search string is passed as the initial hint that initViews reads.
            intent.putExtra("extra_hint", context.resources.getString(R.string.search))
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun isImmersiveEnabled(): Boolean {
        return false
    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * copy/paste bar appears for the search field.
     */
    class SelectionCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {}

    }

    /**
     * Implemented by fragments that take keywords submitted while they are on top of the stack.
     */
    interface SearchKeywordListener {
        fun onSearch(query: String)
    }

    /**
     * Marker interface: returning to such a fragment via popFragment clears the search field and
     * hides the keyboard.
     */
    interface ResettableFragment
}
