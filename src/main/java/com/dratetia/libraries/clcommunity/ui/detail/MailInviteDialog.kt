/*
 * A dialog that shows an invitation card. It fills in the current user's avatar and nickname, then
 * the title, subtitle and icon rows from the first content entry of an InvitationModel, plus a
 * confirm button wired to MailClickListener. setForumModel must be called before the view is
 * created; with a null model the layout appears unbound and no animation runs. After binding, a
 * coroutine on the main dispatcher runs a timed reveal and then an endless bobbing of the mail
 * image. onDestroy cancels that coroutine's Job and the looping animator, and onStart sizes the
 * window.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import account.AccountHelper
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.InvitationListModel
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MailInviteDialog : DialogFragment(), CoroutineScope {

    /**
     * Is lateinit because it is created only when forumModel is set, which is why onDestroy checks
     * isInitialized before cancelling it.
     */
    private lateinit var mailActive: ObjectAnimator
    /**
     * This is the parent of every coroutine started through this scope. Cancelling it stops any
     * pending delay steps.
     */
    private val job = Job()
    /**
     * Held only in memory, so a fragment instance recreated by the framework starts with null here
     * until setForumModel is called again.
     */
    private var forumModel: InvitationModel? = null
    /**
     * Coroutines launched here run on the main thread, so the view changes inside launch need no
     * thread switch.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = View.inflate(requireContext(), R.layout.cc_fragment_driver, container)
        val model = ViewModelProviders.of(requireActivity()).get(TopicDetailViewModel::class.java)

        val avatarView = view.findViewById<SimpleDraweeView>(R.id.ivAvatar)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val desView = view.findViewById<TextView>(R.id.tvDes)
        val listLayout = view.findViewById<LinearLayout>(R.id.llContent)
        val contentLayout = view.findViewById<ConstraintLayout>(R.id.clContent)
        val button = view.findViewById<Button>(R.id.btConfirm)
        val lightView = view.findViewById<ImageView>(R.id.ivLight)
        val mailOpenView = view.findViewById<ImageView>(R.id.ivMailOpen)
        val mailCloseView = view.findViewById<ImageView>(R.id.ivMailClose)
        val mailView = view.findViewById<ImageView>(R.id.ivMail)
        val nickView = view.findViewById<TextView>(R.id.tvNick)

        // The transparent window background leaves only the layout's own drawing visible, and the
        // style supplies the enter and exit animations.
        dialog?.window?.apply {
            attributes?.windowAnimations = R.style.cc_driver_dialog_anim
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        forumModel?.let { forumModel ->
            avatarView.setImageURI(AccountHelper.getAvatar(requireContext()))
            nickView.text = AccountHelper.getNickname(requireContext())
            titleView.text = forumModel.title
            // Only the first content entry is used; an empty content list leaves the text empty.
            desView.text = forumModel.content?.getOrNull(0)?.sub_title
            listLayout.removeAllViews()
            // Each title/icon entry becomes a row placed 12dp below the previous one and centred
            // horizontally. removeAllViews above keeps rows from piling up if binding runs again.
            forumModel.content?.getOrNull(0)?.list?.forEach { item ->
                val itemLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemLayoutParams.topMargin = DensityUtils.dp2px(12F)
                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                listLayout.addView(createQuestionItem(item), itemLayoutParams)
            }
            button.text = forumModel.btn_text
            button.setOnClickListener(MailClickListener(forumModel, this,
                    avatarView, nickView, titleView, desView, listLayout,
                    button, contentLayout, mailView, lightView, mailOpenView, mailCloseView))

            // The card and the button start 50dp below their final positions and the mail starts
            // 100dp below; every animator ends at translation 0.
            val translate2OneAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", DensityUtils.dp2pxFloat(50F), 0F)
            val translate2TwoAnimator = ObjectAnimator.ofFloat(mailView, "translationY", DensityUtils.dp2pxFloat(100F), 0F)
            translate2TwoAnimator.duration = 500
            // Moves the mail 0 → 30dp → 0 over 3000 ms with ease-in/out, repeating until onDestroy
            // cancels it.
            mailActive = ObjectAnimator.ofFloat(mailView, "translationY", 0F, DensityUtils.dp2pxFloat(30F), 0F)
            mailActive.duration = 3000
            mailActive.interpolator = AccelerateDecelerateInterpolator()
            mailActive.repeatCount = ValueAnimator.INFINITE

            val translate3Animator = ObjectAnimator.ofFloat(button, "translationY", DensityUtils.dp2pxFloat(50F), 0F)

            val alpha1Animator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0F, 1F)
            val alpha3Animator = ObjectAnimator.ofFloat(button, "alpha", 0F, 1F)

            val animatorSet = AnimatorSet()
            // The two pairs have no order between them, so all four animators start together. The
            // set's 800 ms duration replaces each child's own duration.
            animatorSet.play(translate2OneAnimator).with(alpha1Animator)
            animatorSet.play(translate3Animator).with(alpha3Animator)
            animatorSet.duration = 800
            // Timeline from launch: at 1000 ms the light and open-mail images show and the closed
            // one hides. At 1200 ms the mail appears and slides up over 500 ms. At 1500 ms the
            // card and button fade and slide in over 800 ms. At 1700 ms the bobbing starts.
            launch {
                delay(1000)
                lightView.setVisibility(View.VISIBLE)
                mailOpenView.setVisibility(View.VISIBLE)
                mailCloseView.setVisibility(View.GONE)
                delay(200)
                mailView.setVisibility(View.VISIBLE)
                translate2TwoAnimator.start()
                delay(300)
                animatorSet.start()
                delay(200)
                mailActive.start()
            }
        }

        return view

    }

    /**
     * Inflated without a parent; the caller supplies the layout params when it adds the row to
     * listLayout.
     */
    private fun createQuestionItem(item: InvitationListModel): View {
        val itemView = View.inflate(requireContext(), R.layout.cc_item_question_driver, null)
        val ivIcon = itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)
        ivIcon.setImageURI(item.icon)
        val tvInfo = itemView.findViewById<TextView>(R.id.tvInfo)
        tvInfo.text = item.title
        return itemView
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        if (this::mailActive.isInitialized) {
            mailActive.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is 85% of the screen, so a 1080 px screen gives a 918 px window, and the
        // height wraps the content.
        dialog?.window?.setLayout((ScreenUtils.getScreenWidth(requireContext()) * 0.85).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads the field only once,
     * when the view is built.
     */
    fun setForumModel(forumModel: InvitationModel?) {
        this.forumModel = forumModel
    }

}
