/*
 * Shows one charging station's details. start puts an id and a distance into the intent, and
 * initViews reads them, binds the views, then passes the id to a StationLoader. When the request
 * succeeds, StationDetailCallback calls bindStation, which fills the text views and the banner and
 * sets the navigation and correction click handlers from the loaded PileStationDetail. bindData
 * writes to lateinit views, so bindViews must run before any station can arrive.
 */
package cn.branonex.newenergycar.ui.pile

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.pile.PileStationDetail
import cn.branonex.newenergycar.ui.pile.location.PileNavigator
import cn.branonex.newenergycar.utils.trackEventFromActivity
import cn.branonex.newenergycar.widget.bannerView.BannerView
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class PileDetailActivity : BaseActivity2()
{
    private lateinit var titleView: TextView
    /**
     * Stays null when the activity was started without the keyId extra.
     */
    private var stationId: String? = null
    private lateinit var distanceView: TextView
    private lateinit var locationView: TextView
    private lateinit var bannerView: BannerView
    private lateinit var fastPileNumView: TextView
    private lateinit var slowPileNumView: TextView
    private lateinit var serviceView: TextView
    private lateinit var serviceFeeView: TextView
    private lateinit var parkingFeeView: TextView
    private lateinit var payTypeView: TextView
    private lateinit var payTimeView: TextView
    private lateinit var pileFeeView: TextView
    private lateinit var naviView: CenterDrawableText
    private lateinit var updateView: CenterDrawableText
    private var distance: String? = null

    companion object Companion
    {
        @JvmStatic
        fun start(context: Context, id: String, distance: String)
        {
            val intent = Intent(context, PileDetailActivity::class.java)
            intent.putExtra("keyId", id)
            intent.putExtra("keyDistance", distance)
            context.startActivity(intent)
        }

        // Accessor used by StationDetailCallback
        fun bindStation(activity: PileDetailActivity, station: PileStationDetail)
        {
            activity.bindData(station)
        }

        // Accessor used by StationDetailCallback to show a failed load
        fun tips(activity: PileDetailActivity): TipsDialog = activity.tipsHelper
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_station_detail
    }

    private fun readIntentExtras()
    {
        var intent: Intent?

        intent = getIntent()
        // Each extra is null if the intent is missing or does not hold that key.
        stationId = if (intent != null) intent.getStringExtra("keyId") else null

        intent = getIntent()
        distance = if (intent != null) intent.getStringExtra("keyDistance") else null
    }

    private fun bindViews()
    {
        titleView = findViewById(R.id.tvTitle)
        distanceView = findViewById(R.id.tvDistance)
        locationView = findViewById(R.id.tvLocation)
        fastPileNumView = findViewById(R.id.tvPileFastNum)
        slowPileNumView = findViewById(R.id.tvPileSlowNum)
        serviceView = findViewById(R.id.tvPileService)
        serviceFeeView = findViewById(R.id.tvPileServiceFee)
        parkingFeeView = findViewById(R.id.tvPileParkingFee)
        updateView = findViewById(R.id.tvUpdate)
        pileFeeView = findViewById(R.id.tvPileFee)
        naviView = findViewById(R.id.tvNavi)
        bannerView = findViewById(R.id.bannerView)
        payTimeView = findViewById(R.id.tvPayTime)
        payTypeView = findViewById(R.id.tvPayType)
        setTitle("站点详情")
    }

    private fun loadStation()
    {
        // StationLoader is a (String) -> Unit, so it is passed here as a function of the id, and
        // its invoke enqueues the request.
        NullSafeUtils.ifNotEmpty(stationId, StationLoader(this))
    }

    override fun initViews()
    {
        // Extras are read first so stationId is set before loadStation uses it, and views are
        // bound before a response can call bindData.
        readIntentExtras()
        bindViews()
        loadStation()
    }

    private fun bindData(station: PileStationDetail)
    {
        titleView.setText(station.station_name)
        locationView.setText(station.station_address)
        fastPileNumView.setText(station.charge_fast_pile_num)
        slowPileNumView.setText(station.charge_slow_pile_num)
        serviceView.setText(station.supplier)
        pileFeeView.setText(station.charge_fee)
        serviceFeeView.setText(station.charge_service_fee)
        parkingFeeView.setText(station.parking_fee)
        payTypeView.setText(station.pay_type)
        payTimeView.setText(station.open_time)
        // The distance comes from the intent, not from the station; a null distance displays as
        // the text "null".
        distanceView.setText(distance.toString())
        val imgs = station.imgs
        // The banner is set only when imgs is present, with each URL wrapped in a BannerModel.
        if (imgs != null)
        {
            val list = imgs.map { url -> BannerModel(url) }
            bannerView.setData(list)
        }

        // Both listeners capture this station, and a later bindData call replaces them.
        naviView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                trackEventFromActivity(this@PileDetailActivity, "300_chargingstation_detail", "导航")
                PileNavigator.showNavigationChooser(this@PileDetailActivity, station.latitude.toDouble(), station.longitude.toDouble(), station.station_name)
            }
        })

        updateView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View)
            {
                trackEventFromActivity(this@PileDetailActivity, "300_chargingstation_detail", "纠错")
                // This handler uses the clicked view's context and passes the station id along
                // with its coordinates.
                PileNavigator.showErrorTypeChooser(view.getContext(), station.latitude.toDouble(), station.longitude.toDouble(), station.id)
            }
        })
    }
}
