/*
 * Shows the saved list of cars to compare and lets the user pick which ones to compare. Cars can
 * be deleted one at a time, in batches or all at once. Rows come from CarCompareDao at load time.
 * New cars arrive through an EventBus CarTypeSelectEvent after the add button opens the brand and
 * series picker. Two id lists drive the screen: selectedIds (with selectedModels kept in step) for
 * comparison, and pendingDeleteIds for edit mode. Every change to them ends with updateButtonTexts
 * so the button counts stay current, and the edit menu item flips between the modes and slides the
 * delete bar in or out.
 */
package cn.branonex.newenergycar.ui.cartype

import android.animation.ObjectAnimator
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.carcompare.CarCompareDao
import cn.branonex.newenergycar.event.CarTypeSelectEvent
import cn.branonex.newenergycar.model2.CarCompareDbModel
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity
import cn.branonex.newenergycar.ui.cartype.selectlist.SelectCarAdapter
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarTypeCompareFragment : Fragment(), ContainerActivity.ToolbarHost, View.OnClickListener {

    private lateinit var mainView : View
    private lateinit var mAdapter : SelectCarAdapter

    private lateinit var recyclerView : RecyclerView
    private lateinit var startCompare : TextView
    private lateinit var addCarButton : View
    private lateinit var bottomView2 : View
    private lateinit var deleteBtn : TextView
    private lateinit var clearBtn : TextView
    private lateinit var accessor : CarCompareDao

    private var editMenuItem: MenuItem? = null
    private var editMode = false

    /**
     * Ids chosen for comparison; selectedModels holds the matching models in the same order, and
     * each add or remove touches both lists.
     */
    private val selectedIds = ArrayList<String>()
    private var selectedModels:ArrayList<CarCompareDbModel> = ArrayList()

    /**
     * Ids marked for deletion in edit mode; emptied whenever edit mode flips.
     */
    private val pendingDeleteIds = ArrayList<String>()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.car_compare_list_start -> {
                // Between 2 and 10 selected cars are required before the compare screen opens;
                // otherwise a tip is shown and nothing happens.
                if (selectedIds.size < 2){
                    TipsUtils.show(context, "请至少选2款需要对比的车型")
                    return
                }
                if (selectedIds.size > 10){
                    TipsUtils.show(context, "最多只能对比10个车型")
                    return
                }
                // Joins the ids in selection order with commas, e.g. ids a, b, c give 'a,b,c',
                // passed to CarCompareFragment as a single string extra.
                var carTypeIdsStr=""
                for (carDbModel in selectedModels){
                    carTypeIdsStr = if (TextUtils.isEmpty(carTypeIdsStr)){
                        carDbModel.carTypeId
                    }else{
                        "$carTypeIdsStr,${carDbModel.carTypeId}"
                    }
                }
                val param = Bundle()
                param.putString("extra_string_car_type_id", carTypeIdsStr)
                activity?.let {
                    ContainerActivity.Launcher.startFromActivity(it, CarCompareFragment::class.java, param)
                }
            }
            R.id.car_compare_list_delete -> {
                for (id in pendingDeleteIds) {
                    accessor.removeCar(id)
                    // Looked up before removeByName below, since after that call the adapter no
                    // longer holds the model.
                    val model = mAdapter.getModels().firstOrNull() { it.carTypeId == id }
                    if (selectedIds.contains(id)){
                        selectedIds.remove(id)
                        model?.let {
                            selectedModels.remove(it)
                        }
                    }
                }
                mAdapter.removeByName(pendingDeleteIds)
                pendingDeleteIds.clear()
                updateButtonTexts()
                // Both delete and clear end by flipping edit mode, which also empties
                // pendingDeleteIds and slides the delete bar.
                toggleEditMode()
            }
            R.id.car_compare_list_clear -> {
                accessor.clearAll()
                pendingDeleteIds.clear()
                selectedIds.clear()
                selectedModels.clear()
                mAdapter.clear()
                updateButtonTexts()
                toggleEditMode()
            }
            R.id.car_compare_add -> {
                // The picked car comes back later through onEventCarSelected, not as an activity
                // result.
                CarBrandAndSeriesSelectActivity.start(v.context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime rather than only while a view exists, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val app = (inflater.context.applicationContext as Application)
        // Rebuilt on every onCreateView, even when the cached view below is reused.
        accessor = CarCompareDao(app)

        // The inflated view is kept and returned on later calls, so the toolbar setup, bindings
        // and list load run once per fragment instance and the selections survive view recreation.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_car_compare_list, container, false)
            setupToolbar()
            bindViews(mainView)
            loadCompareList()
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun toggleEditMode() {
        // Flipping the mode drops any pending deletions, switches the menu title between the done
        // and edit labels, and slides the delete bar in for edit mode or out otherwise.
        editMode = !editMode
        mAdapter.setEditMode(editMode)
        pendingDeleteIds.clear()
        val title = if (editMode) "完成" else "编辑"
        editMenuItem?.title = title
        updateButtonTexts()
        animateVisibility(bottomView2, editMode)
    }

    private fun setupToolbar() {
        setTitle("车辆对比")

        val menu = getToolbar()?.menu
        // The edit item is added in code to the host toolbar's menu; if the host gives no toolbar
        // it stays null and the safe calls skip it.
        editMenuItem = menu?.add("编辑")
        editMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        editMenuItem?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                toggleEditMode()
                return true
            }
        })
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        startCompare = view.findViewById(R.id.car_compare_list_start)
        bottomView2 = view.findViewById(R.id.car_compare_list_bottom_view2)
        deleteBtn = view.findViewById(R.id.car_compare_list_delete)
        clearBtn = view.findViewById(R.id.car_compare_list_clear)
        addCarButton = view.findViewById(R.id.car_compare_add)

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        mAdapter = SelectCarAdapter(context)
        mAdapter.setListener(adapterListener)
        recyclerView.adapter = mAdapter

        startCompare.setOnClickListener(this)
        deleteBtn.setOnClickListener(this)
        clearBtn.setOnClickListener(this)
        addCarButton.setOnClickListener(this)
    }

    private val adapterListener: SelectCarAdapter.OnCarSelectListener = object : SelectCarAdapter.OnCarSelectListener {
        override fun onItemClick(view: View, position: Int, model: CarCompareDbModel) {
            val carId = model.carTypeId
            // In edit mode a tap toggles the row's pending deletion; otherwise it toggles the
            // row's comparison selection.
            if (editMode) {
                if (pendingDeleteIds.contains(carId)) {
                    pendingDeleteIds.remove(carId)
                } else {
                    pendingDeleteIds.add(carId)
                }
            } else {
                if (selectedIds.contains(carId)) {
                    selectedIds.remove(carId)
                    selectedModels.remove(model)
                } else {
                    selectedIds.add(carId)
                    selectedModels.add(model)
                }
            }
            updateButtonTexts()
        }

        override fun onItemLongClick(view: View, position: Int, model: CarCompareDbModel) {
            // A long press asks for confirmation, then removes the car from storage, the adapter
            // row at that position, and every id list that holds it.
            DialogFactory.createBuilder(this@CarTypeCompareFragment.getContext())
                    .setTitle("确定删除该车型？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        val carId = model.carTypeId
                        accessor.removeCar(carId)
                        mAdapter.removeAt(position)
                        if (selectedIds.contains(carId)){
                            selectedIds.remove(carId)
                            selectedModels.remove(model)
                        }
                        if (pendingDeleteIds.contains(carId)){
                            pendingDeleteIds.remove(carId)
                        }
                        updateButtonTexts()
                        dialog.cancel()
                    }).show()
        }
    }

    private fun addCar(model : CarCompareDbModel) {
        accessor.saveCar(model)
        mAdapter.addModel(model)
        // Newly added cars start out selected for comparison.
        selectedIds.add(model.carTypeId)
        selectedModels.add(model)
        updateButtonTexts()
    }

    // Slides the view in from its bottom edge when shown, out to it when hidden
    private fun animateVisibility(view: View, show: Boolean) {
        // Hiding moves the view down by its bottom coordinate, e.g. bottom 1800 animates
        // translationY from 0 to 1800 over 200 ms; showing runs the reverse.
        val endValue = if (show) 0f else view.bottom.toFloat()
        val startValue = if (show) view.bottom.toFloat() else 0f

        ObjectAnimator.ofFloat(view, "translationY", startValue, endValue).let { animator ->
            animator.addListener(VisibilityAnimatorListener(view, show))
            animator
        }.setDuration(200).start()
    }

    private fun loadCompareList() {
        val compareList = arrayListOf<CarCompareDbModel>()
        val carArrays = accessor.getCars()
        // A null or empty result leaves the adapter with an empty list and both selection lists
        // untouched.
        if (!carArrays.isNullOrEmpty()) {
            compareList.addAll(carArrays)
            val size = compareList.size
            // Pre-select at most the first 10 saved cars
            for (i in 0 until size) {
                if (i == 10) break
                val model = compareList[i]
                model.localCompareSelect = true
                selectedIds.add(model.carTypeId)
                selectedModels.add(model)
            }
        }
        updateButtonTexts()
        mAdapter.setModels(compareList)
    }

    private fun updateButtonTexts() {
        // Each label gains a count in parentheses once non-zero, e.g. three pending deletions
        // append (3) to the delete label.
        if (pendingDeleteIds.size == 0) {
            deleteBtn.text = "删除"
        } else {
            deleteBtn.text = String.format("删除(%s)", pendingDeleteIds.size)
        }
        if (selectedIds.size == 0) {
            startCompare.text = "开始对比"
        } else {
            startCompare.text = String.format("开始对比(%s)", selectedIds.size)
        }
    }

    @Subscribe
    fun onEventCarSelected(event: CarTypeSelectEvent) {
        val carTypeId = event.carTypeId
        // Empty ids are ignored, and an id already in the adapter only shows a tip instead of
        // adding a duplicate.
        if (TextUtils.isEmpty(carTypeId))  return

        for (model in mAdapter.getModels()) {
            if (TextUtils.equals(carTypeId, model.carTypeId)) {
                context?.let {
                    TipsUtils.show(it.applicationContext, "该车型已在对比列表中")
                }
                return
            }
        }
        // The display name concatenates year, the model-year marker, series and type name, e.g.
        // year 2020, series A, type B give '2020款AB'.
        addCar(CarCompareDbModel(carTypeId,event.year + "款" + event.seriesName + event.carTypeName,"",true,false))
    }
}
