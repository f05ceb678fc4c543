/*
 * Binds each VideoTopic to a full-screen video page and wires every control on that page: the
 * cover image, counts, follow icon, like, comment, reply, share, tags and admin button. Bind and
 * payload calls fill views from the topic, and click handlers write changes back into the same
 * topic object before redrawing it. The activity-scoped view model sends requests, and EventBus
 * posts tell other screens what changed. The attach, detach and recycle callbacks release the
 * player and cancel cover preloads, so a reused holder carries no playback from an earlier page.
 */
package com.dratetia.libries.clvideolist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionHelper2
import com.dratetia.libraries.clcommunity.util.NumberFormatter
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.widget.dialog.BlockedDialogFragment
import com.dratetia.libraries.clui.LikeAnimator
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.annotation.ResourceName
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.VideoReplyDialog
import com.dratetia.libries.clvideolist.helper.AdminHelper
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.helper.CommunityHelper
import com.dratetia.libries.clvideolist.helper.getActivity
import com.dratetia.libries.clvideolist.helper.VideoCache
import com.dratetia.libries.clvideolist.helper.parseSize
import com.dratetia.libries.clvideolist.helper.VideoPlayerBinder
import com.dratetia.libries.clvideolist.follow.VideoFollowHolder
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.VideoListViewModel
import com.dratetia.libries.clvideolist.widget.ProductGuideView
import com.dratetia.libries.clvideolist.widget.TimerProgress
import com.dratetia.libries.clvideolist.widget.VideoRootViewGroup
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.flexbox.FlexboxLayout
import account.AccountHelper
import org.greenrobot.eventbus.EventBus

/**
 * The constructor's pos and from values are not read here except to pass them to every doShare
 * call. The activity gives the scope for the view model and the host for like animations.
 */
open class VideoListAdapter(
    private val activity: FragmentActivity,
    val pos: String?,
    val from: String?
) : ItemViewBinder<VideoTopic, VideoListAdapter.VideoViewHolder>() {
    /**
     * Each lateinit field is matched to a view in the item layout by its ResourceName annotation
     * and must be filled before any bind method reads it.
     */
    class VideoViewHolder(view: View?) : AnnotatedViewHolder(view) {


        @ResourceName("video_image")
        lateinit var image: SimpleDraweeView

        @ResourceName("video_send_post")
        lateinit var sendPost: View

        /**
         * This field is nullable, so the release calls in the detach and recycle callbacks do
         * nothing when no player view or player is present.
         */
        @ResourceName("player_view")
        var playerView: PlayerView? = null
            private set

        @ResourceName("video_control_progress")
        lateinit var progress: TimerProgress

        @ResourceName("video_title")
        lateinit var title: TextView

        @ResourceName("video_name")
        lateinit var name: TextView

        @ResourceName("video_avatar")
        lateinit var avatar: SimpleDraweeView

        @ResourceName("video_admire")
        lateinit var admire: TextView

        @ResourceName("video_comment")
        lateinit var comment: TextView

        @ResourceName("video_share")
        lateinit var share: TextView

        @ResourceName("iv_control_play")
        lateinit var playControl: AppCompatImageView

        @ResourceName("productView")
        lateinit var mProductView: ProductGuideView

        @ResourceName("video_lis")
        lateinit var mVideoLis: VideoRootViewGroup

        @ResourceName("ivFocus")
        lateinit var ivFocus: ImageView

        @ResourceName("ivMore")
        lateinit var ivMore: ImageView

        @ResourceName("topic_tags")
        lateinit var mTagView: FlexboxLayout

        @ResourceName("tvManage")
        lateinit var tvManage: TextView

        /**
         * Holds the video URL given to VideoCache.preload during bind, so onViewRecycled can
         * cancel that same preload. It is set to "" when the topic has no video.
         */
        var preloadUrl: String = ""

        /**
         * Runs the comment button's click handler, which opens the reply dialog set up in
         * onBindViewHolder2.
         */
        fun clickComment() {
            comment.performClick()
        }
    }

    /**
     * Comes from ViewModelProviders.of(activity), so every user of this activity shares one
     * VideoListViewModel. The NONE lazy mode has no locking, so first access must come from a
     * single thread.
     */
    private val viewModel: VideoListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(activity).get(VideoListViewModel::class.java)
    }

    /**
     * Releases any player still attached and cancels the cover preload started for this holder, so
     * a recycled holder does not keep decoding or downloading for a topic it no longer shows.
     */
    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        holder.playerView?.player?.release()
        val url = holder.preloadUrl
        VideoCache.cancel(url)
    }

    companion object {
    }

    /**
     * Parses the stored string count. A null, non-numeric, zero or negative value shows the fixed
     * label instead of a number. For example "1234" becomes 1234 and is passed to
     * NumberFormatter.formatCount.
     */
    private fun bindCommentCount(holder: VideoViewHolder, topic: VideoTopic) {
        topic.posts?.toIntOrNull()?.takeIf {
            it > 0
        }?.let {
            holder.comment.text = NumberFormatter.formatCount(it)
        } ?: run {
            holder.comment.text = "评论"
        }
    }

    /**
     * Follows the same rule as bindCommentCount: a share count above zero is formatted, and
     * anything else shows the fixed share label.
     */
    private fun bindShareCount(holder: VideoViewHolder, topic: VideoTopic) {
        topic.shares?.toIntOrNull()?.takeIf {
            it > 0
        }?.let {
            holder.share.text = NumberFormatter.formatCount(it)
        } ?: run {
            holder.share.text = "分享"
        }
    }

    private fun bindProduct(holder: VideoViewHolder, topic: VideoTopic) {
        holder.mProductView.setupInfo(topic.product)
    }

    /**
     * Sets the selected state from is_admire (only 1 means liked), then shows either the formatted
     * count or the label when the count is missing, unparsable or not positive.
     */
    private fun bindAdmireCount(holder: VideoViewHolder, topic: VideoTopic) {
        holder.admire.isSelected = topic.is_admire == 1
        topic.admires?.toIntOrNull()?.takeIf {
            it > 0
        }?.let {
            holder.admire.text = NumberFormatter.formatCount(it)
        } ?: run {
            holder.admire.text = "点赞"
        }
    }

    /**
     * An empty uid never matches, so a topic with no author uid is never treated as the current
     * user's own.
     */
    private fun isOwnUser(uid: String, context: Context): Boolean {
        if (TextUtils.isEmpty(uid)) return false
        val currentUid = AccountHelper.getUid(context)
        return uid == currentUid
    }

    /**
     * Shows the follow icon only for another user whose is_following is "0" or empty. A missing
     * user counts as "0", so the icon is shown. The icon's visibility is later read by the click
     * listener as the follow state.
     */
    private fun bindFollowButtons(holder: VideoViewHolder, topic: VideoTopic) {
        val focusIcon = holder.ivFocus
        val targetIsCurrentUser = isOwnUser(topic.user?.uid ?: "", holder.contextOf())
        if (!targetIsCurrentUser) {
            val isFollowing = topic.user?.is_following ?: "0"
            val show = isFollowing == "0" || isFollowing.isEmpty()
            focusIcon.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            focusIcon.visibility = View.GONE
        }
        // Follows the author while the follow icon is shown, otherwise opens the author's profile
        val listener = View.OnClickListener { v: View ->
            val logged = AccountHelper.isLogin(v.context)
            if (logged) {
                if (focusIcon.visibility == View.VISIBLE) {
                    viewModel.followUser(topic.user?.uid ?: "")
                    topic.user?.is_following = "1"
                    EventBus.getDefault().post(
                        FollowEvent(
                            topic.tid,
                            topic.user?.is_following ?: "0",
                            topic.user?.uid ?: "0"
                        )
                    )
                    bindFollowButtons(holder, topic)
                } else {
                    openUserProfile(topic, holder.itemView)
                }
            } else {
                CommunityHelper.loginWithoutCallback(v.context)
            }
        }
        // The avatar and the name share one listener, so both taps behave the same.
        holder.avatar.setOnClickListener(listener)
        holder.name.setOnClickListener(listener)
    }


    /**
     * Makes the cover visible again on every attach. The player is bound only when the parent
     * ViewGroup holds exactly this one child; otherwise the page shows just the cover.
     */
    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
        val parent = holder.itemView.parent
        val group = parent as? ViewGroup
        holder.image.visibility = View.VISIBLE
        if (group != null && group.childCount == 1) {
            VideoPlayerBinder.bindPlayer(holder, adapter)
        }
    }

    /**
     * Frees the player when the page leaves the window and hides the paused icon, so a page that
     * is attached again does not show a stale pause state.
     */
    override fun onViewDetachedFromWindow(holder: VideoViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.playerView?.player?.release()
        holder.playControl.visibility = View.GONE
    }

    /**
     * Toggles the like. The view model gets the state from before the flip. The count is then
     * changed by one: for example "12" with is_admire 0 becomes "13" with is_admire 1. A
     * non-numeric count is treated as 0, and an unlike of "0" is clamped to stay "0".
     */
    private fun admireTopic(view: View, topic: VideoTopic, holder: VideoViewHolder) {
        val logged = AccountHelper.isLogin(view.context)
        if (logged) {
            viewModel.admireAction(topic.tid, topic.is_admire)
            AnalyticsReporter.reportEvent(
                holder.contextOf(),
                "cl_shortvideo_admire",
                topic.reportKey
            )
            topic.is_admire = 1 - topic.is_admire
            var currentCount = 0
            try {
                currentCount = (topic.admires ?: "0").toInt()
            } catch (exception: NumberFormatException) {
                currentCount = 0
            }
            currentCount += if (topic.is_admire == 1) 1 else -1
            if (currentCount < 0) currentCount = 0
            topic.admires = currentCount.toString()
            bindAdmireCount(holder, topic)
            // The like animation plays only when the new state is liked, never on unlike.
            if (topic.is_admire == 1) {
                LikeAnimator.playLike(activity, view)
            }
            // Posts the new state and count so other screens showing the same tid can update
            // without a reload.
            EventBus.getDefault()
                .post(AdmireTopicEvent(topic.tid, topic.is_admire, topic.admires ?: "0"))
        } else {
            CommunityHelper.loginWithoutCallback(view.context)
        }
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): VideoViewHolder {
        return VideoViewHolder(inflater.inflate(R.layout.cl_video_list_item, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: VideoViewHolder, item: VideoTopic) {
        val video = item.video
        // Stored before the null check, so a topic without a video still resets the URL left over
        // from an earlier binding.
        holder.preloadUrl = video?.url ?: ""
        if (video != null) {
            val url = video.url ?: ""
            VideoCache.preload(url, holder.itemView.context)
            holder.playControl.visibility = View.GONE
            // When no cover is given, the cover URL is taken from the video URL by replacing
            // ".mp4" with ".jpg". If both are null, the image's layout size and picture are not
            // touched.
            val cover =
                if (video.cover.isNullOrEmpty()) video.url?.replace(".mp4", ".jpg") else video.cover
            val imgUrl = cover
            if (imgUrl != null) {
                val size = parseSize(imgUrl)
                var width = ScreenUtils.getScreenWidth(holder.itemView.context)
                var height = CommunityHelper.getScreenHeight(holder.itemView.context)
                // Fit the cover to the screen while keeping the video's aspect ratio
                if (!size.isEmpty()) {
                    val rs = size.width / size.height.toFloat()
                    val vs = width / height.toFloat()
                    val ratio = rs / vs - 1
                    if (ratio > 0) {
                        height = (ScreenUtils.getScreenWidth(holder.itemView.context) / rs).toInt()
                    } else {
                        width = (ScreenUtils.getScreenHeight(holder.itemView.context) * rs).toInt()
                    }
                }
                val layoutParams = holder.image.layoutParams
                layoutParams.width = width
                layoutParams.height = height
                holder.image.layoutParams = layoutParams
                holder.image.setImageURI(imgUrl)
            }
        }
        holder.name.text = "@" + (item.user?.nick ?: "")
        // Falls back to content when the title is null or empty, and cuts the text to its first 50
        // characters.
        val titleToShow = if (item.title.isNullOrEmpty()) item.content else item.title
        holder.title.text = titleToShow?.let {
            if (it.length > 50) {
                it.substring(0, 50)
            } else it
        } ?: ""
        // The more button and the share button both call doShare, and only the final flag differs
        // (false here, true for the share button).
        holder.ivMore.setOnClickListener {
            viewModel.doShare(item, pos, from, false)
        }
        holder.avatar.setImageURI(item.user?.avatar)
        bindAdmireCount(holder, item)
        bindShareCount(holder, item)
        bindCommentCount(holder, item)
        bindProduct(holder, item)
        bindFollowButtons(holder, item)
        holder.comment.setOnClickListener {
            val tid = item.tid
            val uid = item.uid
            AnalyticsReporter.reportEvent(
                holder.contextOf(),
                "cl_shortvideo_comment",
                item.reportKey
            )
            // The reply dialog is added by tag with commitAllowingStateLoss, so a tap after the
            // activity has saved its state does not throw at commit.
            val fragment = VideoReplyDialog.newInstance(tid, uid)
            val fm = (it.context as FragmentActivity).supportFragmentManager
            fm.beginTransaction().add(fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
        holder.share.setOnClickListener {
            AnalyticsReporter.reportEvent(
                holder.contextOf(),
                "cl_shortvideo_share",
                item.reportKey
            )
            viewModel.doShare(item, pos, from, true)
        }
        holder.sendPost.setOnClickListener { clicked ->
            AnalyticsReporter.reportEvent(
                holder.contextOf(),
                "cl_shortvideo_comment",
                item.reportKey
            )
            // The reply screen opens only after login succeeds, when an activity can be resolved
            // from the context, and when BlockedDialogFragment.showIfAllowed returns false.
            CommunityHelper.login(clicked.context,
                object : CommunityHelper.LoginCallback {
                    override fun onLoggedIn() {
                        val activity = clicked.context.getActivity()
                        if (activity != null && !BlockedDialogFragment.showIfAllowed(
                                activity,
                                activity.supportFragmentManager
                            )
                        ) {
                            SendTopicDialogActivity.launch(activity, item.tid, clickType = 0, sendTopicType = 2)
                        }
                    }
                })
        }
        holder.admire.setOnClickListener {
            admireTopic(it, item, holder)
        }

        // The first callback uses playControl's visibility as the paused flag. If it is visible,
        // playback resumes and the icon is hidden; otherwise the icon is shown and playback
        // pauses. The second callback passes the tap point on to admireAtPosition.
        holder.mVideoLis.setTapListeners(
            {
                val playerView = holder.playerView
                val player = playerView?.player
                if (holder.playControl.visibility == View.VISIBLE) {
                    player?.setPlayWhenReady(true)
                    holder.playControl.visibility = View.GONE
                } else {
                    holder.playControl.visibility = View.VISIBLE
                    player?.setPlayWhenReady(false)
                }
            },
            { x, y ->
                admireAtPosition(item, holder, x.toInt(), y.toInt())
            },
            {
                EventBus.getDefault().post(VideoFollowHolder())
            }
        )

        // Uses a transparent DividerDrawable, so the tags are spaced by its intrinsic size and no
        // visible line is drawn.
        holder.mTagView.setDividerDrawable(DividerDrawable(0))

        val labels = item.labels?.takeIf {
            it.isNotEmpty()
        }
        if (labels != null) {
            holder.mTagView.visibility = View.VISIBLE
            // The holder is reused across topics, so old tag views are removed before this topic's
            // labels are added. Without this, tags would pile up on each bind.
            holder.mTagView.removeAllViews()
            labels.forEach {
                val view: View = LayoutInflater.from(holder.contextOf())
                    .inflate(R.layout.video_tag_item, null, false)
                val tvTag: TextView = view.findViewById(R.id.tvTag)
                val ivIcon: SimpleDraweeView = view.findViewById(R.id.ivIcon)
                ivIcon.setImageURI(it.pic)
                tvTag.text = it.name
                // Each tag opens the "browser" module on the "main" path with the label's link
                // passed under "news_url".
                view.setOnClickListener { _ ->
                    val extra = Bundle()
                    extra.putString("news_url", it.link)
                    CourierManager.getInstance().navigate(
                        holder.contextOf(),
                        CourierRequest.Builder().apply {
                            withPath("main")
                            withModule("browser")
                            withExtras(extra)
                        }.build()
                    )
                }
                holder.mTagView.addView(view)
            }
        } else {
            holder.mTagView.visibility = View.GONE
        }
        // The manage button appears only for admins. Its action opens TopicActionHelper2 only
        // after LoginUtils reports a successful login.
        if (AdminHelper.isCurrentUserAdmin(holder.contextOf())) {
            holder.tvManage.visibility = View.VISIBLE
            holder.tvManage.setOnClickListener {
                LoginUtils.loginWithSuccess(
                    holder.contextOf()
                ) {
                    TopicActionHelper2(activity, item)
                        .show2()
                }
            }
        } else {
            holder.tvManage.visibility = View.GONE
        }
    }

    /**
     * Unlike admireTopic, this path only ever likes. It never unlikes, and it adds one to the
     * count without clamping.
     */
    private fun admireAtPosition(topic: VideoTopic, holder: VideoViewHolder, x: Int, y: Int) {
        if (AccountHelper.isLogin(holder.contextOf())) {
            AnalyticsReporter.reportEvent(
                holder.contextOf(),
                "cl_shortvideo_admire",
                topic.reportKey
            )
            LikeAnimator.playLikeAt(activity, x, y)
            // The animation and the analytics event run on every double tap. The like, local
            // state and the count change only on the first, e.g. "12" becomes "13" once.
            if (topic.is_admire == 1) return
            viewModel.admireAction(topic.tid, topic.is_admire)
            topic.is_admire = 1
            var currentCount = 0
            try {
                currentCount = (topic.admires ?: "0").toInt()
            } catch (exception: NumberFormatException) {
                currentCount = 0
            }
            topic.admires = (currentCount + 1).toString()
            bindAdmireCount(holder, topic)
            EventBus.getDefault()
                .post(AdmireTopicEvent(topic.tid, topic.is_admire, topic.admires ?: "0"))
        } else {
            CommunityHelper.loginWithoutCallback(holder.contextOf())
        }
    }

    /**
     * Each known string payload redraws only its part of the page, in the order the payloads
     * arrive. Payloads that match none of the four strings are ignored.
     */
    override fun onBindViewHolderWithPayloads(
        holder: VideoViewHolder,
        item: VideoTopic,
        payloads: MutableList<Any>
    ) {
        payloads.forEach {
            if (it == "admire") {
                bindAdmireCount(holder, item)
            }
            if (it == "share") {
                bindShareCount(holder, item)
            }
            if (it == "comment") {
                bindCommentCount(holder, item)
            }
            if (it == "follow") {
                bindFollowButtons(holder, item)
            }
        }
    }

    /**
     * With no headUrl, the "user" module opens with topic.uid, not user.uid. Otherwise the headUrl
     * opens in a browser.
     */
    private fun openUserProfile(topic: VideoTopic, view: View) {
        val headUrlString = topic.user?.headUrl
        if (headUrlString.isNullOrBlank()) {
            val extra = Bundle()
            extra.putString("extra_uid", topic.uid)
            CourierManager.getInstance().navigate(
                view.context, CourierRequest.Builder().apply {
                    withPath("main")
                    withModule("user")
                    withExtras(extra)
                }.build()
            )
        } else {
            openBrowser(view.context, headUrlString)
        }
    }

    /**
     * The color is passed to ColorDrawable. Both intrinsic sizes are 6dp (3f * 2) converted to
     * pixels, and the FlexboxLayout uses them as the gap between tags.
     */
    class DividerDrawable(color: Int) : ColorDrawable(color) {

        override fun getIntrinsicHeight(): Int {
            return DensityUtils.dp2px(3f * 2)
        }

        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dp2px(3f * 2)
        }

    }
}
