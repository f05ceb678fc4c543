/*
 * Runs the onboarding screen: a pager of four fixed welcome pages with a page indicator, and two
 * ways to leave it. initViews wires everything up. It styles the text link, attaches
 * WelcomePagerAdapter, binds the indicator, loads the models from createWelcomeModels, and listens
 * for page changes so the last page swaps the indicator for an enter button. Both exits share one
 * click listener that stores the current version code and routes onward. onDestroy then removes
 * the pager's page-change listeners.
 */
package cn.branonex.newenergycar.ui.welcome

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.MainActivity
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.location.CityListActivity
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.utils.location.CommonStatusPrefs
import cn.branonex.newenergycar.widget.CustomViewPager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.viewpagerindicator.InfiniteIconPageIndicator

class AppWelcomeActivity : BaseActivity2() {
    override fun getLayoutId(): Int {
        return R.layout.activity_app_welcome
    }

    private lateinit var viewPager: CustomViewPager
    private lateinit var viewPageIndicator: InfiniteIconPageIndicator
    private lateinit var welcomeEnterBtn: Button
    private lateinit var enterAppTv: TextView
    /**
     * Builds the four pages in display order. The last one has an empty title and subtitle, so the
     * adapter hides both text views and that page shows only its image.
     */
    private fun createWelcomeModels(): List<WelcomeModel> {
        val models: MutableList<WelcomeModel> = ArrayList<WelcomeModel>()
        models.add(
            WelcomeModel(
                R.drawable.ic_welcome1,
                "新能源汽车原创资讯",
                "专业汽车编辑24小时新能源一手资讯追踪"
            )
        )
        models.add(
            WelcomeModel(
                R.drawable.ic_welcome2,
                "电动实验室",
                "自购车评测，真实、公正"
            )
        )
        models.add(
            WelcomeModel(
                R.drawable.ic_welcome3,
                "电动人互动玩法",
                "玩答题，长知识，赚电量，权益多"
            )
        )
        models.add(
            WelcomeModel(
                R.drawable.ic_welcome4,
                "",
                ""
            )
        )
        return models
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Drops every page-change listener on the pager, including the anonymous one from
        // initViews that holds this activity's views.
        viewPager.clearOnPageChangeListeners()
    }

    override fun initViews() {
        StatusBarUtils.setStatusBar(this, Color.parseColor("#4E8AF6"), true)
        viewPager = findViewById<CustomViewPager>(R.id.viewpager)
        viewPageIndicator = findViewById<InfiniteIconPageIndicator>(R.id.icon_indicator)
        welcomeEnterBtn = findViewById<Button>(R.id.btnWelcomeEnter)
        // 4 dp is converted to pixels once and reused, so the link's padding is 12 dp horizontally
        // and 4 dp vertically, and the indicator spacing is 8 dp.
        val density: Int = DensityUtils.dp2px(4f)
        enterAppTv = findViewById<TextView>(R.id.tv_wel_enter)
        val gradientDrawable = GradientDrawable()
        // -1 is opaque white as an ARGB int. setAlpha(50) out of 255 then makes the background a
        // faint translucent white, and the 50-pixel radius rounds the ends of the short label.
        gradientDrawable.setColor(-1)
        gradientDrawable.setAlpha(50)
        gradientDrawable.setCornerRadius(50f)
        enterAppTv.setBackground(gradientDrawable)
        enterAppTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        enterAppTv.setPadding(density * 3, density, density * 3, density)
        val pagerAdapter = WelcomePagerAdapter()
        viewPager.setAdapter(pagerAdapter)
        // The adapter is attached before the indicator binds to the pager, and the items are
        // filled in afterwards. The indicator's notifyDataSetChanged then makes it re-read the
        // four-item count.
        viewPageIndicator.setViewPager(viewPager)
        pagerAdapter.setItems(createWelcomeModels())
        viewPageIndicator.setInterval(density * 2)
        viewPageIndicator.notifyDataSetChanged()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Before the first page change, the visibility of the button and the indicator comes
            // from the layout, because only this callback changes them. With four pages, only
            // position 3 shows the button.
            override fun onPageSelected(position: Int) {
                val adapter = viewPager.getAdapter()
                // position + 1 == count only on the last page. There the enter button replaces the
                // indicator; every other page reverses this.
                if (adapter != null && adapter.getCount() == position + 1) {
                    welcomeEnterBtn.setVisibility(View.VISIBLE)
                    viewPageIndicator.setVisibility(View.GONE)
                } else {
                    welcomeEnterBtn.setVisibility(View.GONE)
                    viewPageIndicator.setVisibility(View.VISIBLE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // One listener serves both the text link and the button. It first stores the current
        // version code as the welcome code. It then opens the city list when CityPrefs reports a
        // first show, or the main screen otherwise. In both cases it finishes this activity, so
        // Back does not return here.
        val listener: OnClickListener = object : OnClickListener {
            override fun onClick(v: View?) {
                CommonStatusPrefs.setWelcomeAppCode(
                    this@AppWelcomeActivity,
                    ScreenUtils.getVersionCode(
                        this@AppWelcomeActivity
                    )
                )
                if (CityPrefs.isFirstShow(this@AppWelcomeActivity)) {
                    val selectH5 = Intent(this@AppWelcomeActivity, CityListActivity::class.java)
                    startActivity(selectH5)
                } else {
                    MainActivity.start(this@AppWelcomeActivity)
                }
                finish()
            }
        }
        enterAppTv.setOnClickListener(listener)
        welcomeEnterBtn.setOnClickListener(listener)
    }

    /**
     * Immutable holder for one page: a drawable, a title and a subtitle, where an empty string
     * hides the matching text. equals and hashCode both use all three fields, so equal models
     * always hash equally.
     */
    class WelcomeModel {
        constructor(@DrawableRes img: Int, title: String, subTitle: String) {
            this.img = img
            this.title = title
            this.subTitle = subTitle
        }

        @DrawableRes
        val img: Int
        val title: String
        val subTitle: String
        override fun hashCode(): Int {
            var result = img
            result = 31 * result + title.hashCode()
            result = 31 * result + subTitle.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WelcomeModel) return false
            val other1 = other
            if (img != other1.img
                || title != other1.title
            )
                return false
            return subTitle == other1.subTitle
        }

        override fun toString(): String {
            return "WelcomeModel(img=" + img +
                    ", title=" + title +
                    ", subTitle=" + subTitle + ")"
        }
    }
}
