/*
 * Shows a 2D AMap of charging piles and reloads them each time the camera stops moving. initMap
 * gets the map, creates the POI searcher and the locator, and asks for fine location. Once
 * location is granted, refreshLocation either enables the device position or runs a nearby search.
 * Each finished camera move stores the map centre and a range in kilometres, then asks the view
 * model for piles; its LiveData drives addMarkers, and a marker tap looks up the matching pile for
 * the bottom detail view. mapView is assigned in initViews and used in initData, so initViews must
 * run first.
 */
package cn.branonex.newenergycar.ui.pile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.pile.viewmodel.PileViewModel
import cn.branonex.newenergycar.ui.pile.location.MapLocator
import cn.branonex.newenergycar.ui.pile.location.PoiSearcher
import cn.branonex.newenergycar.ui.pile.widget.PileBottomDetailView
import cn.branonex.newenergycar.utils.GsonUtils
import cn.branonex.newenergycar.utils.LocationUtils
import cn.branonex.newenergycar.utils.location.CityPrefs
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.dratetia.support.location.LocationCache
import com.dratetia.support.permission.PermissionDispatcher
import com.dratetia.support.permission.PermissionHelper
import com.dratetia.support.permission.listener.PermissionStatusListener
import com.dratetia.support.permission.model.PermissionInfo
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget

class PileSearchActivity : BaseActivity2(), AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {
    private lateinit var queryHelper: PoiSearcher
    private lateinit var pileBottomView: PileBottomDetailView
    private lateinit var viewModel: PileViewModel
    private lateinit var mapView: MapView
    private lateinit var locationHelper: MapLocator
    /**
     * Centre of the camera after its last finished move; it stays null until then, and onClick
     * adds it to the list bundle only when it is set.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Width of the visible area in km from the last camera move; it is passed to both the view
     * model and the list screen.
     */
    private var searchRange: Float? = null
    /**
     * Markers now on the map, added one by one by MarkerIconTarget and removed together by
     * addMarkers.
     */
    private val markers = mutableListOf<Marker>()

    private lateinit var aMap: AMap
    private lateinit var enterCard: CardView
    private lateinit var naviButton: ImageView
    private lateinit var listButton: ImageView

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PileSearchActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pile_search
    }

    override fun initViews() {
        setTitle("快速找桩")
        viewModel = ViewModelProviders.of(this).get(PileViewModel::class.java)

        mapView = findViewById(R.id.map) as MapView
        enterCard = findViewById(R.id.llEnter) as CardView
        naviButton = findViewById(R.id.ivNavi) as ImageView
        listButton = findViewById(R.id.ivList) as ImageView
        pileBottomView = findViewById(R.id.pileBottom) as PileBottomDetailView

        listButton.setOnClickListener(this)
        enterCard.setOnClickListener(this)
        // Shows a loading tip and gives the locator a callback that resets the view model's
        // requesting state, centres the camera on the reported position at zoom 15.5 and dismisses
        // the tip.
        naviButton.setOnClickListener {
            tipsHelper.showLoading("加载中")
            locationHelper.setNaviCallback { latitude, longitude ->
                viewModel.resetRequesting()
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f))
                tipsHelper.dismiss()
            }
        }

        // Each new pile list replaces every marker on the map.
        viewModel.piles.observe(this, LiveDataObserver<List<PileDetail>> { input -> addMarkers(input) })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The MapView gets onCreate before initMap reads mapView.map.
        mapView.onCreate(savedInstanceState)
        initMap()
    }

    private fun initMap() {
        // Keeps the existing map instance if initMap runs again.
        if (!::aMap.isInitialized) {
            aMap = mapView.map
        }

        // Both helpers reset the view model's requesting state through their callbacks.
        queryHelper = PoiSearcher(this, aMap) { viewModel.resetRequesting() }
        locationHelper = MapLocator(this, aMap) { viewModel.resetRequesting() }

        // Only a grant calls refreshLocation; after a denial the map stays at its default position
        // and nothing looks up the location.
        PermissionHelper.requestSingle(this, Manifest.permission.ACCESS_FINE_LOCATION,
                object : PermissionStatusListener {
                    override fun onGranted(permissionInfo: PermissionInfo) {
                        refreshLocation()
                    }

                    override fun onDenied(permissionInfo: PermissionInfo) {
                    }

                    override fun onDeniedForever(permissionInfo: PermissionInfo) {
                    }
                })

        if (!LocationUtils.isLocationEnabled(this)) {
            AlertDialog.Builder(this)
                    .setTitle("定位服务未开启")
                    .setPositiveButton("开启") { dialog, which ->
                        val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // Request code 1002 is handled in onActivityResult, which calls
                        // refreshLocation whatever the settings screen returns.
                        startActivityForResult(locationIntent, 1002)
                    }
                    .setNegativeButton("取消", null)
                    .show()
        }

        val settings = aMap.getUiSettings()
        settings.setZoomPosition(0)

        aMap.setOnMarkerClickListener(this)
        // Uses the same zoom level of 15.5 as the navi button; the camera listener is attached
        // after this move.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f))
        aMap.setOnCameraChangeListener(this)
    }

    fun refreshLocation() {
        // When the saved city code equals the cached one, the locator shows the device position;
        // otherwise the POI searcher searches nearby instead.
        if (CityPrefs.getCityCode(this) == LocationCache.getCityCode(this)) {
            locationHelper.enableMyLocation()
        } else {
            queryHelper.searchNearby()
        }
    }

    /**
     * Old markers are removed at once, but new ones appear only as each icon bitmap finishes
     * loading, so they can arrive in any order and after some delay.
     */
    private fun addMarkers(input: List<PileDetail>) {
        markers.forEach { it.remove() }
        markers.clear()
        for (pile in input) {
            val latLng = LatLng(pile.latitude, pile.longitude)
            val builder = ImageRequest2.ImageRequestBuilder()
            builder.url(pile.icon)
            builder.asBitmap()
            builder.target(MarkerIconTarget(latLng, this))
            ImageLoader.load(this, builder.build())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The OR lets code 1002 through with any result code, while 1001 needs RESULT_OK.
        if (resultCode == Activity.RESULT_OK || requestCode == 1002) {
            when (requestCode) {
                1001 -> {
                    // Both extras are null if no data Intent came back; they are passed to
                    // searchPoiById unchanged.
                    val poiId = data?.getStringExtra("poiData")
                    val poiName = data?.getStringExtra("poiName")
                    viewModel.resetRequesting()
                    queryHelper.searchPoiById(poiId, poiName)
                }
                1002 ->
                    refreshLocation()
                else -> {
                }
            }
        }
    }

    override fun onBackPressed() {
        // A visible bottom detail view is hidden first, and only the next back press closes the
        // activity.
        if (pileBottomView.visibility == View.VISIBLE) {
            pileBottomView.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every path returns true, so each marker click counts as handled here.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker == null || marker.position == null) {
            pileBottomView.visibility = View.GONE
            return true
        }

        pileBottomView.visibility = View.VISIBLE
        if (viewModel.piles.value != null) {
            for (pile in viewModel.piles.value!!) {
                // Matching relies on the marker position equalling the coordinates it was built
                // from; if several piles share a position, each updates the detail and the last
                // one stays shown.
                if (pile.latitude == marker.position.latitude && pile.longitude == marker.position.longitude) {
                    // 将地图移到选中的充电桩
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(pile.latitude, pile.longitude)), 100, null)

                    // 刷新详情
                    pileBottomView.showDetail(pile, locationHelper.latitude, locationHelper.longitude)
                }
            }
            return true
        }
        // When no pile list has been loaded yet, the tap only hides the detail view.
        pileBottomView.visibility = View.GONE
        return true
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivList -> {
                val bundle = Bundle()
                // The list screen gets the centre as "lon" and "lat", the range as "range" and the
                // current piles as JSON under "data"; each key is omitted while its value is null.
                longitude?.let { bundle.putDouble("lon", it) }
                latitude?.let { bundle.putDouble("lat", it) }
                searchRange?.let { bundle.putFloat("range", it) }
                viewModel.piles.value?.let { bundle.putString("data", GsonUtils.getExclusionGson().toJson(it)) }
                ContainerActivity.Launcher.startFromActivity(this, NearbyPileFragment::class.java, bundle)
            }
            R.id.llEnter -> {
                // The detail view is hidden so it is closed when the user comes back from the
                // search results.
                if (pileBottomView.visibility == View.VISIBLE) {
                    pileBottomView.visibility = View.GONE
                }
                PileSearchResultActivity.Companion.start(this);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle callback forwards to the MapView so the map keeps up with the activity's
        // state.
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

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // 以可见区域底边的宽度（公里）作为搜索范围
        val bounds = AMapUtils.calculateLineDistance(aMap.projection.visibleRegion.nearLeft, aMap.projection.visibleRegion.nearRight) / 1000
        searchRange = bounds
        latitude = cameraPosition?.target?.latitude
        longitude = cameraPosition?.target?.longitude
        // If cameraPosition is null, null coordinates are passed and the range is still set.
        viewModel.loadPiles(cameraPosition?.target?.latitude, cameraPosition?.target?.longitude, bounds)
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results go to PermissionDispatcher first, which lies on the path back to the listener
        // given to requestSingle in initMap.
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // 图标加载完成后，在对应位置添加标记
    internal class MarkerIconTarget
    /**
     * 构造器。
     */
    (private val latLng: LatLng, private val activity: PileSearchActivity) : SimpleTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Adds a marker with the loaded bitmap as its icon at the pile position and records it
            // in the activity's list, so the next addMarkers call can remove it; this needs aMap
            // to be initialised.
            activity.markers.add(activity.aMap.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(resource))))
        }
    }

}
