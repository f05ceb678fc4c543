/*
 * Extends the parceled topic with forum-list fields such as highlights, tags and status flags, and
 * Gson can also fill it. Its parcel layout is the TopicModel layout followed by its own fields.
 * CREATOR therefore first rebuilds a plain TopicModel from the front of the parcel, then reads the
 * remaining values into the constructor, and finally copies the inherited values across.
 */
package com.dratetia.support.clchelunhelper.model

import android.os.Parcel
import android.os.Parcelable
import com.dratetia.libraries.clui.text.model.RichLinkModel
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover only the constructor properties listed here,
 * not the inherited TopicModel fields; Gson maps the JSON key new onto is_new.
 */
data class ForumTopicModel(
        var at_friend: String? = null,
        var highlight: List<RichLinkModel>? = null,
        @SerializedName("new") var is_new: Int = 0,
        var ctime: String,
        var topic_status: Int = 0,
        var imgs: String,
        var tag: String,
        var tag_id: String,
        var if_new: Int = 0
) : TopicModel() {

    /**
     * Writes the inherited fields first, then these; CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(at_friend)
        parcel.writeTypedList(highlight)
        parcel.writeInt(is_new)
        parcel.writeString(ctime)
        parcel.writeInt(topic_status)
        parcel.writeString(imgs)
        parcel.writeString(tag)
        parcel.writeString(tag_id)
        parcel.writeInt(if_new)
    }

    companion object CREATOR : Parcelable.Creator<ForumTopicModel> {
        override fun createFromParcel(parcel: Parcel): ForumTopicModel {
            // This must run before the reads below, because TopicModel's fields sit at the front
            // of the parcel.
            val topic = TopicModel(parcel)
            return ForumTopicModel(
                    parcel.readString(),
                    parcel.createTypedArrayList(RichLinkModel.CREATOR),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt()).apply {
                // The constructor cannot take the inherited values, so they are assigned after
                // construction from the temporary TopicModel.
                title = topic.title
                content = topic.content
                uid = topic.uid
                admires = topic.admires
                name = topic.name
                good_answer = topic.good_answer
                is_admire = topic.is_admire
                is_favorited = topic.is_favorited
                forum_name = topic.forum_name
                city_name = topic.city_name
                img = topic.img
                media = topic.media
                ask_tags = topic.ask_tags
                tid = topic.tid
                type = topic.type
                posts = topic.posts
            }
        }

        override fun newArray(size: Int): Array<ForumTopicModel?> {
            return arrayOfNulls(size)
        }
    }
}
