/*
 * Shows the user's grade page. The mileage that start passes in is read before the views are
 * bound, drawn on a ProgressView, and displayed beside the account's avatar and nickname.
 * ProgressView reports back through MileageTextUpdater, which scrolls the track and writes how
 * much more mileage the next level needs, computed from mileageDecimal.
 */
package cn.branonex.newenergycar.ui.user

import account.AccountHelper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.lab.view.ProgressView
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.support.transform.ImageConfig
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

class UserGradeActivity : BaseActivity2(){

    private lateinit var headImage:ImageView
    private lateinit var nameView: TextView
    private lateinit var grade2View: TextView
    private lateinit var grade3View: TextView
    private lateinit var mileageValueView: TextView
    private lateinit var progressView: ProgressView
    private lateinit var scrollView: HorizontalScrollView
    private lateinit var mileageInfoView: TextView

    private var mileage = 0F
    /**
     * A decimal copy built from the float's string form, so 12.3F becomes exactly 12.3 instead of
     * its binary approximation; it is used for the remaining-mileage subtraction.
     */
    private var mileageDecimal:BigDecimal? = null

    override fun initViews() {
        // This must run before the view setup, because the progress view is given the mileage read
        // here.
        readMileageExtra()
        initViews22()
    }

    override fun getLayoutId(): Int = R.layout.activity_user_grade

    private fun readMileageExtra() {
        val intent = intent
        if (intent!=null){
            // A missing extra leaves mileage at 0.
            mileage = intent.getFloatExtra("mileage",0F)
            mileageDecimal = BigDecimal(mileage.toString())
        }
    }

    private fun initViews22() {
        toolbar.toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.icon_back_white)

        headImage = findViewById(R.id.ivAvatar)
        nameView = findViewById(R.id.tvName)
        grade2View = findViewById(R.id.tvGrade2)
        grade3View = findViewById(R.id.tvGrade3)
        mileageValueView = findViewById(R.id.tvMileageValue)
        progressView = findViewById(R.id.progress)
        scrollView = findViewById(R.id.scroll)
        mileageInfoView = findViewById(R.id.tvMileageInfo)

        // The progress view receives the mileage truncated to an integer (12.7 becomes 12), while
        // the label below shows the full float.
        progressView.setProgress(mileage.toInt(),MileageTextUpdater())

        grade2View.text = Html.fromHtml("电动人权益包含诸多成长任务，完成任务，积累电量。<font color='#BF9F69'>积累总电量值折算为您的晋升里程值，20电量＝1里程。里程值越高，用户级别越高。</font>")
        grade3View.text = Html.fromHtml("在你发帖、回复时，电动人称号随之展示于头像、昵称旁，以彰显电动人水平、获得社区广泛的认可；<font color='#BF9F69'>电量可作货币使用，在商城兑换诸多精美礼品；</font>同时，我们定期邀请高级别电动人免费参与我们的各类线上、线下活动，包括但不限于车展、评测实验室计划、科技产品优先体验等")

        val mileageHeadUrl = AccountHelper.getAvatar(this)
        var builder = ImageConfig.Builder().isCircle
        headImage.showImageWithBuilder(mileageHeadUrl,builder)
        nameView.text = AccountHelper.getNickname(this)

        mileageValueView.text = mileage.toString()
    }

    /**
     * Called back by ProgressView with a horizontal scroll offset, the level, the mileage needed
     * for the next level and that level's name; level 9 is treated as the top level and gets a
     * fixed message.
     */
    private inner class MileageTextUpdater : (Int, Int, Int, String)->Unit{
        override fun invoke(mileleft:Int,level:Int,needmileage: Int,name:String) {
            scrollView.smoothScrollBy(mileleft, 0)
            if (level==9){
                mileageInfoView.text = "现在已经为最高级大咖玩家"
            }else{
                // The remaining amount is the needed mileage minus the current mileage, e.g. 100
                // needed and 12.3 held gives 87.7.
                val subtract = BigDecimal(needmileage).subtract(mileageDecimal)
                mileageInfoView.text = Html.fromHtml("再获取<font color='#f68943'>${subtract.toFloat()}</font>里程，可升级为<font color='#f68943'>${name}</font>")
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers call UserGradeActivity.start directly; the mileage travels
         * as the "mileage" float extra.
         */
        @JvmStatic
        fun start(context: Context,mileage:Float){
            context.startActivity(Intent(context, UserGradeActivity::class.java).apply{
                putExtra("mileage",mileage)
            })
        }
    }

}
