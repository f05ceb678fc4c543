/*
 * Lets the user collect up to five tags for a question, by typing them or by tapping suggestions
 * from TagRepository, and returns them as one comma-joined string. initView reads any tags passed
 * in, builds the views, then adds those tags as chips. Every chip goes through addTagView, which
 * keeps tagStrings in step with the flow layout. The duplicate checks, the suggestion filter and
 * the final result all read tagStrings.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.View.inflate
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.data.TagRepository
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clui.flow.FlowLayout
import com.dratetia.support.common.utils.DisplayUtils
import com.dratetia.support.common.utils.ViewUtils

class QuestionAddTagActivity : BaseActivity() {

    /**
     * Tags currently shown as chips, in the order added; a chip's delete button removes its entry
     * again.
     */
    private var tagStrings: ArrayList<String> = arrayListOf()
    /**
     * Stays null when the launcher had no tags, since it only puts the extra for a non-empty list.
     */
    private var initialTags: ArrayList<String>? = null
    private val tagBuilder: StringBuilder = StringBuilder()

    private lateinit var tagFlow: FlowLayout
    private lateinit var addButton: TextView
    private lateinit var tagEditText: EditText
    private lateinit var hintView: TextView
    private lateinit var tagRecycler: RecyclerView
    private lateinit var tagAdapter: TagAdapter
    private lateinit var deleteView: ImageView

    private lateinit var emptyView: TextView

    override fun getLayoutResId(): Int {
        return R.layout.clcom_activity_question_add_tag
    }

    /**
     * Order matters: the intent must be read and the views found before updateEmptyView turns the
     * initial tags into chips.
     */
    override fun initView() {
        readIntentTags()
        setupViews()
        updateEmptyView()
    }

    private fun readIntentTags() {
        intent?.let { initialTags = it.getStringArrayListExtra("tags") }
    }

    private fun setupViews() {
        toolbar?.let {
            it.title = "添加标签"
            it.inflateMenu(R.menu.clcom_question_post)
            // Only the complete item acts. With no tags the result is still RESULT_OK, but without
            // the "tags" extra. The listener returns false in every case.
            it.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_complete) {
                    tagStrings.let(::appendTags)
                    val data = Intent()
                    if (!TextUtils.isEmpty(tagBuilder.toString()))
                        data.putExtra("tags", tagBuilder.toString())
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                false
            }
        }
        tagFlow = findViewById(R.id.flTag)
        addButton = findViewById(R.id.tvAdd)
        hintView = findViewById(R.id.tvAddHint)
        emptyView = findViewById(R.id.tvEmpty)
        addButton.setOnClickListener {
            // Checks run in order. Blank or whitespace-only input, or input longer than six
            // characters, only shows a tip. Otherwise the field is cleared and the tag is added
            // unless tagStrings already holds it. The tag is stored as typed, without trimming.
            val input = tagEditText.text.toString()
            when {
                TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim { it <= ' ' }) -> {
                    tips.showTip("标签不能为空哦")
                }
                input.length > 6 -> {
                    tips.showTip("标签字数不能超过6个字")
                    return@setOnClickListener
                }
                else -> {
                    tagEditText.setText("")
                    if (tagStrings.contains(input)) {
                        tips.showTip("标题已添加")
                        return@setOnClickListener
                    } else {
                        addTagView(input)
                    }
                }
            }
        }
        // Assigned after the add button's listener is set; that listener reads it only when
        // clicked, so it is in place by then.
        tagEditText = findViewById(R.id.etTag)
        tagEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Empty input or a lone "%" clears the suggestions. Otherwise TagRepository's matches
            // are shown, minus any tag already in tagStrings.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val searchString = tagEditText.text.toString()
                if (TextUtils.isEmpty(searchString) || TextUtils.equals(searchString, "%")) {
                    tagAdapter.setItems(null)
                } else {
                    var items = TagRepository.getInstance().searchTags(searchString)
                    for (tag in tagStrings) {
                        if (items.contains(tag)) {
                            items.remove(tag)
                        }
                    }
                    tagAdapter.setItems(items)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        tagRecycler = findViewById(R.id.tagRecycler)
        tagRecycler.layoutManager = LinearLayoutManager(this)
        tagAdapter = TagAdapter()
        tagRecycler.adapter = tagAdapter
        // The hint has eleven characters: the first three get the darker colour and characters 3
        // to 10 the lighter one.
        val spanString = SpannableString("已添加(最多添加5个)")
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#313131")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#818181")), 3, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintView.text = spanString
    }

    /**
     * Appends each tag and a comma, then drops the last character, so ["x","y","z"] yields
     * "x,y,z". An empty list leaves the builder untouched.
     */
    private fun appendTags(tags: ArrayList<String>) {
        if (!tags.isEmpty()) {
            for (tag in tags) {
                tagBuilder.append(tag).append(",")
            }
            tagBuilder.delete(tagBuilder.length - 1, tagBuilder.length)
        }
    }

    /**
     * Shows the empty view when no tags came in. Otherwise adds each tag as a chip, and addTagView
     * then hides the empty view.
     */
    private fun updateEmptyView() {
        if (initialTags.isNullOrEmpty()) {
            emptyView.visibility = VISIBLE
        } else {
            initialTags?.let {
                addInitialTags(it)
                emptyView.visibility = GONE
            }
        }
    }

    private fun addInitialTags(tags: ArrayList<String>) {
        tags.forEach { tag -> addTagView(tag) }
    }

    /**
     * Once the flow holds five children, a further tag only shows a tip and is not recorded.
     * Otherwise the tag is recorded and a chip is appended. The chip's delete button removes both
     * the view and the string, then re-evaluates the empty view.
     */
    private fun addTagView(tag: String) {
        if (tagFlow.childCount >= 5) {
            tips.showTip("已经达到添加标签上限")
            return
        }
        tagStrings.add(tag)
        var view = inflate(this, R.layout.clcom_row_question_post_tag, null)
        var tagName = view.findViewById<TextView>(R.id.tvContent)
        deleteView = view.findViewById(R.id.ivDelete)
        tagName.text = tag
        ViewUtils.expandTouchArea(deleteView, DisplayUtils.dpToPx(5f), DisplayUtils.dpToPx(5f),
                DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(10f))
        deleteView.setOnClickListener {
            // The lambda captures this row's view and tag, so each button removes only its own
            // chip.
            tagFlow.removeView(view)
            if (tagStrings.contains(tag))
                tagStrings.remove(tag)
            if (tagFlow.childCount == 0) {
                emptyView.visibility = VISIBLE
            } else {
                emptyView.visibility = GONE
            }
        }
        tagFlow.addView(view)
        if (tagFlow.childCount == 0) {
            emptyView.visibility = VISIBLE
        } else {
            emptyView.visibility = GONE
        }
    }

    /**
     * Shows the suggestions under the input; tapping one adds it as a chip, or shows a tip if it
     * is already added.
     */
    private inner class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = mutableListOf<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.clcom_row_question_post_search_tag, parent, false)
            return TagViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tagViewHolder = holder as TagViewHolder
            if (!TextUtils.isEmpty(items[position])) {
                tagViewHolder.tvContent.text = items[position]
                tagViewHolder.itemView.setOnClickListener {
                    // Reads the position at click time, not bind time, so the tag still matches
                    // the row after the list changes.
                    val itemPosition = holder.adapterPosition
                    val tag = items[itemPosition]
                    if (tagStrings.contains(tag)) {
                        tips.showTip("标题已添加")
                    } else {
                        addTagView(tag)
                    }
                }
            }
        }

        fun setItems(items: List<String>?) {
            this.items.clear()
            items?.let(this.items::addAll)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (!items.isEmpty()) items.size else 0
        }

        private inner class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
        }
    }

    /**
     * 跳转后获取用户选择的标签
     */
    companion object TagLauncher {
        /**
         * Results arrive in the fragment's onActivityResult with the given requestCode.
         */
        fun startForResult(fragment: Fragment, tags: ArrayList<String>, requestCode: Int) {
            val intent = Intent(fragment.activity, QuestionAddTagActivity::class.java)
            if (!tags.isEmpty()) {
                intent.putStringArrayListExtra("tags", tags)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
