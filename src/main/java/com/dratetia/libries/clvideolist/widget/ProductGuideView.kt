/*
 * Shows one Goods item's picture and title, inflated from layout_product, and on tap routes to the
 * browser module with the item's link; setupInfo fills the view, and a null item hides it.
 */
package com.dratetia.libries.clvideolist.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.Goods
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.facebook.drawee.view.SimpleDraweeView

class ProductGuideView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {


    init {
        View.inflate(getContext(), R.layout.layout_product, this)
    }

    fun setupInfo(b: Goods?) {
        if (b == null) {
            // GONE, so the card takes no space until an item is set.
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE
        val productIcon: SimpleDraweeView = findViewById(R.id.iv_product)
        productIcon.setImageURI(b.pic)

        val productName: TextView = findViewById(R.id.tv_des)
        productName.text = b.title

        // Each call replaces any earlier listener, so a tap uses the item passed last; the link
        // goes under news_url.
        setOnClickListener {
            val bundle = Bundle()
            bundle.putString("news_url", b.link)
            CourierManager.getInstance().navigate(context, CourierRequest.Builder()
                    .withPath("main")
                    .withModule("browser")
                    .withExtras(bundle)
                    .build()
            )
        }
    }
}
