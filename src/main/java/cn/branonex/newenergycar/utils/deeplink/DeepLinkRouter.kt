/*
 * Turns an incoming Uri into a screen launch. handleUri logs the Uri and tries the app's own host
 * table through dispatchHost, and only if that declines does it pass the Uri to CourierManager's
 * scheme handler. dispatchHost reduces the path to its first and last segments and picks one open*
 * helper by host. Each helper checks those segments, launches one activity or fragment container,
 * and returns true only when it launched something. Unknown hosts or segments return false.
 */
package cn.branonex.newenergycar.utils.deeplink

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import cn.branonex.newenergycar.MainActivity
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.MainInfoActivity
import cn.branonex.newenergycar.ui.cartype.CarDetailActivity
import cn.branonex.newenergycar.ui.cartype.CarSelectResultActivity
import cn.branonex.newenergycar.ui.cartype.CarTypeCompareFragment
import cn.branonex.newenergycar.ui.cartype.ConditionSelectActivity
import cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity
import cn.branonex.newenergycar.ui.lab.LabMainActivity
import cn.branonex.newenergycar.ui.lab.LabNewCarCenterActivity
import cn.branonex.newenergycar.ui.lab.VideoFragment
import cn.branonex.newenergycar.ui.live.LiveActivity
import cn.branonex.newenergycar.ui.main.NewDriverActivity
import cn.branonex.newenergycar.ui.rank.EnergyPersonRankActivity
import cn.branonex.newenergycar.ui.subsidy.SubsidyActivity
import cn.branonex.newenergycar.ui.user.energyplan.DailyEnergyActivity
import cn.branonex.newenergycar.utils.GsonUtils
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.support.clutils.util.Logger
import com.dratetia.support.courier.CourierManager

/**
 * charge_pile/host 因为涉及到支持城市判断与选择，所以在处理跳转之前，应先判断是在当前支持的城市，若不支持，跳转到otherLink对应的网页
 * 参见 ChargePileUriHandler
 **/
object DeepLinkRouter {

    @JvmStatic
    fun handleUri(activity: Activity?, uri: Uri?): Boolean {
        var h5 = false
        if (activity != null && uri != null) {
            Logger.log(uri.toString())
            // 本地host跳转
            var ifOpen = dispatchHost(activity, uri)
            if (!ifOpen) {
                ifOpen = CourierManager.getInstance().handleScheme(activity, uri)
            }
            if ("newenergycar".equals(uri.scheme, ignoreCase = true) || ifOpen) {
                h5 = true
            }
        }
        return h5
    }

    private fun dispatchHost(activity: Activity, data: Uri): Boolean {
        val host = data.host
        // /{type}/{page}
        var first: String? = null
        var last: String? = null
        val paths = data.pathSegments
        if (paths != null && paths.size > 0) {
            first = paths[0]
            last = paths[paths.size - 1]
        }
        if ("living" == host) {
            // 视频直播
            return openLive(activity, first, last)
        } else if ("car_collections" == host) {
            return openCarCollections(activity, first, last, data)
        } else if ("car_compare" == host) {
            return openCarCompare(activity, first, last)
        } else if ("novice_wiki" == host) {
            // These three helpers take a non-null first, so a Uri with no path makes dispatchHost
            // return false before they are called.
            return openNoviceWiki(activity, first ?: return false, last)
        } else if ("forum" == host) {
            return openForumArea(activity, first ?: return false, last)
        } else if ("car_evaluation" == host) {
            return openCarEvaluation(activity, first ?: return false, last, data)
        } else if ("ranking" == host) {
            return openRankingPerson(activity, first, last)
        } else if ("subsidy" == host) {
            return openSubsidy(activity, first, last)
        } else if ("webview" == host) {
            return openWebView(activity, first, last, data)
        } else if ("lab" == host) {
            return openLab(activity, first)
        } else if ("main_tab" == host) {
            // 切换底部导航tab
            return openMainTab(activity, first, last, data)
        } else if ("charge_pile" == host) {
            // 充电桩
            return ChargePileUriHandler.handle(activity, first, last)
        } else if ("energy_plan" == host) {
            // 能量计划
            return openDailyEnergy(activity, first, last)
        } else if ("news" == host) {
            // 新闻
            return openNewsList(activity, first, last, data)
        }
        // Reaching here means the host is not in the table, and handleUri then offers the Uri to
        // CourierManager.
        return false
    }

    @JvmStatic
    fun openNewsList(context: Activity, first: String?, last: String?, data: Uri): Boolean {
        // The id and title query values may be absent, and are passed to MainInfoActivity as null
        // in that case.
        if ("list" == first) {
            val id = data.getQueryParameter("id")
            val title = data.getQueryParameter("title")
            MainInfoActivity.start(context, title, id)
            return true
        }
        return false
    }

    @JvmStatic
    fun openMainTab(context: Activity, first: String?, last: String?, data: Uri): Boolean {
        if ("open" == first) {
            // 二级导航tab标识
            val tabIndex = try {
                // The query value is 1-based, so tabIndex=3 opens index 2. A missing value (the !!
                // throws) or a non-numeric one (toInt throws) is caught, and the default 0 is
                // used.
                data.getQueryParameter("tabIndex")!!.toInt() - 1
            } catch (e: Exception) {
                // 主导航tab首页
                0
            }
            MainActivity.start(context, tabIndex)
            return true
        }
        return false
    }

    @JvmStatic
    fun openWebView(context: Activity, first: String?, last: String?, data: Uri): Boolean {
        if ("open" == first) {
            val url = data.getQueryParameter("url")
            // An empty or missing url returns false, so handleUri still tries CourierManager on
            // it.
            if (url != null && url.isNotEmpty()) {
                openBrowser(context, url)
                return true
            }
        }
        return false
    }

    private fun openRankingPerson(activity: Activity, first: String?, last: String?): Boolean {
        if ("person" == first) {
            EnergyPersonRankActivity.start(activity)
            return true
        }
        return false
    }

    private fun openSubsidy(activity: Activity, first: String?, last: String?): Boolean {
        if ("home" == first) {
            SubsidyActivity.launch(activity)
            return true
        }
        return false
    }

    private fun openLive(activity: Activity, first: String?, last: String?): Boolean {
        // With only /home in the path, last is also "home", and that is the value LiveActivity
        // receives.
        if ("home" == first) {
            // 直播
            LiveActivity.start(activity, last)
            return true
        }
        return false
    }

    private fun openForumArea(activity: Activity, first: String, last: String?): Boolean {
        if ("normal" == first) {
            // The !! cannot fail on this route, because a non-null first means the path had at
            // least one segment, and so last was set too. For /normal alone, last is "normal".
            ForumMainAreaActivity.start(activity, last!!)
            return true
        }
        return false
    }

    private fun openNoviceWiki(activity: Activity, first: String, last: String?): Boolean {
        if ("home" == first) {
            NewDriverActivity.start(activity)
            return true
        }
        return false
    }

    @JvmStatic
    fun openDailyEnergy(context: Activity, first: String?, last: String?): Boolean {
        if ("daily" == first) {
            DailyEnergyActivity.start(context)
            return true
        }
        return false
    }

    private fun openCarEvaluation(
        activity: Activity,
        first: String,
        last: String?,
        data: Uri
    ): Boolean {
        if (first == "detail") {
            // For /detail/123, last is "123". As in openForumArea, a non-null first guarantees
            // last is set.
            LabNewCarCenterActivity.start(activity, "", last!!)
            return true
        } else if (first == "analysis") {
            val bundle = Bundle()
            // Missing title or id query values are stored as null in the bundle that the
            // VideoFragment container receives.
            bundle.putString("car_series_name", data.getQueryParameter("title"))
            bundle.putString("car_type_id", data.getQueryParameter("id"))
            ContainerActivity.Launcher.startFromActivity(
                activity,
                VideoFragment::class.java,
                bundle
            )
            return true
        }
        return false
    }

    private fun openCarCollections(
        activity: Activity,
        first: String?,
        last: String?,
        data: Uri
    ): Boolean {
        // Both segments must match, so /filter/home opens the selector. /filter alone has last
        // "filter" and matches neither filter branch.
        if ("filter" == first && "home" == last) {
            // 车型选择
            ConditionSelectActivity.startWithExtras(
                activity,
                data.getQueryParameter("anchor"),
                data.getQueryParameter("title")
            )
            return true
        } else if ("filter" == first && "result" == last) {
            // 搜索 /filter/result
            val filter: MutableMap<String, String?> = HashMap()
            filter["brand"] = data.getQueryParameter("brand")
            filter["price"] = data.getQueryParameter("price")
            filter["model_level"] = data.getQueryParameter("model_level")
            filter["fast_charge"] = data.getQueryParameter("fast_charge")
            filter["normal_charge"] = data.getQueryParameter("normal_charge")
            filter["mileage"] = data.getQueryParameter("mileage")
            filter["tags"] = data.getQueryParameter("tags")
            filter["type"] = data.getQueryParameter("type")
            // The map is handed on as a JSON string rather than as a map.
            val filterStr = GsonUtils.getGson().toJson(filter)
            CarSelectResultActivity.startWithFilter(
                activity,
                filterStr,
                data.getQueryParameter("title")
            )
            return true
        } else if ("carSeriesDetail" == first) {
            // 车系
            val seriesId = data.getQueryParameter("seriesId")
            // A failed launch is logged and falls through to false, which lets handleUri offer the
            // Uri to CourierManager.
            try {
                CarDetailActivity.launch(activity, seriesId)
                return true
            } catch (e: Exception) {
                Logger.log("open car series detail failed: $e")
            }
        }
        return false
    }

    private fun openCarCompare(activity: Activity, first: String?, last: String?): Boolean {
        if ("home" == first) {
            // 对比
            ContainerActivity.Launcher.startFromActivity(
                activity,
                CarTypeCompareFragment::class.java,
                null
            )
            return true
        }
        return false
    }

    @JvmStatic
    fun openLab(context: Activity, first: String?): Boolean {
        if ("home" == first) {
            LabMainActivity.start(context)
            return true
        }
        return false
    }

}
