/*
 * Renders a single tool cell: its title, an image loaded by URI into a Fresco view, and a click
 * that opens the tool's link. The link is opened through the AppCourierClient module looked up
 * from CourierManager. The client is looked up lazily once per delegate and shared by all cells it
 * binds.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.ToolsModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.view.SimpleDraweeView

class ServiceItemDelegate : ItemViewBinder<ToolsModel, ServiceItemDelegate.ServiceItemHolder>() {

    class ServiceItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.image)
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }

    /**
     * Looked up without locking on the first click. After that it is reused for every cell this
     * delegate binds.
     */
    private val client: AppCourierClient by lazy(LazyThreadSafetyMode.NONE) {
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ServiceItemHolder {
        return ServiceItemHolder(inflater.inflate(R.layout.ci_item_service_box_item_layout, parent, false))
    }

    override fun onBindViewHolder2(holder: ServiceItemHolder, model: ToolsModel) {
        // A null or blank title shows as empty text, so "  " displays as "".
        holder.title.text = if (model.title.isNullOrBlank()) "" else model.title
        holder.image.setImageURI(model.img)
        holder.itemView.setOnClickListener {
            // With a null link the click does nothing. Otherwise the link and the cell's context
            // go to openUrl.
            model.link?.let {
                client.openUrl(holder.itemView.context, it, "")
            }
        }
    }
}
