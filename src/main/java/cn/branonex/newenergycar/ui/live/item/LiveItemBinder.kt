/*
 * Base binder for live items whose models extend LiveBaseModel; subclasses must use holders
 * derived from LiveItemHolder, a LiveItemViewHolder.
 */
package cn.branonex.newenergycar.ui.live.item

import android.view.View
import cn.branonex.newenergycar.model.live.LiveBaseModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

/**
 * 通用直播布局
 */
abstract class LiveItemBinder<T : LiveBaseModel, V : LiveItemBinder.LiveItemHolder> :
    ItemViewBinder<T, V>() {

    open class LiveItemHolder(itemView: View) : LiveItemViewHolder(itemView)

}
