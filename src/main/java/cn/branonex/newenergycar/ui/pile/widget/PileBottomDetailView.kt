/*
 * Bottom panel that shows one charging station's summary and sends taps to its detail screen or to
 * navigation. The constructor inflates the layout into this view and caches the six text views.
 * showDetail fills them from a station and the caller's position and rebinds both click listeners.
 * setVisibility animates the panel in.
 */
package cn.branonex.newenergycar.ui.pile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.ui.pile.PileDetailActivity
import cn.branonex.newenergycar.ui.pile.location.PileNavigator
import cn.branonex.newenergycar.utils.formatDecimal
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng

class PileBottomDetailView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    private val detailView: TextView
    private val detailTitleView: TextView
    private val slowView: TextView
    private val fastView: TextView
    private val infoView: TextView
    private val naviView: TextView

    init {
        View.inflate(context, R.layout.layout_pile_deatil_bottom_intro, this)
        detailView = findViewById(R.id.tvDetail)
        detailTitleView = findViewById(R.id.tvDetailTitle)
        slowView = findViewById(R.id.tvSlow)
        fastView = findViewById(R.id.tvFast)
        infoView = findViewById(R.id.tvInfo)
        naviView = findViewById(R.id.tvNavi)
    }

    fun showDetail(detail: PileDetail, lat: Double, lon: Double) {
        detailTitleView.text = detail.station_name
        slowView.text = "慢充${detail.charge_slow_pile_num}个"
        fastView.text = "快充${detail.charge_fast_pile_num}个"
        // Straight-line distance in metres between the caller's point and the station.
        val distance = AMapUtils.calculateLineDistance(
            LatLng(lat, lon),
            LatLng(detail.latitude, detail.longitude)
        )
        // At 1000 m or more the text shows kilometres; for example, 2345.6 m becomes 2.3456 before
        // formatDecimal(2). Below that, metres are truncated, so 856.9 m shows 856.
        val distanceText = if (distance >= 1000) "距您 ${distance.div(1000).toDouble().formatDecimal(2)}公里"
                            else "距您 ${distance.toInt()}米"
        infoView.text = "$distanceText    ${detail.station_address}"
        detailView.setOnClickListener {
            // The same distance text is passed on, so the detail screen shows the figure computed
            // here.
            PileDetailActivity.start(it.context, detail.id, distanceText)
        }
        naviView.setOnClickListener {
            PileNavigator.showNavigationChooser(it.context, detail.latitude, detail.longitude, detail.station_name)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The show animation runs on every call with VISIBLE, even when the panel is already
        // visible.
        if (visibility == View.VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_pile_search_panel_show))
        }
    }

}
