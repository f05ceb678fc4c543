/*
 * Lets the user drag a map to a charging pile's correct spot and submit the address shown at its
 * centre. start() packs coordinates and pile id into the intent, and loadIntentExtras reads them
 * back so the map can open centred there. Each time the camera stops, the centre of the visible
 * region is reverse-geocoded, and the returned address replaces the detail label. Confirm sends
 * the pile id and that label's text to the feed service; a matching response code shows success
 * and closes the screen once the tip is dismissed, and any other outcome shows a failure tip.
 */
package cn.branonex.newenergycar.ui.pile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.string
import cn.branonex.newenergycar.utils.location.CommonStatusPrefs
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 桩位置错误地图上报
 */
class PileErrorMapActivity : BaseActivity2(),
    AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    private lateinit var mapView: MapView
    private lateinit var confirmView: TextView
    private lateinit var closeView: TextView
    private lateinit var closeGroup: Group
    private lateinit var locationDetailView: TextView
    private lateinit var aMap: AMap

    private var latitude = 0.0

    private var longitude = 0.0

    private lateinit var pileId: String

    private lateinit var geoCodeSearch: GeocodeSearch

    /**
     * The extra keys "lat", "lon" and "id" must stay in step with those read in loadIntentExtras.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, lat: Double, lng: Double, id: String) {
            val intent = Intent(context, PileErrorMapActivity::class.java)
            intent.putExtra("lat", lat)
            intent.putExtra("lon", lng)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dt_activity_error_map
    }

    /**
     * A missing coordinate extra falls back to 0.0, so the map would open at latitude 0, longitude
     * 0.
     */
    private fun loadIntentExtras() {
        intent?.let {
            latitude = it.getDoubleExtra("lat", 0.0)
            longitude = it.getDoubleExtra("lon", 0.0)
            pileId = it.getStringExtra("id")
        }
    }

    override fun initViews() {
        loadIntentExtras()
        setupTitle()
        mapView = findViewById(R.id.map)
        confirmView = findViewById(R.id.tvConfirm)
        closeView = findViewById(R.id.tvClose)
        closeGroup = findViewById(R.id.groupClose)
        // The guide group's visibility comes from a stored preference, and tapping close hides it
        // and stores that choice.
        if (CommonStatusPrefs.shouldShowMapGuide(this)) {
            closeGroup.visibility = View.VISIBLE
        } else {
            closeGroup.visibility = View.GONE
        }
        locationDetailView = findViewById(R.id.tvLocationDetail)
        confirmView.setOnClickListener(UploadClickListener(this))
        closeView.setOnClickListener {
            closeGroup.visibility = View.GONE
            CommonStatusPrefs.disableMapGuide(this)
        }
    }

    /**
     * mapView is assigned in initViews, and it must exist before it gets onCreate and before
     * initMap reads its map.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mapView.onCreate(savedInstanceState)
        initMap()
    }

    private fun setupTitle() {
        //修改标题
        setTitle("位置错误")
    }

    private fun initMap() {
        // The isInitialized check keeps any AMap instance that is already assigned instead of
        // reading mapView.map again.
        if (!::aMap.isInitialized) aMap = mapView.map
        // Opens at the pile's coordinates with zoom 16 and no tilt or bearing.
        aMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(latitude, longitude),
                    16f,
                    0f,
                    0f
                )
            )
        )
        aMap.setOnCameraChangeListener(this)
        aMap.uiSettings.zoomPosition = 1
        geoCodeSearch = GeocodeSearch(this)
        geoCodeSearch.setOnGeocodeSearchListener(this)
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    /**
     * Runs after every pan or zoom, including the opening camera move, so the label tracks
     * whatever spot sits under the screen centre.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        val projection = aMap.projection
        val visibleRegion = projection.visibleRegion
        if (visibleRegion != null) {
            // 逆地理编码当前可见区域的中心点
            val latitude =
                (visibleRegion.farRight.latitude - visibleRegion.nearRight.latitude) / 2 + visibleRegion.nearRight.latitude
            val longitude =
                (visibleRegion.nearRight.longitude - visibleRegion.nearLeft.longitude) / 2 + visibleRegion.nearLeft.longitude
            val point = LatLonPoint(latitude, longitude)
            // Searches within 200 metres of the point; the result arrives asynchronously in
            // onRegeocodeSearched.
            val query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
            geoCodeSearch.getFromLocationAsyn(query)
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    /**
     * A null result or address sets the label to null, and that label's text is what gets
     * uploaded.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        locationDetailView.text = result?.regeocodeAddress?.formatAddress
    }

    /**
     * Holds the activity so the callback can reach its tips helper, its label and finish().
     */
    private class UploadClickListener(val activity: PileErrorMapActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.tipsHelper.showLoading("正在上传")
            // Sends the pile id, the current address label text, the fixed type "1" and no extra
            // data.
            getFeedService().reportChargeError(
                activity.pileId,
                activity.locationDetailView.string,
                "1",
                null
            )
                .enqueue(UploadCallback(1, this))
        }

        /**
         * Treats a reply as success only when the body's code equals expectedCode, which the click
         * handler sets to 1.
         */
        private class UploadCallback(
            private val expectedCode: Int,
            private val listener: UploadClickListener
        ) :
            Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>?,
                response: Response<BaseResponse>?
            ) {
                val body = response?.body()
                if (body != null) {
                    // On success, the dismiss callback finishes the activity, so the screen closes
                    // only after the success tip goes away.
                    if (body.code == expectedCode) {
                        listener.activity.tipsHelper.showSuccessAndDismiss("上传成功", true)
                        listener.activity.tipsHelper.setDismissCallback(
                            object : TipsDialog.DismissCallback {
                                override fun onDismissed() {
                                    listener.activity.finish()
                                }
                            })
                        return
                    }
                    // An empty or null server message is replaced by a fixed fallback text.
                    val message = body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                    onError(NetworkState.Failed(message))
                } else {
                    onError(NetworkState.Running)
                }
            }

            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                onError(NetworkState.Finished)
            }

            /**
             * Only a Failed state carries its own message, so a missing body and a transport
             * failure both show the generic upload-failure text.
             */
            private fun onError(state: NetworkState) {
                listener.activity.tipsHelper.showFailure((state as? NetworkState.Failed)?.message ?: "上传失败")
            }
        }
    }

    /**
     * Each lifecycle override passes the call on to mapView, which the map view needs in order to
     * resume, pause, save state and release itself.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

}
