/*
 * Shows CarDetailPicItem images through an ImageAdapter and hands it the tap callback, which must
 * take the tapped position as one Int.
 */
package cn.branonex.newenergycar.ui.cartype.selectlist

import cn.branonex.newenergycar.model.car.CarDetailPicItem
import cn.branonex.newenergycar.ui.cartype.item.ImageAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter
import kotlin.reflect.KFunction

class FooterFragment(click: KFunction<Unit>): FragmentListAdapter() {

    init {
        register(CarDetailPicItem::class.java, ImageAdapter(click))
    }
}
