/*
 * Sends stored ad events to the statistics server from the shared AsyncTask pool. upload queues
 * one synchronized task, which stops early when the database has no events. Otherwise it fills a
 * SubmitDataModel with app, base, plan, device and event sections, writes it to JSON with Gson and
 * gzips the bytes. The URL carries a signature of the uncompressed JSON. A token kept in
 * preferences is sent and replaced by the one the server returns. A response with code 0 deletes
 * the sent events and may replace the saved ad configuration, after which flush is called.
 */
package cn.branonex.adstatistic.upload

import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import cn.branonex.adstatistic.AdStatistic
import cn.branonex.adstatistic.db.AdEventDbUtils
import cn.branonex.adstatistic.facade.AdStatisticFacade
import cn.branonex.adstatistic.model.AdDataModel
import cn.branonex.adstatistic.model.AppInfo
import cn.branonex.adstatistic.model.BaseInfo
import cn.branonex.adstatistic.model.DeviceInfo
import cn.branonex.adstatistic.model.ResultDataModel
import cn.branonex.adstatistic.model.SubmitDataModel
import cn.branonex.adstatistic.utils.HttpRequest
import cn.branonex.adstatistic.utils.StatisticLogger
import cn.branonex.adstatistic.utils.StatisticPrefs
import cn.branonex.adstatistic.utils.SystemInfo
import com.dratetia.support.clutils.util.Digests
import com.dratetia.support.clutils.util.DeviceUuid
import com.dratetia.support.clutils.util.NetworkUtils
import com.dratetia.support.cldata.ApiFactory
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream

/**
 * desc:    上传
 */
object StatisticUploader {

    /**
     * Created on first use and shared by the upload task and cacheAdData.
     */
    private val gson by lazy {
        Gson()
    }

    fun upload() {
        // Returns at once; the work runs on a pool thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(EventUploadTask)
    }

    private object EventUploadTask : Runnable {

        // One upload at a time: a task queued behind a running one finds the sent events cleared.
        @Synchronized
        override fun run() {
            try {
                val dbUtils = AdEventDbUtils.getInstance(AdStatistic.getApplication())
                //没有一条事件不上传
                if (dbUtils.count() <= 0) {
                    return
                }

                // fillEvent runs last, and the number of events it reads is what delete later
                // removes after a success.
                val submitDataModel = SubmitDataModel()
                fillApp(submitDataModel)
                fillBase(submitDataModel)
                fillPlan(submitDataModel)
                fillDevice(submitDataModel)
                fillEvent(submitDataModel)

                val json = gson.toJson(submitDataModel)
                StatisticLogger.log("当前提交>>$json")

                /**
                 * 先Gzip压缩
                 */
                val charset = Charset.forName("utf-8")
                // UTF-8 bytes are compressed. finish writes the gzip trailer, so toByteArray only
                // holds a complete stream after it.
                val bytes = json.toByteArray(charset)
                val byteArrayOutputStream =
                    ByteArrayOutputStream(bytes.size)
                val output = GZIPOutputStream(
                    byteArrayOutputStream
                )
                output.write(bytes)
                output.flush()
                output.finish()
                output.close()
                val jsonBytes = byteArrayOutputStream.toByteArray()

                // The signature covers the JSON text, not the gzip bytes that are actually sent.
                val request = HttpRequest.post(buildUrl(json))
                request.contentType("application/octet-stream")
                request.connectTimeout(30 * 1000)
                request.readTimeout(30 * 1000)

                // This block keeps the stored token apart from the response value read below. A
                // blank stored value sends no header.
                run {
                    val cake =
                        StatisticPrefs.getCake(AdStatistic.getApplication())
                    if (!cake.isNullOrBlank()) {
                        request.header("CL-Cake", cake)
                    }
                }
                request.send(jsonBytes)
                val response = request.body()
                val cake =
                    request.header("X-CL-Cake")
                // Only a non-blank returned value replaces the stored token, so the previous one
                // stays when the server sends none.
                if (!cake.isNullOrBlank()) {
                    StatisticPrefs.setCake(
                        AdStatistic.getApplication(), cake
                    )
                }
                StatisticLogger.log("请求结果>>$response")
                if (!TextUtils.isEmpty(response)) {
                    // A body that is not valid JSON throws here and is caught below, so the events
                    // stay stored.
                    val dataModel = gson.fromJson(response, ResultDataModel::class.java)
                    val code: Int? = dataModel?.code
                    // The sent events are deleted only when the server returns code 0; an empty
                    // body, another code or an exception keeps them for the next attempt. Events
                    // stored meanwhile stay for the next upload.
                    if (code != null && code == 0) {
                        AdEventDbUtils.getInstance(AdStatistic.getApplication())
                            .delete(submitDataModel.event?.size ?: 0)
                        cacheAdData(dataModel.data)
                    }
                }
                byteArrayOutputStream.close()
            } catch (ex: Exception) {
                // Any failure, such as a network error or a config that was never set, is only
                // logged. The events stay in the database for the next run.
                StatisticLogger.log("Exception>>" + ex.message)
            }
        }
    }

    private fun fillApp(submitDataModel: SubmitDataModel) {
        val packageName = SystemInfo.getPackageName(
            AdStatistic.getConfig().application
        )
        submitDataModel.app =
            AppInfo(packageName)
    }

    private fun fillBase(submitDataModel: SubmitDataModel) {
        val version = SystemInfo.getVersionName(
            AdStatistic.getConfig().application.applicationContext
        )
        val isWifi: Boolean =
            NetworkUtils.isWifi(AdStatistic.getConfig().application.applicationContext)
        // Only two values are reported: any state that is not Wi-Fi, including no connection, is
        // reported as cell.
        val network = if (isWifi) "wifi" else "cell"
        val deviceModel = SystemInfo.getDeviceModel()
        val screenResolution = SystemInfo.getScreenResolution()
        // These values were fixed when the config was built and may be null.
        val latitude: String? =
            AdStatistic.getConfig().latitude
        val longitude: String? =
            AdStatistic.getConfig().longitude
        val cityCode: String? =
            AdStatistic.getConfig().cityCode
        submitDataModel.base =
            BaseInfo(
                version,
                network,
                deviceModel,
                screenResolution,
                latitude,
                longitude,
                cityCode
            )
    }

    /**
     * plan carries the app channel, which may be null.
     */
    private fun fillPlan(submitDataModel: SubmitDataModel) {
        submitDataModel.plan =
            AdStatistic.getConfig().appChannel
    }

    private fun fillDevice(submitDataModel: SubmitDataModel) {
        // If reading ANDROID_ID throws, an empty string is sent instead.
        val androidId: String = try {
            Settings.Secure.getString(
                AdStatistic.getConfig().application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            ""
        }
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val uuid =
            DeviceUuid.getInstance(AdStatistic.getConfig().application)
        val deviceId = uuid.uuid.toString()
        val osVersion = Build.VERSION.RELEASE
        // The OS name is always Android and the third field is always null.
        submitDataModel.device =
            DeviceInfo(
                "Android",
                manufacturer,
                null,
                model,
                deviceId,
                osVersion,
                androidId
            )
    }

    /**
     * The events read here are the ones the upload task counts when it deletes after a success.
     */
    private fun fillEvent(submitDataModel: SubmitDataModel) {
        val dbUtils =
            AdEventDbUtils.getInstance(AdStatistic.getConfig().application)
        submitDataModel.event = dbUtils.events()
    }

    /**
     * Ad data with no allConfig entries leaves the saved JSON unchanged. Otherwise the whole model
     * replaces it and flush runs.
     */
    private fun cacheAdData(adDataModel: AdDataModel?) {
        val allConfig = adDataModel?.allConfig
        if (allConfig == null || allConfig.isEmpty()) {
            return
        }
        StatisticPrefs.saveAdIdJson(gson.toJson(adDataModel))
        AdStatisticFacade.flush()
    }

    /**
     * The sign is a hash of the JSON text plus a fixed suffix. The debug flag picks the test host.
     * The channel is placed into the query as text, so a null channel shows up as "null".
     */
    private fun buildUrl(content: String): String {
        val sign = Digests.HashUtils.sign(content + "YOUR_SIGN_SALT")
        val domain = if (AdStatistic.debug) {
            "http://stats-test.example"
        } else {
            "https://stats.example"
        }
        return ApiFactory.host("$domain/track/event?sign=$sign&appChannel=${AdStatistic.getConfig().appChannel}")
    }
}
