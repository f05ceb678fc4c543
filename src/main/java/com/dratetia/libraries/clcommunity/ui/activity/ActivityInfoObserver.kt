/*
 * Renders one ActivityInfo emission into ActivityInfoFragment's internal views: each optional
 * field either fills its view or hides it. The join button's text and enabled state follow the
 * status code, and a feature id installs the two-tab pager once. When the info is null or carries
 * no feature id, the host activity is finished and a not-found tip is shown. JoinClickListener
 * captures the info of that emission, so each update replaces the button's listener with a fresh
 * snapshot.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.ui.activity.tag.FeatureTagFragment
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.branonex.libries.topic.SendActivity
import android.view.View
import android.os.Bundle

class ActivityInfoObserver(private val fragment: ActivityInfoFragment) :
    Observer<ActivityInfo> {
    override fun onChanged(info: ActivityInfo?) {
        info?.let {
            it.title?.let { title ->
                fragment.titleView.text = title
            } ?: kotlin.run {
                fragment.titleView.visibility = View.GONE
            }
            it.content?.let { content ->
                fragment.contentView.text = content
            } ?: kotlin.run {
                fragment.contentView.visibility = View.GONE
            }
            // A switch of 0 passes true, which collapses the detail group; any other value opens
            // it. This runs before the image check, so an empty image list still leaves the group
            // hidden.
            if (it.switch == 0) fragment.animateArrow(true) else fragment.animateArrow(false)
            it.pic?.let { pic ->
                ImageLoader.load(
                    fragment.activity, ImageRequest2.ImageRequestBuilder().url(pic)
                        .into(fragment.picView)
                        .placeholder(AvatarDefaults.placeholderDrawable)
                        .build()
                )
            } ?: kotlin.run {
                fragment.picView.visibility = View.GONE
            }
            // takeIf sends both a null and an empty list to the branch that hides the detail
            // group.
            it.img_list.takeIf { list ->
                list?.isEmpty() == false
            }?.let { imgList ->
                fragment.picDetail.showImagesWithoutAt(imgList)
            } ?: kotlin.run {
                fragment.detailGroup.visibility = View.GONE
            }
            it.user?.let { user ->
                fragment.userView.bind(user, fragment)
            } ?: kotlin.run {
                fragment.userView.visibility = View.GONE
            }

            // Items go to the adapter the fragment created. The award group is hidden when the
            // list is null or empty, or when the adapter call yields null, as it does with no
            // adapter.
            it.awardList.takeIf { list ->
                list?.isEmpty() == false
            }?.let { awardList ->
                fragment.awardAdapter?.setItems(awardList) ?: kotlin.run {
                    fragment.awardGroup.visibility = View.GONE
                }
            } ?: kotlin.run {
                fragment.awardGroup.visibility = View.GONE
            }
            fragment.sendTopic.setOnClickListener(JoinClickListener(it))
            fragment.sendTopic.visibility = View.VISIBLE
            // Only status 2 enables the button. For example, status 4 shows 活动已参与 but stays
            // disabled, and any code other than 1, 2 and 4 reads 活动已结束.
            fragment.sendTopic.isEnabled = it.status == 2
            when (it.status) {
                1 -> {
                    fragment.sendTopic.text = "敬请期待"
                }
                2 -> {
                    fragment.sendTopic.text = "参与活动"
                }
                4 -> {
                    fragment.sendTopic.text = "活动已参与"
                }
                else -> {
                    fragment.sendTopic.text = "活动已结束"
                }
            }
            fragment.featureId = it.feature_id
            fragment.featureId?.let { featureId ->
                if (fragment.viewPager.adapter == null) {
                    fragment.viewPager.adapter =
                        fragment.FeedPagerAdapter(
                            fragment.childFragmentManager,
                            featureId
                        )
                }
                // Because let is inline, this returns from onChanged and skips the close-page code
                // below.
                return
            }
        }
        // No activity info or no feature id: close the page
        fragment.activity?.let {
            it.finish()
            TipsUtils.show(it, "该活动不存在")
        }
    }

    inner class JoinClickListener(private val info: ActivityInfo) : View.OnClickListener {

        override fun onClick(view: View) {
            // Checks the enabled flag again at click time.
            if (fragment.sendTopic.isEnabled) {
                LoginHelper.Companion.loginThen(view.context) {
                    val bundle = Bundle()
                    bundle.putString("tag_feature_id", info.feature_id)
                    bundle.putString("tag_forum_id", info.fid)
                    bundle.putString("tag_topic_name", info.forum_name)
                    bundle.putString("from", "活动")
                    bundle.putString("tag_activity_id", info.id)
                    // Tags are copied into an ArrayList because putParcelableArrayList takes only
                    // that type; with null tags, the key is left out.
                    info.tags?.let { tags ->
                        bundle.putParcelableArrayList("tag_feature_tags", ArrayList(tags))
                    }
                    SendActivity.start(
                        fragment.context,
                        FeatureTagFragment::class.java,
                        bundle
                    )

                }

                // Logged on each enabled click, outside the loginThen block, so logging does not
                // wait for that block to run.
                EventTracker.logEvent(
                    view.context,
                    "384_Activities_click",
                    "点击参与活动_${info.id}"
                )
            }
        }
    }
}
