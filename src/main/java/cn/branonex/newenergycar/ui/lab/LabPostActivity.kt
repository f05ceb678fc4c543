/*
 * Renders a shareable poster for a car evaluation that arrives as a JSON CarCenterItem in the
 * "key_post" extra. `initViews` first parses the extra in `readIntent`, then `setupViews` binds
 * the views and fills them from the parsed item, so the order matters. Four share buttons route
 * through `onClick` to LabPostShareHelper, which is built from the share panel and the scroll
 * view, and `onDestroy` asks that helper to cancel pending work.
 */
package cn.branonex.newenergycar.ui.lab

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.ShareActivity
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.ui.lab.utils.LabPostShareHelper
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clcommunity.util.notEmpty

class LabPostActivity : ShareActivity(), View.OnClickListener {

    private lateinit var viewShare: ConstraintLayout
    private lateinit var tvCancel: TextView
    private lateinit var tvWeixin: TextView
    private lateinit var tvWeibo: TextView
    private lateinit var tvPost: TextView
    private lateinit var tvDiscover: TextView

    private lateinit var tvTitle: TextView
    private lateinit var ivPost: ImageView
    private lateinit var rbBar: RatingBar
    private lateinit var tvScore: TextView

    private lateinit var tvRate: TextView
    private lateinit var tvAdvantage: TextView
    private lateinit var tvDisAdvantage: TextView
    private lateinit var tvComment: TextView
    private lateinit var tvScoreText: TextView

    private lateinit var scrollView: NestedScrollView

    private lateinit var sharePostHelper: LabPostShareHelper
    override fun getLayoutId(): Int {
        return R.layout.activity_post
    }

    /**
     * Null when the extra is missing or empty; then `setupViews` leaves every view in its layout
     * state.
     */
    private var detail: CarCenterItem? = null

    private fun readIntent() {
        intent?.also {
            val post = it.getStringExtra("key_post")
            // Only non-empty text reaches the Gson parse, which turns it into the item shown on
            // the poster.
            post.notEmpty {
                detail = GsonUtils.getGson().fromJson(it, CarCenterItem::class.java)
            }
        }
    }

    private fun setupViews() {

        viewShare = findViewById(R.id.viewShare)
        tvCancel = findViewById(R.id.tvCancel)
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel simply closes the poster screen without sharing.
                finish()
            }
        })
        tvRate = findViewById(R.id.tvRate)
        tvWeibo = findViewById(R.id.tvWeibo)
        tvPost = findViewById(R.id.tvSave)
        tvDiscover = findViewById(R.id.tvDiscover)
        tvWeixin = findViewById(R.id.tvWeixin)


        tvTitle = findViewById(R.id.tvTitle)
        ivPost = findViewById(R.id.ivPost)

        rbBar = findViewById(R.id.rbBar)
        tvScore = findViewById(R.id.tvScore)

        tvAdvantage = findViewById(R.id.tvAdvantage)
        tvDisAdvantage = findViewById(R.id.tvDisAdvantage)
        tvComment = findViewById(R.id.tvComment)
        tvScoreText = findViewById(R.id.tvScoreText)

        scrollView = findViewById(R.id.scrollView)


        // Needs `viewShare` and `scrollView` already found, so it must come after the lookups
        // above.
        sharePostHelper = LabPostShareHelper(this, viewShare, scrollView)

        tvWeixin.setOnClickListener(this)
        tvPost.setOnClickListener(this)
        tvDiscover.setOnClickListener(this)
        tvWeibo.setOnClickListener(this)

        detail?.apply {

            // A rate of 0 counts as "not rated": the score views are hidden and `tvRate` is shown
            // instead. Any other value shows the bar at rate / 20, so a rate of 80 gives a rating
            // of 4.0, and the raw number goes into `tvScore`.
            if (rate != 0) {
                tvScore.visibility = View.VISIBLE
                rbBar.visibility = View.VISIBLE
                tvRate.visibility = View.GONE
                tvScoreText.visibility = View.VISIBLE
                rbBar.rating = rate / 20.0f
                tvScore.text = "$rate"
            } else {
                tvScore.visibility = View.GONE
                rbBar.visibility = View.GONE
                tvRate.visibility = View.VISIBLE
                tvScoreText.visibility = View.GONE
            }
            tvTitle.text = title
            tvAdvantage.text = advantage
            tvDisAdvantage.text = disadvantage
            ivPost.showImage(img)
            // Only the first comment is shown; a null or empty comment list, or null content,
            // yields an empty string.
            tvComment.text = comment?.firstOrNull()?.content ?: ""
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each button passes its own code to `shoot`: save is 3, Weixin 1, Weibo 2, and discover
        // 0. Ids not listed here are ignored after the base class handles the click.
        when (v.id.or(0)) {
            R.id.tvSave -> {
                sharePostHelper.shoot(3)
            }
            R.id.tvWeixin -> {
                sharePostHelper.shoot(1)
            }
            R.id.tvWeibo -> {
                sharePostHelper.shoot(2)
            }
            R.id.tvDiscover -> {
                sharePostHelper.shoot(0)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // `sharePostHelper` is assigned in `setupViews`, so this relies on `initViews` having run
        // before the activity is destroyed.
        sharePostHelper.cancelPending()
    }

    override fun initViews() {
        readIntent()
        setupViews()
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, value: String) {
            val intent = Intent(context, LabPostActivity::class.java)
            intent.putExtra("key_post", value)
            context.startActivity(intent)
        }
    }
}
