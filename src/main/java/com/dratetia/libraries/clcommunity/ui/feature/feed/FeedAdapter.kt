/*
 * Collects the feed's row types into one list adapter, so text posts, image cards, video topics,
 * used-car cards, tags, questions and ads can share one list. The init block pairs seven model
 * classes with the binder that inflates and fills each row. Only the video binder gets the click
 * callback, and only the ad binder gets the fragment.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed

import androidx.fragment.app.Fragment
import com.dratetia.libraries.clcommunity.model.IdsParam
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel
import com.dratetia.libraries.clcommunity.ui.feature.FeatureListAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.SingleAdAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.ImageCardAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.QuestionCardAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.SecondCarAdapter
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.TagItem
import com.dratetia.libraries.clcommunity.ui.feature.feed.cards.TextItem
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoAdapter
import com.dratetia.libries.clvideolist.model.VideoTopic

/**
 * The click callback receives an Int and the VideoTopic. The fragment may be null, and it reaches
 * the ad rows as their lifecycle owner.
 */
class FeedAdapter(click: (Int, VideoTopic) -> Unit, fragment: Fragment?) : FeatureListAdapter() {
    init {
        register(CommonTextModel::class.java, TextItem())
        register(CommonImgModel::class.java, ImageCardAdapter())
        // The callback goes to StaggeredVideoAdapter unchanged. The extra true flag is passed as
        // given.
        register(VideoTopic::class.java, StaggeredVideoAdapter(click, true))
        register(CommonSecondCarModel::class.java, SecondCarAdapter())
        register(CommonTagModel::class.java, TagItem())
        register(CommonQuestionModel::class.java, QuestionCardAdapter())
        // An androidx Fragment is a LifecycleOwner, so it can be handed on directly. When it is
        // null, SingleAdAdapter does not attach a lifecycle owner to its views.
        register(IdsParam::class.java, SingleAdAdapter(fragment))
    }
}
