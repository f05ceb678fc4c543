/*
 * Pages rows of icons for a ViewPager, each page a horizontal row of equally wide icons that open
 * their link in a browser when tapped. While binding, icons whose titles match either of two guide
 * titles are kept in viewsByTitle, and after each page is added showGuideIfNeeded highlights them
 * one at a time. The guide for 定级挑战 goes first. Dismissing a guide drops its entry from the shared
 * map and shows the other one, and once neither remains a CityPickEventMarker is posted on the
 * default EventBus.
 */
package cn.branonex.newenergycar.ui.main.home

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CityPickEventMarker
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.isActivityAlive
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.showImageWithBuilder
import cn.branonex.newenergycar.utils.trackEvent
import cn.branonex.newenergycar.widget.guide.model.Highlight
import cn.branonex.newenergycar.widget.guide.model.HighlightModel
import cn.branonex.newenergycar.widget.guidelayer.GuideManager
import cn.branonex.newenergycar.widget.guidelayer.core.GuideStep
import cn.branonex.newenergycar.widget.guidelayer.listener.GuideListener
import com.dratetia.support.transform.ImageConfig
import com.viewpagerindicator.InfiniteIconPagerAdapter
import org.greenrobot.eventbus.EventBus

class GuideBannerAdapter : PagerAdapter(), InfiniteIconPagerAdapter {
  private var pages: List<List<MainIconModel>> = ArrayList()
  fun setPages(data: List<List<MainIconModel>>) {
    pages = data
    notifyDataSetChanged()
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    if (obj is View) {
      container.removeView(obj)
    }
  }

  override fun getCount(): Int {
    return pages.size
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val rowLayout = LinearLayout(container.context).apply {
      orientation = LinearLayout.HORIZONTAL
    }
    // Because getCount returns pages.size, the modulo leaves the position unchanged; for example,
    // position 2 of 3 pages is page 2.
    val items = pages[position % pages.size]
    items.forEach { item ->
      val view = container.inflate2(R.layout.adapter_main_icon_item)
      // Zero width with weight 1 splits the row evenly, so four icons each take a quarter of the
      // width.
      val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
      params.weight = 1F
      params.gravity = Gravity.CENTER_VERTICAL
      view.layoutParams = params
      bindPageItem(item, view)
      rowLayout.addView(view)
    }
    container.addView(rowLayout)
    // Runs on every page creation, so the guide may be attempted again as pages are rebuilt while
    // entries remain in viewsByTitle.
    showGuideIfNeeded()
    return rowLayout
  }

  override fun getIndicatorCount(): Int {
    // A single page gets no indicator dots.
    return if (pages.size > 1) pages.size else 0
  }

  override fun getIconResId(position: Int): Int {
    return R.drawable.live_live_matter_point_normal
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return view === obj
  }

  override fun getItemPosition(obj: Any): Int {
    // POSITION_NONE makes the ViewPager drop and recreate every page after notifyDataSetChanged,
    // so setPages rebuilds all rows.
    return POSITION_NONE
  }

  /**
   * Shared by bindPageItem, showGuideIfNeeded and both guide listeners; an entry is removed only
   * when its guide is dismissed.
   */
  private val viewsByTitle = mutableMapOf<String, View>()
  private fun bindPageItem(item: MainIconModel, view: View) {
    view.findViewById<TextView>(R.id.tvName).apply {
      text = item.title
    }
    view.findViewById<ImageView>(R.id.ivIcon).apply {
      this.showImageWithBuilder(item.img, ImageConfig.Builder().centerCrop())
    }
    if(item.title == "定级挑战") {
      viewsByTitle["定级挑战"] = view
    }
    if(item.title == "新手宝典") {
      viewsByTitle["新手宝典"] = view
    }
    view.setOnClickListener(GuideIconClickListener(view, item))
  }

  fun showGuideIfNeeded() {
    // There is nothing to show when no page contains either tracked icon.
    if(viewsByTitle.isEmpty()) {
      return
    }
    try {
      val challengeView = viewsByTitle["定级挑战"]
      if(challengeView != null) {
        showChallengeGuide(challengeView, viewsByTitle)
      } else {
        val newbieView =  viewsByTitle["新手宝典"]
        if(newbieView != null) {
          showNewbieGuide(newbieView, viewsByTitle)
        }
      }
    } catch (e: Exception) {
    }
  }

  private fun showChallengeGuide(view: View, views: MutableMap<String, View>) {
    view.context.isActivityAlive()
    val activity = view.context
    // The view's context must be an Activity; on the first call, a ClassCastException here is
    // absorbed by the try block in showGuideIfNeeded.
    GuideManager.with(activity as Activity).apply {
      setLabel("icon_challenge")
      addStep(
        HighlightModel.newInstance()
          .addHighLight(view, Highlight.Shape.RECTANGLE)
          .setLayoutRes(R.layout.common_newer_guide)
      )
      setGuideListener(object: GuideListener {
        override fun onRemoved(step: GuideStep?) {
          view.context.isActivityAlive()
          // The entry is removed before the next lookup, so the two guides do not keep showing
          // each other in a loop.
          views.remove("定级挑战")
          val newbieView = views["新手宝典"]
          if(newbieView != null) {
            showNewbieGuide(newbieView, views)
          } else {
            EventBus.getDefault().post(CityPickEventMarker())
          }
        }

        override fun onShowed(step: GuideStep?) {

        }

      })
      show()
    }
  }

  fun showNewbieGuide(view: View, views: MutableMap<String, View>) {
    view.context.isActivityAlive()
    val activity = view.context
    GuideManager.with(activity as Activity).apply {
      setLabel("icon_new")
      addStep(
        HighlightModel.newInstance()
          .addHighLight(view, Highlight.Shape.RECTANGLE)
          .setLayoutRes(R.layout.common_task_guide)
      )
      setGuideListener(object: GuideListener {
        override fun onRemoved(step: GuideStep?) {
          view.context.isActivityAlive()
          views.remove("新手宝典")
          val challengeView = views["定级挑战"]
          if(challengeView != null) {
            showChallengeGuide(challengeView, views)
          } else {
            EventBus.getDefault().post(CityPickEventMarker())
          }
        }

        override fun onShowed(step: GuideStep?) {

        }

      })
      show()
    }
  }

  class GuideIconClickListener(
    private val target: View,
    private val item: MainIconModel
  ) : View.OnClickListener {
    override fun onClick(v: View) {
      target.context.trackEvent("event_main_icon", item.title)
      target.context.openBrowser(item.link)
    }
  }
}
