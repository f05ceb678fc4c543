/*
 * Handles a tap on a car search cell by launching CarDetailActivity with the bound model's
 * ModelId, using the context taken from the holder.
 */
package cn.branonex.newenergycar.ui.main.search.adapter.car

import android.view.View
import cn.branonex.newenergycar.model.search.SearchCarItemModel
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity
import cn.branonex.newenergycar.utils.getViewHolderContext

class CarClickListener(private val holder: CarAdapter.CarHolder, private val model: SearchCarItemModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        CarDetailActivity.launch(holder.getViewHolderContext(), model.ModelId)
    }
}
