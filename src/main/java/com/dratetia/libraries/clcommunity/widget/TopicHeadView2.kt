/*
 * Renders the header of a forum topic detail screen: a RelativeLayout that inflates one layout,
 * looks up its child views once at construction, and fills them from a ForumTopicModel. The host
 * calls bindTopic with a Fragment and the model. bindTopic hands the model to private binders for
 * text, short video, long-video cover, images, voice, votes, music, exposure text, tags and the
 * lock badge, and each binder sets its own views' visibility. The ad card, the chelunhuiView
 * block, content-type styling and the permission presenter are set through separate public calls.
 * The inline video player and the music player pause each other through listeners, and the host
 * drives music with pauseMusic, releaseMusic and getRefresh.
 */
package com.dratetia.libraries.clcommunity.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clcommunity.ui.detail.ForumPkHistoryActivity
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel
import com.dratetia.libraries.clcommunity.util.ReportHelper
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clcommunity.widget.sendMsg.ForumNormalRankView
import com.dratetia.libraries.clcommunity.widget.text.RichTagHelper
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView
import com.dratetia.support.clchelunhelper.voice.VoiceManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Construction runs initViews at once, so every lateinit view below is assigned before any public
 * method can be called.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TopicHeadView2(context: Context) : RelativeLayout(context) {

    lateinit var lockView: View

    lateinit var userView: TopicHeadUserView

    lateinit var topicTitle: RichTextView

    lateinit var topicContent: RichTextView

    lateinit var videoPlayingView: ForumVideoView

    /**
     * Holds the long-video cover, which opens a full-screen player when tapped; videoPlayingView
     * is separate and plays the first short video inline.
     */
    lateinit var videoNoPlayContainer: View

    lateinit var videoCoverImgView: ImageView

    lateinit var videoCoverStart: ImageView

    lateinit var voiceView: ForumVoiceView

    lateinit var imgView: ForumPicView

    lateinit var normalRankView: ForumNormalRankView

    /**
     * carRankView and carRankView2 are alternatives picked in bindRankViews; carRankView2 is used
     * only for a vote_type 1 vote with exactly two options.
     */
    lateinit var carRankView: ForumCarRankView

    lateinit var carRankView2: ForumCarRankView2

    internal lateinit var chelunhuiView: ForumChelunhuiView

    lateinit var exposureDetail: TextView

    private lateinit var tagContainer: FlexboxLayout

    private lateinit var tagTextView: TextView

    private lateinit var pkView: ForumPkView

    private lateinit var pkHistory: View

    private lateinit var musicView: ClMusicPlayerView

    private lateinit var genIcon: SimpleDraweeView

    private lateinit var genTitle: TextView

    private lateinit var genButtonText: TextView

    /**
     * Hidden for pk topics; setHelper hands it the TopicActionPresenter.
     */
    private lateinit var headStatusView: TopicHeadStatusView

    /**
     * Fetched once per view; the type is nullable, so any use has to handle null.
     */
    internal val appClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    init {
        initViews()
    }

    private fun initViews() {
        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.clcom_widget_topic_headview, this)
        lockView = findViewById(R.id.lock_layout)
        userView = findViewById(R.id.user_layout)
        topicTitle = findViewById(R.id.single_title)
        topicContent = findViewById(R.id.my_content)
        videoPlayingView = findViewById(R.id.my_video_view)
        videoNoPlayContainer = findViewById(R.id.main_info_video_container)
        videoCoverImgView = findViewById(R.id.main_info_video_img)
        videoCoverStart = findViewById(R.id.main_info_video_start)
        voiceView = findViewById(R.id.my_voice_view)
        imgView = findViewById(R.id.my_img_view)
        normalRankView = findViewById(R.id.normal_rank_layout)
        chelunhuiView = findViewById(R.id.viewChelunhui)
        carRankView = findViewById(R.id.rank_car_list)
        carRankView2 = findViewById(R.id.rank_car_list2)
        pkView = findViewById(R.id.my_pk_view)
        pkHistory = findViewById(R.id.clcom_pk_history)
        exposureDetail = findViewById(R.id.exposure_detail)
        tagTextView = findViewById(R.id.topic_tag)
        tagContainer = findViewById(R.id.topic_tags)
        // Builds a ReportHelper with the host and keeps no reference to it; the cast throws
        // ClassCastException if this view is built with a non-Activity context.
        ReportHelper(context as Activity)
        genIcon = findViewById(R.id.sp_iv)
        genTitle = findViewById(R.id.tv_title)
        genButtonText = findViewById(R.id.tv_gen_text)
        headStatusView = findViewById(R.id.headStatus)
        musicView = findViewById(R.id.musicView)
    }

    /**
     * 显示视频，如果有有效的视频那么就显示，没有就直接隐藏
     *
     * @param model 需要显示的数据
     */
    private fun bindVideo(model: ForumTopicModel) {
        // Only the first short_video entry is played; a null or empty list hides the inline player
        // and hands it null data.
        val video = model.short_video
        if (video != null && video.isNotEmpty()) {
            videoPlayingView.visibility = View.VISIBLE
            videoPlayingView.setDataWithCover(video[0].url, video[0].cover, model.tid, 0)
            val reviewingTips = model.reviewing?.reviewingTips
            val isReviewing = model.reviewing?.isReviewing
            // The tip shows only when the flag is exactly the string "1" and the text is not
            // blank; for example, "0" or a blank tip shows nothing.
            if (isReviewing == "1" && !reviewingTips.isNullOrBlank()) {
                TipsUtils.show(context, reviewingTips)
            }
            // Starting inline playback pauses music, so the two never play at once; the
            // isInitialized guard keeps the callback off an unassigned musicView.
            videoPlayingView.setVideoLinstener(object : ForumVideoView.VideoListener {
                override fun onPlay() {
                    if (this@TopicHeadView2::musicView.isInitialized) {
                        musicView.pausePlayback()
                    }
                }
            })
        } else {
            videoPlayingView.visibility = View.GONE
            videoPlayingView.setData(null, model.tid, 0)
        }
    }

    /**
     * Returns the music player's refesh flag, or true when musicView has not been assigned.
     */
    fun getRefresh(): Boolean {
        return if (this::musicView.isInitialized) {
            musicView.refesh
        } else {
            true
        }
    }

    /**
     * 显示帖子
     *
     * @param model 需要显示的数据
     */
    fun bindTopic(fragment: Fragment, model: ForumTopicModel?) {
        // Runs before the null check, so the music position is saved even when model is null and
        // the method returns right after.
        musicView.savePosition()
        if (model == null) {
            return
        }
        val manageModel = ViewModelProviders.of(fragment).get(TopicManageViewModel::class.java)
        // For pk types the status row is hidden and the pk view shown; the history link appears
        // only when history_vote is 1.
        if (ForumTopicModel.isPkType(model.type)) {
            headStatusView.visibility = View.GONE
            // if is pk
            pkHistory.visibility = if (model.history_vote == 1) View.VISIBLE else View.GONE
            pkView.visibility = View.VISIBLE
        }
        val voteOptions = model.vote_options
        // pkView is bound whenever vote_options is present, whatever the type; only its visibility
        // depends on the pk check above.
        if (voteOptions != null) {
            pkView.bind(model.fid, model.tid, voteOptions, model.user_vote)
        }
        // The history listener holds no state, so one shared object serves every binding.
        pkHistory.setOnClickListener(PkHistoryClickListener)

        // These binders each set their own visibility, so their order does not matter to one
        // another.
        bindTitleAndContent(model)
        bindVideo(model)
        bindVideoCover(model)
        bindImages(model)
        // 声音
        VoiceManager.getInstance(context).bind(ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(32f), model.media, voiceView)
        bindRankViews(model, fragment)
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // runs.
        headStatusView.bind(fragment.requireActivity(), model)

        val sound = model.sound
        // Music shows only when the first sound entry exists and has a non-blank url; a list whose
        // first item has a blank url hides the player even if later items have urls.
        if (sound != null && sound.isNotEmpty() && sound[0] != null &&
            !sound[0].url.isNullOrBlank()
        ) {
            musicView.visibility = View.VISIBLE
            musicView.setData(sound[0])
            musicView.setTid(model.tid)
            // Mirrors the video listener: asking for music pauses inline video.
            musicView.setMusicLinstener(object :
                    ClMusicPlayerView.MusicPlayListener {
                override fun onPlayRequested() {
                    if (this@TopicHeadView2::videoPlayingView.isInitialized) {
                        videoPlayingView.pauseVideo()
                    }
                }
            })
        } else {
            musicView.visibility = View.GONE
        }

        val exposure = model.exposure
        // The type is compared as a decimal string, so only a type of exactly 8192 with exposure
        // present shows the text; for example, 8224 (8192 plus 32) gives "8224" and clears it.
        if (TextUtils.equals(model.type.toString(), "8192") && exposure != null) {
            bindExposure(exposure.carno, exposure.des)
        } else {
            bindExposure(null, null)
        }

        //当问答时隐藏关注按钮，显示标签; Ask_tags 不为空时才显示
        if (model.isAskType()) {
            userView.attentionView!!.visibility = View.GONE
            if (!TextUtils.isEmpty(model.ask_tags)) {
                tagTextView.visibility = View.VISIBLE
                tagTextView.text = model.ask_tags

            } else {
                tagTextView.visibility = View.GONE

            }


        } else {
            userView.attentionView!!.visibility = View.VISIBLE
            tagTextView.visibility = View.GONE
        }


        // Set on every bind; DividerDrawable puts 6dp white gaps between tag items.
        tagContainer.setDividerDrawable(DividerDrawable(Color.WHITE))
        //显示相关话题内容
        val tags = model.tags
        if (tags != null && tags.isNotEmpty()) {
            tagContainer.visibility = View.VISIBLE
            // Clearing first keeps a rebind from stacking duplicate tag items.
            tagContainer.removeAllViews()
            for (tag in tags) {
                val item = LayoutInflater.from(context).inflate(
                    R.layout.clcom_tag_item,
                    tagContainer, false
                ) as TextView
                item.text = tag.name
                // Each listener captures its own tag, so a tap opens that tag's link.
                item.setOnClickListener(TagClickListener(tag, fragment, model))
                tagContainer.addView(item)
            }
        } else {
            tagContainer.visibility = View.GONE
        }

        // The numeric type is passed as its decimal string and parsed back in bindLockState.
        bindLockState(model.type.toString())
    }

    /**
     * 显示帖子锁定状态
     * @param stype  topic 详情数据中的typekey
     */
    fun bindLockState(stype: String) {
        // Tests the 32 bit of the parsed type; for example, 33 and 32 gives 32, so the lock shows,
        // while 16 and 32 gives 0, so it hides.
        if ((SafeParser.parseInt(stype) and 32) > 0) {
            lockView.visibility = View.VISIBLE
        } else {
            lockView.visibility = View.GONE
        }
    }


    /**
     * 显示帖子图片
     *
     * @param model 帖子需要显示的数据
     */
    private fun bindImages(model: ForumTopicModel) {
        // at_friend goes to the picture view as the raw string, unparsed.
        imgView.showImages(model.img, model.at_friend)
    }

    fun releaseMusic() {
        // Play time is reported before stopping, while the player still holds its playback state.
        musicView.reportPlayTime()
        musicView.stopPlayback()

    }

    /**
     * 显示标题和文本
     *
     * @param model 帖子对象
     */
    private fun bindTitleAndContent(model: ForumTopicModel) {

        // With no title the content takes the title's place: it is always shown, gets a 7dp top
        // margin, and carries the type and newbie tags.
        if (TextUtils.isEmpty(model.title)) {   // 没有title
            topicTitle.visibility = View.GONE
            topicContent.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(model.at_friend)) {
                // Parses at_friend as a JSON object of string pairs; malformed JSON makes Gson
                // throw JsonSyntaxException, which is not caught here, and a JSON null gives null,
                // which is skipped.
                val atTopic = Gson().fromJson<Map<String, String>>(
                        model.at_friend,
                        object : TypeToken<Map<String, String>>() {

                        }.type
                )
                if (atTopic != null) {
                    topicContent.setAtSpan(atTopic)
                }
            }

            topicContent.setLinkModel(model.highlight)
            topicContent.text = model.content ?: ""
            // The cast requires topicContent's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            val params = topicContent.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtils.dp2px(7.0f).toInt()
            topicContent.layoutParams = params
            RichTagHelper.applyTags(
                    topicContent,
                    model.type.toString(),
                    model.good_answer
            )
            RichTagHelper.addNewbieTag(topicContent, model.is_new)

        } else {    // 有title
            topicTitle.visibility = View.VISIBLE
            topicTitle.text = model.title ?: ""
            // With a title, an empty content is hidden, and the at spans and highlight are set
            // only when content is shown.
            if (TextUtils.isEmpty(model.content)) {
                topicContent.visibility = View.GONE
            } else {
                topicContent.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(model.at_friend)) {
                    val atTopic = Gson().fromJson<Map<String, String>>(
                            model.at_friend,
                            object : TypeToken<Map<String, String>>() {

                            }.type
                    )

                    if (atTopic != null) {
                        topicContent.setAtSpan(atTopic)
                    }
                }
                topicContent.setLinkModel(model.highlight)
                topicContent.text = model.content
            }
            // Type tags and the newbie tag go on the title here instead of the content.
            RichTagHelper.applyTags(
                    topicTitle,
                    model.type.toString(),
                    model.good_answer
            )
            RichTagHelper.addNewbieTag(topicTitle, model.is_new)
        }

    }


    /**
     * 显示车轮惠车型报价
     *
     * @param chelunhui 车轮惠车型报价内容
     */
    fun bindChelunhui(chelunhui: ForumModel?) {
        // A null argument hides the block and leaves its previous binding in place.
        if (chelunhui != null) {
            chelunhuiView.bind(chelunhui)
            chelunhuiView.visibility = View.VISIBLE
        } else {
            chelunhuiView.visibility = View.GONE
        }
    }

    /**
     * 显示广告卡片
     */
    fun bindAdCard(model: TopicAdModel) {
        // Looked up on each call; no shown code hides it again, so once shown it stays visible.
        val rlContainer = findViewById<View>(R.id.cn_root)
        rlContainer.visibility = View.VISIBLE
        genIcon.setImageURI(model.pic)
        genTitle.text = model.title
        genButtonText.text = model.slogan

        rlContainer.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Opens the browser module with pic_link as news_url, using an empty string when
                // pic_link is null.
                CourierManager.getInstance().navigate(
                        context,
                        CourierRequest.Builder()
                                .withPath("main")
                                .withModule("browser")
                                .withExtras(
                                        Bundle().apply {
                                            putString(
                                                    "news_url",
                                                    model.pic_link ?: ""
                                            )
                                        }
                                )
                                .build()
                )
            }

        })
    }

    /**
     * 设置文字的样式
     *
     * @param type 帖子类型
     */
    fun bindContentType(type: String) {
        // Styles the content only, with good_answer fixed at 0, whatever bindTopic applied
        // earlier.
        RichTagHelper.applyTags(topicContent, type, 0)
    }

    private fun bindExposure(carNo: String?, des: String?) {
        // The text hides only when both parts are empty; either one alone is enough to show it.
        if (TextUtils.isEmpty(carNo) && TextUtils.isEmpty(des)) {
            exposureDetail!!.visibility = View.GONE
            return
        }
        exposureDetail!!.visibility = View.VISIBLE
        // Nulls become empty strings; for example, carNo "abc" with des null gives "abc" colored
        // #ff4343 followed by an empty #313131 span.
        val detail = String.format(
                "<font color='#ff4343'>%s</font> <font color='#313131'>%s</font>", carNo ?: "",
                des ?: ""
        )
        exposureDetail!!.text = Html.fromHtml(detail)
    }

    /**
     * 显示视频封面，如果有有效的视频那么就显示，没有就直接隐藏
     */
    private fun bindVideoCover(model: ForumTopicModel) {
        // 显示播放视频
        if (model.long_video == null) {
            videoNoPlayContainer.visibility = View.GONE
            return
        }
        // A null long_video returned above; an empty list falls to the else branch and also hides
        // the cover.
        if (model.long_video != null && !model.long_video.isEmpty()) {
            videoNoPlayContainer.visibility = View.VISIBLE
            // This 20dp value serves as horizontal padding, taken off the display width to get
            // maxWidth.
            val corner = DensityUtils.dp2px(20f).toFloat()
            val lp = videoNoPlayContainer.layoutParams
            val horizontalPadding = corner
            val maxWidth = this.resources.displayMetrics.widthPixels - horizontalPadding

            val video = model.long_video[0]
            // Without a cover the url's ".mp4" is swapped for ".jpg"; a url lacking ".mp4" is used
            // unchanged.
            val cover = if (video.cover.isNullOrEmpty()) video.url?.replace(".mp4", ".jpg") else video.cover

            // With maxWidth 1020px, portrait video gets 382 by 573px (a 2:3 box three-eighths of
            // the width), and landscape gets 1020 by 573px (16:9).
            if (video.width > 0 && video.height > 0) {
                if (video.width < video.height) { // 竖屏视频
                    lp.width = (maxWidth * 0.375f).toInt()
                    lp.height = (maxWidth * 0.375f * 3 / 2).toInt()
                    videoCoverStart.setImageResource(R.drawable.clcom_svg_small_video_icon)
                } else {  // 横屏视频
                    lp.width = maxWidth.toInt()
                    lp.height = (maxWidth * 0.5625f).toInt()
                    videoCoverStart.setImageResource(R.drawable.clcom_svg_big_video_icon)
                }
            } else {
                // With unknown dimensions only the height changes, to three-quarters of maxWidth
                // (765px for 1020); the width keeps the layout's value.
                lp.height = (maxWidth / 4.0f * 3).toInt()
                videoCoverStart.setImageResource(R.drawable.clcom_svg_big_video_icon)
            }

            videoNoPlayContainer.layoutParams = lp

            val imageContext = videoCoverImgView.context
            val requestBuilder = ImageRequest2.ImageRequestBuilder()
            requestBuilder.url(cover)
            requestBuilder.into(videoCoverImgView)
            // A light grey placeholder fills the cover until the image loads.
            requestBuilder.placeholder(ColorDrawable(0xffE9E9E9.toInt()))
            ImageLoader.load(imageContext, requestBuilder.build())

            videoNoPlayContainer.setOnClickListener {
                // Captures this binding's first video, so the tap plays that url.
                FullScreenVideoPlayerActivity.start(context, video.url)
            }

        } else {
            videoNoPlayContainer.visibility = View.GONE
        }
    }

    /**
     * 显示投票视图
     */
    private fun bindRankViews(model: ForumTopicModel, fragment: Fragment) {
        // Tests the 64 bit of type; the normal view is shown first and hidden again if a car view
        // takes over.
        if ((model.type and 64) == 64) {
            normalRankView.visibility = View.VISIBLE
            // When vote is null the normal view stays visible but is not bound.
            if (model.vote != null) {
                if (model.vote.vote_type == 1) {
                    // Exactly two options select carRankView2; any other count, or no options,
                    // selects carRankView.
                    if (model.vote_options != null && model.vote_options.size == 2) {
                        carRankView2.visibility = View.VISIBLE
                        carRankView2.setModel(model)
                        carRankView2.setViewModel(fragment)
                        normalRankView.visibility = View.GONE
                        carRankView.visibility = View.GONE
                    } else {
                        carRankView.visibility = View.VISIBLE
                        carRankView.setModel(model)
                        carRankView.setViewModel(fragment)
                        normalRankView.visibility = View.GONE
                        carRankView2.visibility = View.GONE
                    }
                } else {
                    normalRankView.bindTopic(model)
                    normalRankView.setViewModel(fragment)
                }
            }
        } else {
            // Only the normal view is hidden here; the car views keep whatever visibility they
            // had.
            normalRankView.visibility = View.GONE
        }
    }

    /**
     * Called by the host, for example when the screen leaves the foreground, to stop sound without
     * releasing the player.
     */
    fun pauseMusic() {
        musicView.pausePlayback()
    }

    fun setHelper(mTopicPermissionHelper: TopicActionPresenter) {
        // The status view uses this presenter for topic actions, so it should be set before users
        // interact with it.
        headStatusView.permissionHelper = mTopicPermissionHelper
    }

    /**
     * Inner so it can use the view's context for navigation; the tap opens the browser module with
     * the tag's link.
     */
    private inner class TagClickListener(
            private val tag: TagWrapper,
            private val fragment: Fragment,
            model: ForumTopicModel
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            CourierManager.getInstance().navigate(
                    context,
                    CourierRequest.Builder()
                            .withPath("main")
                            .withModule("browser")
                            .withExtras(
                                    Bundle().apply {
                                        putString("news_url", tag.link)
                                    }
                            )
                            .build()
            )
        }

    }

    /**
     * divider 宽度 6 dp
     */
    private class DividerDrawable(color: Int) : ColorDrawable(color) {

        /**
         * FlexboxLayout uses the intrinsic size as the gap, so both axes get 6dp.
         */
        override fun getIntrinsicHeight(): Int {
            return DensityUtils.dp2px(6f).toInt()
        }

        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dp2px(6f).toInt()
        }
    }

    /**
     * A single shared listener; it takes the context from the clicked view and opens the pk
     * history screen with no extras.
     */
    private object PkHistoryClickListener : OnClickListener {
        override fun onClick(v: View) {
            val context = v.context
            val intent = Intent(context, ForumPkHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

}
