/*
 * Shows two choice dialogs for a charging pile. One hands the pile's position and name to an
 * installed map app for driving directions, and the other opens a screen for reporting either a
 * location error or an information error. Each dialog gets a small OnClickListener that holds the
 * values it needs, maps the tapped item index back to an action, then dismisses the dialog. The
 * map list comes from MapAppHelper, and the same list backs both the dialog items and the
 * listener's lookup.
 */
package cn.branonex.newenergycar.ui.pile.location

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import cn.branonex.newenergycar.ui.pile.PileErrorInfoActivity
import cn.branonex.newenergycar.ui.pile.PileErrorMapActivity
import cn.branonex.newenergycar.utils.MapAppHelper
import com.amap.api.maps2d.CoordinateConverter
import com.amap.api.maps2d.model.LatLng
import com.dratetia.libraries.clui.tips.TipsUtils

object PileNavigator {

    /**
     * Builds an AMap CoordinateConverter that reads latLng as given in the type system and returns
     * its converted point.
     */
    private fun convertCoord(
        latLng: LatLng,
        type: CoordinateConverter.CoordType
    ): LatLng {
        val converter = CoordinateConverter()
        converter.from(type)
        converter.coord(latLng)
        return converter.convert()
    }

    private class NavigationAppClickListener(
        private val installedApps: List<String>,
        private val context: Context,
        private val latitude: Double,
        private val longitude: Double,
        private val name: String
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // which indexes installedApps, so this list must be the one whose order the dialog
            // shows; a name outside the three cases launches nothing and only dismisses the
            // dialog.
            when (installedApps[which]) {
                "百度地图" -> {
                    // Only this branch converts coordinates; the other two put latitude and
                    // longitude into the URI as given.
                    val destination = convertCoord(
                        LatLng(latitude, longitude),
                        CoordinateConverter.CoordType.valueOf("BAIDU")
                    )
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "baidumap://map/direction?origin=${destination.latitude},${destination.longitude}&destination=$name&coord_type=bd09ll&mode=driving"
                        )
                    )
                    context.startActivity(intent)
                }
                "高德地图" -> {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=$latitude&dlon=$longitude&dname=$name&dev=0&t=0"
                        )
                    )
                    context.startActivity(intent)
                }
                "腾讯地图" -> {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=$name&tocoord=$latitude,$longitude&policy=0&referer=appName"
                        )
                    )
                    context.startActivity(intent)
                }
            }
            dialog?.dismiss()
        }
    }

    fun showNavigationChooser(
        ctx: Context,
        latitude: Double,
        longitude: Double,
        name: String
    ) {
        val mapNames: List<String>? = MapAppHelper.getInstalledMapNames(ctx)
        // A null list means no dialog is shown, only the tip; an empty list still builds a dialog
        // with no items.
        if (mapNames == null) {
            TipsUtils.show(ctx, "您暂未安装地图软件")
        } else {
            val listener = NavigationAppClickListener(mapNames, ctx, latitude, longitude, name)
            if (AlertDialog.Builder(ctx)
                    .setTitle("选择导航工具")
                    .setItems(mapNames.toTypedArray(), listener)
                    .setNegativeButton("取消", null as DialogInterface.OnClickListener?)
                    .show() == null
            ) {
                TipsUtils.show(ctx, "您暂未安装地图软件")
            }
        }
    }

    private class ErrorTypeClickListener(
        private val context: Context,
        private val latitude: Double,
        private val longitude: Double,
        private val id: String
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Indexes follow the order of the types array below: 0 passes position and id to the
            // map-based report screen, 1 passes only the id to the info report screen; reordering
            // the array without updating this changes which screen opens.
            when (which) {
                0 -> {
                    PileErrorMapActivity.start(context, latitude, longitude, id)
                }
                1 -> {
                    PileErrorInfoActivity.start(context, id)
                }
            }
            dialog?.dismiss()
        }
    }

    fun showErrorTypeChooser(
        ctx: Context,
        latitude: Double,
        longitude: Double,
        id: String
    ) {
        val types = arrayOf("位置错误", "信息错误")
        AlertDialog.Builder(ctx)
            .setTitle("选择错误类型")
            .setItems(types, ErrorTypeClickListener(ctx, latitude, longitude, id))
            .setNegativeButton("取消", null as DialogInterface.OnClickListener?)
            .show()
    }
}
