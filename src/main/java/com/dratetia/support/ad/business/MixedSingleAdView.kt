package com.dratetia.support.ad.business

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.ad.business.template.AdTemplateFactory
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.SingleAdView

/**
 * The ad row of a list (news, community): a [SingleAdView] whose display styles the list adds,
 * loaded for one row's zone ids within a fragment's lifecycle.
 */
class MixedSingleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : SingleAdView(context, attrs, defStyleAttr) {

    /** the row's model the ad is shown for */
    var item: Any? = null
        private set

    /** the list's adapter, so a row can ask for its neighbours to be redrawn */
    var adapter: RecyclerView.Adapter<*>? = null
        private set

    private var providerType = -1

    /**
     * Adds the display styles of an ad slot type ([AdTemplateFactory]: 10001 dialog big image,
     * 10002 big image, 10003 topic feed), once: a reused row keeps the styles it has.
     */
    fun setTypeProviders(adSlotType: Int) {
        if (providerType == adSlotType) {
            return
        }
        providerType = adSlotType
        AdTemplateFactory.createTemplates(adSlotType).forEach { addProvider(it) }
    }

    /**
     * Loads the ads of [ids] for the row [item] of [adapter]; [listener] hears how it went.
     */
    fun loadAd(
        fragment: LifecycleOwner,
        ids: Array<String>,
        item: Any?,
        adapter: RecyclerView.Adapter<*>?,
        listener: AdStateListener?
    ) {
        this.item = item
        this.adapter = adapter
        stateListener = listener
        setLifecycleOwner(fragment)
        this.ids = ids
    }
}
