/*
 * Shows a topic header's footer row with the relative post time, city, a manage button and an
 * apply button. `bind` must run first, because it fetches the activity-scoped
 * `TopicDetailViewModel`. The apply button's click and the result observer both use that view
 * model. Clicking apply asks the view model to load a reply page, and `replyResultLiveData`
 * reports back here with a tip, hiding the button on success. The manage button re-checks the
 * topic permission after login, then opens the presenter's panel or a report dialog.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionPresenter
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailViewModel
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.ReportHelper
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.TimeFormatter
import com.dratetia.libraries.clui.tips.TipsUtils

class TopicHeadStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in `bind`; because it is `lateinit`, reading it before `bind` has run throws.
     */
    private lateinit var viewModel: TopicDetailViewModel

    /**
     * Holds the view model instance that already has this view's result observer, so rebinding
     * with that same instance registers no second observer.
     */
    private var observedViewModel: TopicDetailViewModel? = null

    private val timeView: TextView //帖子时间
    private val managerView: TextView //管理按钮
    private val cityView: TextView//城市
    private val applyView: TextView

    private val topicManager: ReportHelper = ReportHelper(context)

    var permissionHelper: TopicActionPresenter? = null

    init {
        View.inflate(context, R.layout.cc_include_topic_head_bottom, this)
        timeView = findViewById(R.id.tvTime)
        managerView = findViewById(R.id.tvManager)
        cityView = findViewById(R.id.tvCity)
        applyView = findViewById(R.id.tvApply)
    }

    /**
     * Visibility is raised only for permission 1; for any other value `managerView` keeps the
     * visibility it already had, yet the click listener below is still attached.
     */
    private fun bindManagerAction(topic: ForumTopicModel) {
        val topicPermission = ForumPermission.getTopicPermission(context, topic)
        // 1: 显示管理按钮
        if (topicPermission == 1) {
            managerView.visibility = View.VISIBLE
            managerView.text = "管理"
        }
        managerView.setOnClickListener {
            // The permission is read again after login, as it may differ from the value read at
            // bind time: 1 opens the presenter's panel, 3 opens a report dialog for this `tid`,
            // and any other value does nothing.
            LoginHelper.loginThen(context) {
                when (ForumPermission.getTopicPermission(context, topic)) {
                    1 -> {
                        permissionHelper?.refreshAndShow()
                    }
                    3 -> {
                        topicManager.showReportDialog(null, topic.tid, null, -1)
                    }
                }
            }
        }
    }

    fun bind(activity: FragmentActivity, topic: ForumTopicModel) {
        // The view model is scoped to the activity, so it is shared with the activity's other
        // users; it must be assigned here before `bindApplyType` reads it.
        viewModel = ViewModelProviders.of(activity).get(TopicDetailViewModel::class.java)
        timeView.text =
                TimeFormatter.formatRelative(SafeParser.parseLong(topic.ctime))
        val city = topic.city_name ?: ""
        if (TextUtils.isEmpty(city)) {
            cityView.visibility = GONE
        } else {
            cityView.visibility = VISIBLE
            cityView.text = city
        }
        bindManagerAction(topic)
        bindApplyType(topic)
    }

    private fun bindApplyType(model: ForumTopicModel) {
        // A null `apply_type` leaves `applyView` untouched; a blank title hides it.
        model.apply_type?.let { type ->
            if (type.title.isNullOrBlank()) {
                applyView.visibility = GONE
            } else {
                applyView.text = type.title
                applyView.visibility = VISIBLE
                applyView.setOnClickListener {
                    viewModel.loadReplyPage(model.tid, type.type)
                }
            }
        }
        (context as? FragmentActivity)?.takeIf { observedViewModel !== viewModel }?.let {
            observedViewModel = viewModel
            viewModel.replyResultLiveData.observe(it, Observer {
                // Null values are skipped. SUCCESS shows the message, or a default when blank, and
                // hides the apply button; FAILED only shows a tip; any other status is ignored.
                it ?: return@Observer
                when (it.status) {
                    ViewState.Status.SUCCESS -> {
                        TipsUtils.show(context, if (it.message.isNullOrBlank()) "操作成功" else it.message)
                        applyView.visibility = GONE
                    }
                    ViewState.Status.FAILED -> {
                        TipsUtils.show(context, if (it.message.isNullOrBlank()) "网络异常, 请稍后再试" else it.message)
                    }
                    else -> {
                    }
                }
            })
        }

    }
}
