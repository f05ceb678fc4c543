/*
 * Shows the header of a lab detail page: the constructor inflates layout_lab_head into this
 * RelativeLayout and caches its children, and bindModel later fills them from one CarCenterItem,
 * sizing the banner to screen width and picking the rating or text-only block by rate.
 */
package cn.branonex.newenergycar.ui.lab.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.CarCenterItem
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.support.transform.ImageConfig

class LabDetailHeadView :RelativeLayout{
    private val banner: ImageView
    private var rateText: TextView
    private var ratingBar: RatingBar
    private var scoreText: TextView
    private var scoreLabel: TextView
    private var advantageText: TextView
    private var disadvantageText: TextView

    /**
     * Only this two-argument constructor exists, so the view is built from XML; inflation must run
     * before the findViewById calls, which search the inflated children.
     */
    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs){
        View.inflate(getContext(), R.layout.layout_lab_head,this)
        banner=findViewById(R.id.ivBanner)
        rateText=findViewById(R.id.tvRate)
        ratingBar=findViewById(R.id.rbBar)
        scoreText=findViewById(R.id.tvScore)
        scoreLabel=findViewById(R.id.tvScoreText)
        advantageText=findViewById(R.id.tvAdvantage)
        disadvantageText=findViewById(R.id.tvDisAdvantage)
    }

    fun bindModel(model: CarCenterItem) {
        val lp=banner.layoutParams
        lp.width=screenWidth
        // Height is 9/16 of the width, so 1080 gives 607.
        lp.height=(screenWidth*9/16F).toInt()
        // A zero rate hides the star bar, score and score label and shows rateText alone; any
        // other rate does the reverse.
        if (model.rate!=0){
            rateText.visibility= View.GONE
            ratingBar.visibility= View.VISIBLE
            scoreText.visibility= View.VISIBLE
            scoreLabel.visibility= View.VISIBLE
            // The bar's rating is rate divided by 20, so a rate of 90 shows 4.5 stars next to the
            // raw score 90.
            ratingBar.rating=model.rate/20F
            scoreText.text=model.rate.toString()
        }else{
            rateText.visibility= View.VISIBLE
            ratingBar.visibility= View.GONE
            scoreText.visibility= View.GONE
            scoreLabel.visibility= View.GONE
        }
        advantageText.text=model.advantage
        disadvantageText.text=model.disadvantage
        // The params object was changed in place; assigning it back applies the new size.
        banner.layoutParams=lp
        banner.showImageWithBuilder(model.img,ImageConfig.Builder().centerCrop())
    }
}
