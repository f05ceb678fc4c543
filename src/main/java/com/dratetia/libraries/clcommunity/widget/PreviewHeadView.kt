/*
 * Renders a saved forum draft as a read-only preview header: a vertical layout inflated from one
 * layout resource, whose child views are looked up once at construction and then filled by
 * setDraftModel. setDraftModel runs its bind steps in a fixed order (text, inline video, tappable
 * video cover, images, rank views, voice, city, tags). Each step reads part of ForumDraftModel or
 * its extra object and shows or hides the matching child. Child views are public lateinit fields,
 * so other code can reach them once the constructor has returned.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clcommunity.widget.sendMsg.PreviewNormalRankView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView
import com.dratetia.support.clchelunhelper.voice.VoiceManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.location.LocationCache
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.Media
import com.branonex.libries.topic.state.SendPrefs
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.bumptech.glide.Glide

import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
class PreviewHeadView : LinearLayout {

    /**
     * Every lateinit view below is assigned in initViews, which the only constructor calls, so
     * they are set before any bind method can run.
     */
    lateinit var topicTitle: RichTextView
    lateinit var topicContent: RichTextView
    lateinit var videoPlayingView: ForumVideoView
    lateinit var videoNoPlayContainer: View
    lateinit var videoCoverImgView: ImageView
    lateinit var voiceView: ForumVoiceView
    lateinit var imgView: ForumPicView
    lateinit var normalRankView: PreviewNormalRankView
    lateinit var carRankView: PreviewCarRankView
    lateinit var carRankView2: PreviewCarRankView2
    lateinit var cityTv: TextView
    private lateinit var mTagView: FlexboxLayout
    /**
     * Looked up once per instance; the declared type is nullable, so any use must handle null.
     */
    internal val appClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    /**
     * Only the XML-inflation constructor exists, so this view can only be created from a layout
     * file with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout; the findViewById calls below depend on that and must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_widget_preview_topic_headview, this)
        topicTitle = findViewById(R.id.single_title)
        topicContent = findViewById(R.id.my_content)
        videoPlayingView = findViewById(R.id.my_video_view)
        videoNoPlayContainer = findViewById(R.id.main_info_video_container)
        videoCoverImgView = findViewById(R.id.main_info_video_img)
        voiceView = findViewById(R.id.my_voice_view)
        imgView = findViewById(R.id.my_img_view)
        normalRankView = findViewById(R.id.normal_rank_layout)
        carRankView = findViewById(R.id.rank_car_list)
        carRankView2 = findViewById(R.id.rank_car_list2)
        cityTv = findViewById(R.id.city_tv)
        mTagView = findViewById(R.id.topic_tags)
    }

    private fun bindVideo(model: ForumDraftModel) {
        val paths = model.extra?.getPreviewVideos()
        if (paths != null && paths.isNotEmpty()) {
            videoNoPlayContainer.setVisibility(View.VISIBLE)
            val path = paths[0]

            // Cover height keeps a 4:3 ratio against screen width minus 20dp: a 1080px screen at
            // density 3 gives (1080 - 60) / 4 * 3 = 765px.
            val margin = DensityUtils.dp2px(20f)
            val coverImgUrl = path.path
            val coverImgHeight = (resources.displayMetrics.widthPixels - margin) / 4f * 3

            // The cast requires the cover image's parent in the layout to be a FrameLayout.
            val lp = videoCoverImgView.layoutParams as FrameLayout.LayoutParams
            lp.height = coverImgHeight.toInt()
            videoCoverImgView.layoutParams = lp

            // The first preview entry's path is treated as a local file and loaded through a file
            // Uri.
            val file = File(coverImgUrl)
            val uri = Uri.fromFile(file)
            val builder = Glide.with(context).load(uri).dontAnimate()
            builder.placeholder(ColorDrawable(0xffE9E9E9.toInt()))
            builder.centerCrop()
            builder.into(videoCoverImgView)
            // The listener captures this entry's path, so tapping opens full-screen playback of
            // the same path that supplied the cover.
            videoNoPlayContainer.setOnClickListener {
                FullScreenVideoPlayerActivity.start(context, path.path)
            }
        } else {
            // Hiding the container leaves any earlier click listener attached, but it cannot be
            // tapped while GONE.
            videoNoPlayContainer.setVisibility(View.GONE)
        }
    }

    private fun bindImages(model: ForumDraftModel) {
        val pics = model.topicImages
        val atFriend = model.nickname
        // The draft's nickname string is handed to the picture view as its second argument.
        imgView.showTopicImages(pics, atFriend)
    }

    private fun bindRankViews(model: ForumDraftModel) {
        // Rank content counts as present when extra has non-empty keywords or non-empty cars; a
        // null extra gives false.
        var hasRank = !(model.extra?.keywords.isNullOrEmpty())
        if (model.extra != null) {
            if (!model.extra!!.cars.isNullOrEmpty()) {
                hasRank = true
            }
        }
        if (hasRank) {
            normalRankView.setVisibility(View.VISIBLE)
            if (model.extra != null) {
                if (model.extra!!.cars != null && !model.extra!!.cars.isEmpty()) {
                    // Exactly two cars use the second car layout; any other non-zero count uses
                    // the first. Either way the other two rank views are hidden.
                    if (model.extra!!.cars != null && model.extra!!.cars.size == 2) {
                        carRankView2.setVisibility(View.VISIBLE)
                        carRankView2.setModel(model.extra!!.cars)
                        normalRankView.setVisibility(View.GONE)
                        carRankView.setVisibility(View.GONE)
                    } else {
                        carRankView.setVisibility(View.VISIBLE)
                        carRankView.setModel(model.extra!!.cars)
                        normalRankView.setVisibility(View.GONE)
                        carRankView2.setVisibility(View.GONE)
                    }
                } else {
                    // Keyword-only branch: normalRankView stays visible and gets the keywords as
                    // options.
                    normalRankView.setOptions(model.extra!!.keywords)
                }
            }
        } else {
            normalRankView.setVisibility(View.GONE)
        }
    }

    private fun bindTopicText(model: ForumDraftModel) {
        // With an empty location the title is hidden and forumName becomes the content text;
        // otherwise location is the title and content shows only when forumName is non-empty.
        if (TextUtils.isEmpty(model.location)) {
            topicTitle.visibility = View.GONE
            topicContent.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(model.nickname)) {
                // nickname is parsed as a JSON object of string pairs; a malformed string makes
                // Gson throw, and nothing here catches it, so it escapes setDraftModel.
                val map = Gson().fromJson<MutableMap<String, String>>(model.nickname, object : TypeToken<Map<String, String>>() {}.type)
                if (map != null) {
                    topicContent.setAtSpan(map)
                }
            }
            topicContent.text = if (model.forumName != null) model.forumName else ""
            // The cast requires topicContent's layout params to be LinearLayout.LayoutParams; the
            // 7dp top margin is set only in this no-title branch.
            val params = (topicContent.layoutParams as LinearLayout.LayoutParams)
            params.topMargin = DensityUtils.dp2px(7f)
            topicContent.layoutParams = params
        } else {
            topicTitle.setText(if (model.location != null) model.location else "")
            if (TextUtils.isEmpty(model.forumName)) {
                topicContent.visibility = View.GONE
            } else {
                topicContent.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(model.nickname)) {
                    val map = Gson().fromJson<MutableMap<String, String>>(model.nickname, object : TypeToken<Map<String, String>>() {}.type)
                    if (map != null) {
                        topicContent.setAtSpan(map)
                    }
                }
                topicContent.text = model.forumName
            }
        }
    }

    private fun bindVideoPlayer(model: ForumDraftModel) {
        // Uses extra.videos, a different list from the preview videos that bindVideo reads.
        val videos = model.extra?.videos
        if (videos != null && videos.isNotEmpty()) {
            videoPlayingView.visibility = View.VISIBLE
            val path = videos[0]
            videoPlayingView.setData(path.path, model.extra?.extraTag, 0)
        } else {
            videoPlayingView.visibility = View.GONE
            // With no video, setData still gets a null path and the extra tag, so the player is
            // reset and not left on an old video.
            videoPlayingView.setData(null, model.extra?.extraTag, 0)
        }
    }

    fun setDraftModel(model: ForumDraftModel?) {
        // A null model returns at once and leaves every child view showing what it had before.
        if (model == null) {
            return
        }

        // 标题
        bindTopicText(model)

        // 视频
        bindVideoPlayer(model)

        // 视频需要跳转全屏预览
        bindVideo(model)

        // 图片
        bindImages(model)

        // 感兴趣排名
        bindRankViews(model)

        // 声音
        voiceView.isStrongRef = true
        // The voice Media takes its url from carSeries and its voiceTime from carId.
        val audio = Media()
        audio.url = model.carSeries
        audio.voiceTime = model.carId
        // The voice view width is screen width minus 32dp; on a 1080px screen at density 3 that is
        // 1080 - 96 = 984px.
        VoiceManager.getInstance(context).bind(ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(32f), audio, voiceView)

        // 位置
        val hasCitySwitch = SendPrefs.getUploadCity(context)
        // Latitude is read even when the city switch is off; it is only used inside the switch
        // branch.
        val latitude = LocationCache.getLatitudeValue(context)
        if (hasCitySwitch) {
            // City text is written only when the upload-city setting is on and the cached latitude
            // is non-zero. A zero latitude is skipped, and cityTv then keeps whatever
            // text it already had.
            if (latitude.toDouble() != 0.0) {
                val city = LocationCache.getString2(context, "pre_location_city", null)
                cityTv.text = if (city != null) city else ""
            }
        }

        // 标签
        mTagView.setDividerDrawable(object : ColorDrawable(0xFFFFFFFF.toInt()) {
            override fun getIntrinsicWidth(): Int {
                return DensityUtils.dp2px(6f)
            }

            override fun getIntrinsicHeight(): Int {
                return DensityUtils.dp2px(6f)
            }
        })
        val tagList = model.extra?.getTagList()
        if (tagList == null || tagList.isEmpty()) {
            mTagView.visibility = View.GONE
        } else {
            mTagView.visibility = View.VISIBLE
            // Old tags are cleared first, so binding again replaces the chips and does not add
            // duplicates.
            mTagView.removeAllViews()
            // The loop variable shadows the model parameter, so model inside the loop is a tag
            // entry.
            for (model in tagList) {
                // Inflating with attachToRoot false, then calling addView, lets the item take
                // layout params generated for mTagView.
                val tv = LayoutInflater.from(context).inflate(R.layout.clcom_tag_item, mTagView, false) as TextView
                tv.text = model.name
                mTagView.addView(tv)
            }
        }
    }
}
