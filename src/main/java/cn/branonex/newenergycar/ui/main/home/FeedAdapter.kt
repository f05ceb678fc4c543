/*
 * Renders the info feed list by mapping each item to a binder through class keys registered with
 * InfoMultiTypeAdapter. getItemClass turns an InfoFeedItem's content_type and show_type into one
 * of the registered key classes, and the binder stored under that key draws the card. Lists are
 * keyed by their first element's class, and other items fall back to the parent's lookup. Every
 * card binder's click hook logs an analytics event through openFeedItem, using event_value when
 * given.
 */
package cn.branonex.newenergycar.ui.main.home

import android.content.Context
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.ui.info.adapter.BigImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.NineImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.HeadTopicVideoAdapter
import cn.branonex.newenergycar.ui.info.adapter.InfoItemAdapter
import cn.branonex.newenergycar.ui.info.adapter.RightImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.ThreeImageAdapter
import cn.branonex.newenergycar.ui.info.adapter.TopicImagesAdapter
import cn.branonex.newenergycar.ui.info.adapter.VideoAdapter
import cn.branonex.newenergycar.ui.user.collection.category.CategoryAdapter
import com.dratetia.libraries.clinfo.model.info.EmptyItem
import com.dratetia.libraries.clinfo.model.info.EmptyState
import com.dratetia.libraries.clinfo.model.info.ErrorState
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.model.info.InfoListResponse
import com.dratetia.libraries.clinfo.model.info.LoadingState
import com.dratetia.libraries.clinfo.model.info.RetryState
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData
import com.dratetia.libraries.clinfo.model.info.StickyBottom
import com.dratetia.libraries.clinfo.model.info.StickyNone
import com.dratetia.libraries.clinfo.model.info.StickyTop
import com.dratetia.libraries.clinfo.model.info.SuccessState
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoMultiTypeAdapter
import com.dratetia.libraries.clinfo.ui.info.item.AtlasItemAdapter
import com.dratetia.libraries.clinfo.ui.info.item.OperationAdapter
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter
import com.dratetia.libraries.clui.loadmore.model.SpacerItem
import com.dratetia.libraries.clui.loadmore.model.ViewItem
import com.dratetia.support.clmedia.video.ClVideoPlayerView

class FeedAdapter(frag:Fragment,context: Context, playerView: ClVideoPlayerView?,event_value:String?) : InfoMultiTypeAdapter(frag,context,playerView,event_value) {
    /**
     * Registered for ViewItem; it receives the LoadMoreView passed to bindFootView.
     */
    private val footerHelper = ViewAdapter()
    private val infoFragmentBinder = OperationAdapter(frag)
    /**
     * Each card binder below is an anonymous subclass whose click hook is replaced with a call to
     * openFeedItem carrying the constructor's event_value.
     */
    private val videoCardBinder = object : VideoAdapter(context, playerView){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val newsCardBinder = object : InfoItemAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val infoBinder = object : AtlasItemAdapter(){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val shortcutCardBinder = object :ThreeImageAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val articleCardBinder = object :RightImageAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val topicCardBinder = object :HeadTopicVideoAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }

    private val adCardBinder = object :TopicImagesAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }

    private val listCardBinder = object :BigImageAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    private val nineImageBinder = object :NineImageAdapter(context){
        override fun onItemClicked(context: Context) {
            openFeedItem(context,event_value)
        }
    }
    /**
     * These key classes are only lookup keys: the class returned by getItemClass selects the
     * binder. A key, its binder and the matching when branch below must therefore change together.
     * CategoryAdapter is created inline for SecondCategoryData.
     */
    init {
        register(ViewItem::class.java, footerHelper)
        register(StickyTop::class.java,infoBinder)
        register(RetryState::class.java,articleCardBinder)
        register(StickyNone::class.java,videoCardBinder)
        register(EmptyState::class.java,shortcutCardBinder)
        register(ErrorState::class.java,newsCardBinder)
        register(StickyBottom::class.java,topicCardBinder)
        register(EmptyItem::class.java,adCardBinder)
        register(SuccessState::class.java,listCardBinder)
        register(LoadingState::class.java,nineImageBinder)
        register(InfoListResponse::class.java, infoFragmentBinder)
        register(SecondCategoryData::class.java, CategoryAdapter())
    }

    override fun getItemClass(item: Any): Class<*> {
        return when (item) {
            is InfoFeedItem -> {
                // content_type 1 picks the video card when show_type is 2, and the head-topic card
                // otherwise. content_type 2 picks the atlas card. For 0 and 3, show_type decides:
                // 1 right image, 2 big image, 3 topic images, 4 nine images, anything else three
                // images. Any other content_type picks the InfoItemAdapter card. Example:
                // content_type 3 with show_type 4 returns LoadingState, which maps to
                // nineImageBinder.
                return when (item.content_type) {
                    1 -> {
                        when (item.show_type) {
                            2 -> {
                                StickyNone::class.java
                            }
                            else -> {
                                StickyBottom::class.java
                            }
                        }
                    }
                    2 -> {
                        StickyTop::class.java
                    }
                    0, 3 -> {
                        when(item.show_type){
                            1 ->{
                                RetryState::class.java
                            }
                            2 ->{
                                SuccessState::class.java
                            }
                            3 ->{
                                EmptyItem::class.java
                            }
                            4 ->{
                                LoadingState::class.java
                            }
                            else ->{
                                EmptyState::class.java
                            }
                        }
                    }
                    else -> {
                        ErrorState::class.java
                    }
                }
            }
            else -> {
                // special case for List<*>
                if (item is List<*>) {
                    // An empty list is keyed as SpacerItem; a non-empty one by its first element's
                    // runtime class, so a mixed list is handled as if it held only that type.
                    return item.firstOrNull()?.javaClass ?: SpacerItem::class.java
                }

                // Anything that is neither an InfoFeedItem nor a List, such as InfoListResponse or
                // SecondCategoryData, is resolved by the parent's getItemClass.
                super.getItemClass(item)
            }
        }
    }

    override fun bindFootView(footView: LoadMoreView) {
        footerHelper.setView(footView)
    }

    /**
     * A non-null value becomes the label of the newsfeed event. Null, which the constructor
     * allows, logs the search event with a fixed search-result label instead.
     */
    fun openFeedItem(context: Context,value:String?){
        if(value != null){
            EventLogger.logEventWithValue(context, "101_cln_newsfeed",value)
        }else{
            EventLogger.logEventWithValue(context,"101_cln_search","结果页信息流点击")
        }
    }
}
