/*
 * Lets the user tick car conditions and shows how many car series match them. ConditionViewModel
 * supplies two observed states. The options state reaches the adapter and the shared conditions
 * list through ConditionsLoadedCallback. The filter state fills carList and the button text. Tag
 * clicks and the reset menu resubmit conditions, and the button passes carList as JSON to
 * CarSelectResultActivity.
 */
package cn.branonex.newenergycar.ui.cartype

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.car.CarTypeSeriesModel
import cn.branonex.newenergycar.model.car.ConditionGroupModel
import cn.branonex.newenergycar.ui.cartype.item.ConditionAdapter
import cn.branonex.newenergycar.ui.cartype.main.SeriesAdapter
import cn.branonex.newenergycar.ui.viewmodel.ConditionViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clchelunhelper.common.GsonProvider
import com.dratetia.libraries.clui.toolbar.addTextMenu

class ConditionSelectActivity : BaseActivity2() {

    /**
     * Created in setupViews, so the reset handler and tagClick rely on setupViews having run
     * before any click.
     */
    private lateinit var conditionLiveData: ConditionViewModel
    private var title: String? = null
    /**
     * Only checked for null by ConditionsLoadedCallback; any non-null value makes it scroll to the
     * price group.
     */
    internal var type: String? = null
    /**
     * Set by ConditionsLoadedCallback; the adapter gets the same group objects, so changed
     * selection flags are what tagClick submits.
     */
    internal var conditions: MutableList<ConditionGroupModel>? = null
    /**
     * Latest filter result; while null, the button click does nothing.
     */
    private var carList: MutableList<CarTypeSeriesModel>? = null
    internal lateinit var listRecyclerView: RecyclerView
    private lateinit var buttonText: Button
    internal lateinit var adapter: SeriesAdapter

    private fun readIntentExtras() {
        val intent = intent ?: return
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
    }

    private fun setupToolbar() {
        toolbar.title = title ?: "条件选车"
        toolbar.addTextMenu(0, 0, 0, "重置")
                .setOnMenuItemClickListener {
                    // Clears the selection flags in place, rebuilds the adapter items from the same
                    // groups and asks again. Nothing happens before the options have loaded.
                    conditions?.let {
                        it.forEach { group ->
                            group.option?.forEach { option ->
                                option.isSelected = false
                            }
                        }
                        val itemList = ItemList()
                        itemList.addAll(it)
                        adapter.setItems(itemList)
                        // the count and the list follow the cleared selection
                        tagClick()
                    }
                    true
                }
    }


    private fun setupViews() {
        conditionLiveData = ViewModelProviders.of(this).get(ConditionViewModel::class.java)
        listRecyclerView = findViewById(R.id.rec_list)
        buttonText = findViewById(R.id.button_carlist)
        buttonText.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listRecyclerView.layoutManager = layoutManager
        adapter = SeriesAdapter()
        // Each ConditionGroupModel item is drawn by ConditionAdapter, whose callback resubmits the
        // conditions after a tag change.
        adapter.register(ConditionGroupModel::class.java, ConditionAdapter {
            tagClick()
        })
        listRecyclerView.adapter = adapter


        // Loaded groups go to ConditionsLoadedCallback, which fills the adapter and may scroll
        // with this layout manager.
        conditionLiveData.getOptionListState().observe(this, LiveDataObserver(ConditionsLoadedCallback(this, layoutManager)))
        conditionLiveData.getFilterListState().observe(this, LiveDataObserver { state ->
            state.data?.data?.let {
                carList = it.toMutableList()
                buttonText.text = "有${it.size}款车系符合要求"
            } ?: carList?.clear().also {
                buttonText.text = "有0款车系符合要求"
            }
        })
        conditionLiveData.loadOptions()
        // conditions is still null here, so the first filter request carries no conditions.
        conditionLiveData.submitOptions(null)
    }

    private fun tagClick() {
        conditionLiveData.submitOptions(conditions)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Nothing opens until a filter result has set carList; an emptied list still opens,
            // serialized as an empty JSON array.
            R.id.button_carlist -> carList?.let {
                var json = GsonProvider.getGson().toJson(it)
                CarSelectResultActivity.startWithModel(this, json)
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_condition_select
    }

    override fun initViews() {
        readIntentExtras()
        setupToolbar()
        setupViews()
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ConditionSelectActivity::class.java)
            context.startActivity(intent)
        }


        @JvmStatic
        fun startWithExtras(context: Context, initialText: String?, title: String?) {
            val intent = Intent(context, ConditionSelectActivity::class.java)
            intent.putExtra("type", initialText)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
