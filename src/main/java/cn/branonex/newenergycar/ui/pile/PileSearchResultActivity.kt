/*
 * Search screen that offers place suggestions from the AMap input tips service while the user
 * types. Each text change trims the input. It then either starts a fresh asynchronous,
 * city-limited tips request for that text or, when the text is empty, clears the suggestions. No
 * request is ever cancelled, so several can be in flight at once, and the check in the callback
 * decides which reply is shown. The screen is opened for a result with request code 1001, and the
 * cancel button just closes it.
 */
package cn.branonex.newenergycar.ui.pile

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.pile.adapter.PileTipAdapter
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class PileSearchResultActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_pile_search_result

    private lateinit var searchInput: EditText
    private lateinit var resultList: RecyclerView
    private lateinit var adapter: PileTipAdapter
    private lateinit var cancelButton: Button

    override fun initViews() {
        searchInput = findViewById(R.id.etInput)
        resultList = findViewById(R.id.recyclerContent)
        cancelButton = findViewById(R.id.dialog_search_cancel)
        cancelButton.setOnClickListener { finish() }
        resultList.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before the watcher is added, because every watcher callback reads
        // or clears its items.
        adapter = PileTipAdapter()
        resultList.adapter = adapter
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The trimmed key is used both for the query and for the check in the callback, so
                // both compare the same text.
                s.toString().trim().let { key ->
                    NullSafeUtils.ifNotEmpty(
                            key,
                            func = {
                                InputtipsQuery(
                                        key,
                                        ""
                                ).let { query ->
                                    query.cityLimit = true
                                    // A new Inputtips object is built for each change and not
                                    // kept, so earlier requests keep running.
                                    Inputtips(this@PileSearchResultActivity, query).let { inputtips ->
                                        inputtips.setInputtipsListener(object : Inputtips.InputtipsListener {
                                            override fun onGetInputtips(
                                                tips: MutableList<Tip>?,
                                                rCode: Int
                                            ) {
                                                // Only result code 1000 for the text still typed
                                                // replaces the list. Any other reply keeps the tips
                                                // already shown.
                                                if (rCode == 1000 && searchInput.text.toString().trim() == key) {
                                                    ItemList().apply {
                                                        // A null tips list becomes an empty one, so such a
                                                        // reply clears the shown suggestions.
                                                        addAll(tips.orEmpty())
                                                    }.let {
                                                        adapter.setItems(it)
                                                        // Redraws the whole list, because the items were
                                                        // replaced all at once.
                                                        adapter.notifyDataSetChanged()
                                                    }
                                                }
                                            }
                                        })
                                        // Returns at once; the listener above runs when the reply
                                        // arrives.
                                        inputtips.requestInputtipsAsyn()
                                    }
                                }

                            },
                            funNull = {
                                adapter.getItems().clear()
                                adapter.notifyDataSetChanged()
                            }
                    )
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            // Request code 1001 identifies this screen's result to the calling activity's
            // onActivityResult.
            context.startActivityForResult(
                    Intent(context, PileSearchResultActivity::class.java),
                    1001
            )
        }
    }
}
