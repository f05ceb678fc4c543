/*
 * Stores ad events in a local database on a background pool and uploads them through
 * StatisticUploader. Startup events upload at once; other events upload when ten or more rows are
 * stored. Show and open events are dropped unless their ad id is among the keys in adIdModel,
 * which loadTodayAdJson fills from the stored config by install day.
 */
package cn.branonex.adstatistic.facade

import android.os.AsyncTask
import cn.branonex.adstatistic.AdStatistic
import cn.branonex.adstatistic.db.AdEventDbUtils
import cn.branonex.adstatistic.model.AdDataModel
import cn.branonex.adstatistic.model.AdEventType
import cn.branonex.adstatistic.model.AgentAdIdModel
import cn.branonex.adstatistic.model.AnalyticsEvent
import cn.branonex.adstatistic.upload.StatisticUploader
import cn.branonex.adstatistic.utils.OaidReportHelper
import cn.branonex.adstatistic.utils.StatisticLogger
import cn.branonex.adstatistic.utils.StatisticPrefs
import com.google.gson.Gson

/**
 * <pre>
 * desc   :对外接口实现类
 * </pre>
 */
class AdStatisticImpl : AdStatisticInterface {
    companion object AdStatisticFactory {
        fun createImpl(): AdStatisticInterface {
            return AdStatisticImpl()
        }
    }

    private val gson = Gson()
    // 每次新启动app时的缓存id
    private val adIdModel = AgentAdIdModel(null)

    private fun sendEvent(type: String, posId: String?) {
        // The insert and the upload check run off the caller's thread, so trackEvent returns
        // before the row is stored.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            AdEventDbUtils.getInstance(AdStatistic.getApplication())
                .insert(AnalyticsEvent(type, posId, System.currentTimeMillis().toString()))
            // 保存到数据库后，需要检测是否需要上传了，启动的事件会立即上传
            flushIfNeeded(type)
        }
    }

    private fun flushIfNeeded(type: String) {
        StatisticLogger.log("当前type>>$type")
        if (type == AdEventType.Startup.value) {
            flush()
        } else {
            // Counts all stored rows, not only this type, so the tenth pending row of any type
            // triggers an upload.
            val db = AdEventDbUtils.getInstance(AdStatistic.getApplication())
            // 查询到一定量了再上传
            if (db.count() >= 10) {
                flush()
            }
        }
    }

    /**
     * 查询key对应的广告id，缓存为空时先加载今日广告配置，取不到时返回空串
     */
    private fun lookupKey(key: String): String {
        // Loads the config lazily. If no entry matches, keys stay null and each later lookup loads
        // again.
        if (adIdModel.keys == null) {
            loadTodayAdJson()
        }
        return adIdModel.keys?.get(key)?.toString() ?: ""
    }

    /**
     * 此广告id是否不被允许拦截
     */
    private fun isAdIdBlocked(posId: String?): Boolean {
        // True when posId equals the text of any cached key value; false while no keys are loaded.
        adIdModel.keys?.entrySet()?.forEach {
            if (it.value.toString() == posId) {
                return true
            }
        }
        return false
    }

    /**
     * 根据广告id,事件类型判断是否需要拦截上报
     * @param type
     * @param posId
     * @return
     */
    private fun shouldIntercept(type: String, posId: String?): Boolean {
        //如果不属于上述两种类型，则不需要拦截
        if (type != AdEventType.Show.value && type != AdEventType.Open.value) {
            // Startup is never filtered. Show and Open pass only when their posId is among the
            // cached keys, so all of them are intercepted until loadTodayAdJson has set keys.
            return false
        }
        //反向判断，判断是否不被允许上报,这可以拦截到所有广告事件
        return isAdIdBlocked(posId).not()
    }

    override fun trackEvent(type: AdEventType, posId: String?) {
        if (shouldIntercept(type.value, posId)) {
            StatisticLogger.log("本次广告事件已被拦截，当前广告ID:$posId")
            return
        }
        when (type) {
            AdEventType.Startup -> {
                //每次启动的时候判断一下是否需要上报
                if (StatisticPrefs.isActivated()) {
                    //已激活时通过OaidReportHelper延迟上报数据
                    OaidReportHelper.startReport({
                        // 清除激活标记后再上报
                        StatisticLogger.log("猫头鹰激活上报")
                        // The flag is cleared before sending, so the next startup goes straight to
                        // sendEvent.
                        StatisticPrefs.deactivate()
                        sendEvent(type.value, posId)
                    }, 15)
                } else {
                    sendEvent(type.value, posId)
                }
            }
            else -> sendEvent(type.value, posId)
        }
    }


    override fun loadTodayAdJson() {
        // 1.从本地获取今日广告配置
        val adJson = StatisticPrefs.getAdIdJson()
        StatisticLogger.log("initTodayAdJson>>$adJson")
        // 此时如果返回的是空的，说明没有今日广告信息，这个是正常现象，不要进行其他操作
        if (adJson.isNullOrBlank()) {
            return
        }
        val adDataModel = gson.fromJson(adJson, AdDataModel::class.java)
        // 3.取出已安装天数，对比今日广告的安装天数，匹配今日广告id
        val installDays = StatisticPrefs.getInstallDays()
        // Takes the first entry whose day is at least the install day count and leaves
        // loadTodayAdJson at once. For example, installDays 3 with days 1, 5, 7 selects the day-5
        // keys; with no match, the previous keys are kept.
        adDataModel?.allConfig?.forEach {
            it.day?.let { day ->
                if (installDays <= day) {
                    adIdModel.keys = it.keys
                    return
                }
            }
        }
    }

    override fun flush() {
        // Called both from the background pool after inserts and directly through the facade.
        StatisticUploader.upload()
    }

    override fun getKeyValue(key: String) = lookupKey(key)

}
