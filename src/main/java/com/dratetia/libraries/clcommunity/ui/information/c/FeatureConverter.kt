/*
 * Builds one of three feature-feed card models (text, image or video) from a forum topic. Each
 * converter creates its card, copies the user and calls fillCommonFields for the counts, link and
 * body text. The image and video converters then add media taken from the topic's first image or
 * first video.
 */
package com.dratetia.libraries.clcommunity.ui.information.c

import com.dratetia.libraries.clcommunity.model.feature.BaseFeatureModel
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.support.clchelunhelper.common.ifNotEmpty

//转换特色模板数据
internal class FeatureConverter {

    fun toImageFeature(topic: MainTopicModel): Any {
        val feature = CommonImgModel()
        feature.user = topic.user
        fillCommonFields(topic, feature)

        // Only the first image is used, and with no images img keeps its default.
        topic.imgs.ifNotEmpty {
            feature.img = it[0]
        }

        return feature
    }

    fun toTextFeature(topic: MainTopicModel): Any {
        val feature = CommonTextModel()
        feature.user = topic.user
        fillCommonFields(topic, feature)
        return feature
    }

    fun toVideoFeature(topic: MainTopicModel): Any {
        val feature = CommonVideoModel()
        fillCommonFields(topic, feature)
        feature.user = topic.user
        feature.classify = topic.classify
        // vifo is null when video is null or empty, and Unit once the first video has been
        // applied, so only the null case reaches the image fallback below.
        val vifo = topic.video?.run {
            if (isEmpty()) return@run null else {
                val videoModel = this[0]
                // A missing or empty cover falls back to the video URL with ".mp4" replaced by
                // ".jpg", so "x/clip.mp4" becomes "x/clip.jpg".
                feature.img = videoModel.cover?.takeIf {
                    it.isNotEmpty()
                } ?: videoModel.url?.replace(".mp4", ".jpg")
                feature.url = videoModel.url
            }
        }
        vifo ?: run {
            topic.imgs.ifNotEmpty {
                feature.img = it[0]
            }
        }
        return feature
    }

    private fun fillCommonFields(model: MainTopicModel, feature: BaseFeatureModel) {
        feature.apply {
            admireNum = model.admires
            // A null comment count is shown as "0".
            commentNum = model.posts ?: "0"
            link = model.src_url
            // A non-empty title becomes the content; otherwise the topic body is used, or an empty
            // string when the body is null.
            model.title.ifNotEmpty(
                    { itTitle ->
                        feature.content = itTitle
                    },
                    {
                        feature.content = model.content ?: ""
                    }
            )
        }
    }
}
