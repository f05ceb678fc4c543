/*
 * Feeds a header/footer list with mixed rows: HtmlItem rows go to one shared web view provider and
 * RecommendTopicItem rows to a recommended-topic provider. The web view provider gets its
 * ArticleRenderer and dismiss callback through setTemplateResolver.
 */
package com.dratetia.libraries.clinfo.ui.detail.comment

import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.model.HtmlItem
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationWebViewProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider
import com.dratetia.libraries.clinfo.utils.ArticleRenderer
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.support.clutils.util.ClutilsCheck

class InformationAdapter(private val activity: FragmentActivity) : HeaderFooterAdapter<Any>() {

    private val webViewProvider = InformationWebViewProvider(activity)

    init {
        register(HtmlItem::class.java, webViewProvider)
        register(RecommendTopicProvider.RecommendTopicItem::class.java, RecommendTopicProvider())
    }

    fun setTemplateResolver(templateResolver: ArticleRenderer, dismiss: () -> Unit) {
        this.webViewProvider.bind(templateResolver, dismiss)
    }

    override fun setItems(list: MutableList<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun insertItem(item: Any, position: Int) {
        if (ClutilsCheck.isEmpty(item)) {
            return
        }
        // A position equal to the current size appends at the end, while any larger position is
        // dropped silently instead of throwing.
        if (items.size < position) {
            return
        }
        items.add(position, item)
        notifyItemRangeInserted(position, 1)
    }

}
