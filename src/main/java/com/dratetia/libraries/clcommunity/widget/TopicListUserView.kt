/*
 * Shows a topic author's avatar, nick, level, identity badge and either a follow button or the
 * followedView label, choosing which appear from displayFlags and the user's data. The view is its
 * own LifecycleOwner: attaching to a window moves it to STARTED and subscribes to uid follow
 * events, so a follow change made elsewhere updates the stored topicUser and the button, and
 * detaching moves it to DESTROYED. Follow clicks pass through a login gate to the activity-scoped
 * FollowViewModel, whose result stream drives a tips dialog. bindUser must run after construction
 * for the click handlers and visibilities to be set.
 */
package com.dratetia.libraries.clcommunity.widget

import android.annotation.SuppressLint
import com.dratetia.libraries.clcommunity.util.trackEvent
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.CommunityEvents
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.navigation.AppNavigator
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.FollowViewModel
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.util.statEvent
import com.dratetia.libraries.clcommunity.util.UserRoleChecker
import com.dratetia.libraries.clui.image.user.PersonImageViewV2
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import account.AccountHelper

/**
 * Must be created with a FragmentActivity context, because the constructor casts it to get the
 * shared FollowViewModel.
 */
class TopicListUserView : ConstraintLayout, LifecycleOwner {

    private var avatarView: PersonImageViewV2
    private var nameView: RichTextView
    private var identityView: TextView
    private var levelView: TextView
    private var personalIdentityView: PersonalIdentityView
    private var followedView: TextView
    private var attentionView: TextView
    private val timeLayout: View

    /**
     * Both nick colours start as fixed values and are overwritten from colour resources in the
     * constructor; bindUser picks vipNickColor when vip equals "1".
     */
    private var normalNickColor = Color.parseColor("#2e2e2e")

    private var vipNickColor = Color.parseColor("#ff6666")

    // bit 8 enables the follow button, bit 16 enables the time label
    private var displayFlags = 31

    private var topicUser: TopicUser? = null

    private var tipsDialog: TipsDialog

    /**
     * Backs getLifecycle, so LiveData observers registered with this view follow window attachment
     * rather than the activity.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    private val title: TextView

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // STARTED lets LiveData deliver to observers owned by this view; the DESTROYED state set
        // on detach makes LiveData drop them.
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        observeFollowChanges()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_list_user_layout, this)
        avatarView = findViewById(R.id.uimg)
        nameView = findViewById(R.id.tvUserName)
        identityView = findViewById(R.id.user_identity)
        levelView = findViewById(R.id.user_level)
        personalIdentityView = findViewById(R.id.personalIdentity)
        followedView = findViewById(R.id.ctime)
        attentionView = findViewById(R.id.attention)
        timeLayout = findViewById(R.id.ctime_layout)
        title = findViewById(R.id.identity)
        normalNickColor = resources.getColor(R.color.cl_333_color)
        vipNickColor = resources.getColor(R.color.cl_red)
        tipsDialog = TipsDialog(context)
        // Throws ClassCastException unless the context is a FragmentActivity; the ViewModel comes
        // from the activity's store, so every instance in one activity shares a single
        // FollowViewModel.
        val activity = context as FragmentActivity
        if (!::userViewModel.isInitialized) {
            userViewModel = ViewModelProviders.of(activity).get(FollowViewModel::class.java)
        }
    }

    fun setDisplayFlags(flags: Int) {
        // Keeps only the low five bits, e.g. 0x3A becomes 0x1A, which still has the bits valued 8
        // and 16 set.
        displayFlags = flags and 0x1f
    }

    fun setNameText(text: String?) {
        nameView.text = text
    }

    lateinit var userViewModel: FollowViewModel

    @SuppressLint("SetTextI18n")
    fun bindUser(user: TopicUser?, statKey: String?) {
        topicUser = user
        avatarView.setAvatar(user?.avatar, false)
        avatarView.setVipImgVisible(TextUtils.equals(user?.vip, "1"))
        nameView.setTextColor(if (TextUtils.equals(user?.vip, "1")) vipNickColor else normalNickColor)
        nameView.text = user?.nick
        avatarView.setOnClickListener {
            if (user != null) {
                statKey
                        ?.takeIf { it.isNotEmpty() }
                        ?.run {
                            trackEvent(context, statKey, "点击用户头像")
                        }
                // A non-blank headUrl opens in a browser instead of the in-app profile.
                if (user.headUrl.isNullOrBlank().not()) {
                    openBrowser(it.context, user.headUrl)
                } else {
                    AppNavigator.openUserProfile(context, user.uid)
                }
            }
        }
        // Hidden first because the view may be rebound; it only reappears when the admin check
        // passes and the identity has a text title but no picture.
        title.visibility = View.GONE
        if (user != null) {
            if (UserRoleChecker.isAdmin(context, displayFlags)) {
                val userIdentity = user.userIdentity
                personalIdentityView.visibility = View.GONE

                // The identity picture takes precedence over the text title; with neither, both
                // stay hidden.
                if (!userIdentity?.pic.isNullOrBlank()) {
                    personalIdentityView.visibility = View.VISIBLE
                    personalIdentityView.setIdentity(user.userIdentity)
                } else if (!userIdentity?.title.isNullOrBlank()) {
                    title.visibility = View.VISIBLE
                    title.text = userIdentity?.title
                }
            } else {
                personalIdentityView.visibility = View.GONE
            }
            if (UserRoleChecker.isModerator(context, displayFlags)) {
                levelView.visibility = View.VISIBLE
            } else {
                levelView.visibility = View.GONE
            }
            // Set even when the level view is hidden, e.g. level 5 gives "5级".
            levelView.text = "${user.level}级"
        } else {
            personalIdentityView.visibility = View.GONE
            levelView.visibility = View.GONE
        }

        updateFollowButton(user?.is_following)
        attentionView.setOnClickListener(FollowClickListener(user, statKey))

        // Worked case with flags 31: both bits are set, so a followed user shows followedView, an
        // unfollowed one shows the follow button, and the signed-in user's own entry always shows
        // followedView.
        if ((displayFlags and 8) > 0 && (displayFlags and 0x10) > 0) {
            if (user?.is_following == 1) {
                followedView.visibility = View.VISIBLE
                attentionView.visibility = View.GONE
            } else {
                followedView.visibility = View.GONE
                attentionView.visibility = View.VISIBLE
            }
            if (user?.uid == AccountHelper.getUid(context)) {
                attentionView.visibility = View.GONE
                followedView.visibility = View.VISIBLE
            }
        } else if ((displayFlags and 8) > 0) {
            attentionView.visibility = View.VISIBLE
            followedView.visibility = View.GONE
            if (user?.uid == AccountHelper.getUid(context)) {
                attentionView.visibility = View.GONE
            }
        } else if ((displayFlags and 0x10) > 0) {
            followedView.visibility = View.VISIBLE
            attentionView.visibility = View.GONE
        } else {
            attentionView.visibility = View.GONE
            followedView.visibility = View.GONE
        }
    }

    fun setFollowedText(text: String?) {
        followedView.text = text ?: ""
    }

    fun updateFollowButton(followed: Int?) {
        attentionView.isSelected = followed == 1
        // Bold only when followed is exactly 0, so null gets normal weight, while the text and
        // icon treat anything but 1 as not followed.
        attentionView.typeface = Typeface.defaultFromStyle(if (followed == 0) Typeface.BOLD else Typeface.NORMAL)
        attentionView.text = if (followed == 1) "已关注" else "关注"
        attentionView.setCompoundDrawablesWithIntrinsicBounds(if (followed == 1) 0 else R.drawable.clcom_svg_attention_icon_wrapper, 0, 0, 0)
        // Only an explicit 0 forces the button visible, so an unfollow event reveals it even where
        // bindUser had shown followedView.
        if (followed == 0) {
            followedView.visibility = View.GONE
            attentionView.visibility = View.VISIBLE
        }
    }

    private fun observeFollowChanges() {
        // Events carry (uid, follow state); only those matching the bound user apply, and the new
        // state is written into the bound TopicUser object so a later rebind of that object sees
        // it.
        CommunityEvents.getUidEvents().observe(this, Observer<Pair<String, Int>> {
            if (it != null && it.first == topicUser?.uid) {
                topicUser?.is_following = it.second
                updateFollowButton(topicUser?.is_following)
            }
        })
    }

    private fun observeFollowResult() {
        // Clearing observers tied to the activity before adding one stops repeated clicks from
        // stacking dialog handlers; it also clears observers that other instances in the same
        // activity added.
        userViewModel.result.removeObservers(context as FragmentActivity)
        userViewModel.result.observe(context as FragmentActivity, Observer {
            if (it != null) {
                when (it.status) {
                    ViewState.Status.SUCCESS -> tipsDialog.dismiss()
                    ViewState.Status.FAILED -> tipsDialog.showFailure(it.message ?: "")
                    ViewState.Status.LOADING -> tipsDialog.showLoading("")
                    else -> {
                    }
                }
            }
        })
    }


    /**
     * Holds the user and statKey from one bindUser call; each bind installs a fresh listener.
     */
    private inner class FollowClickListener(private val user: TopicUser?, private val statKey: String?) : OnClickListener {

        override fun onClick(v: View) {
            LoginHelper.loginThen(context) {
                observeFollowResult()
                user?.uid?.run {
                    // isSelected mirrors followed == 1 as set by updateFollowButton, so the
                    // button's current state chooses unfollow or follow.
                    if (attentionView.isSelected) {

                        userViewModel.unfollowUser(this)
                    } else {
                        userViewModel.followUser(this)
                    }
                }
            }
            // Tracking sits outside the login callback, so it runs on the click itself without
            // waiting for login.
            statKey
                    ?.takeIf { it.isNotEmpty() }
                    ?.run {
                        trackEvent(context, statKey, "关注-3")
                    }
        }
    }

    companion object
}
