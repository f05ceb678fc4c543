/*
 * Throttles update checks with a next-allowed time stored under app_last_update_time in
 * LoanInfoStore. checkUpdateIfNeeded starts a check only once the current time has passed that
 * stored value. startUpdate first pushes the value 600,000 ms ahead, then lets the server's reply
 * reset it to now plus interval seconds. For example, an interval of 3600 allows the next check
 * one hour later.
 */
package cn.branonex.newenergycar.utils

import android.content.Context
import cn.branonex.baojia.utils.LoanInfoStore
import com.dratetia.support.clupdate.UpdateCallback
import com.dratetia.support.clupdate.UpdateChecker
import com.dratetia.support.clupdate.UpdateResponse
import com.dratetia.support.clutils.util.DeviceUuid

object AppUpdateHelper {
    fun checkUpdateIfNeeded(ctx: Context) {
        val lastUpdateTime = LoanInfoStore.getLong(ctx, "app_last_update_time")
        if (System.currentTimeMillis() - lastUpdateTime > 0) {
            startUpdate(ctx)
        }
    }

    fun startUpdate(ctx: Context) {
        val cl = DeviceUuid.getInstance(ctx)
        val channel = cl.uuid.toString()
        //600秒内不再请求
        LoanInfoStore.putLong(ctx, "app_last_update_time", System.currentTimeMillis() + 600000)

        UpdateChecker.checkUpdate(ctx, channel, object : UpdateCallback {
            override fun onNoUpdate(result: UpdateResponse) {
                LoanInfoStore.putLong(ctx, "app_last_update_time", System.currentTimeMillis() + Integer.valueOf(result.interval) * 1000L)
            }

            override fun onUpdate(result: UpdateResponse) {
                LoanInfoStore.putLong(ctx, "app_last_update_time", System.currentTimeMillis() + Integer.valueOf(result.interval) * 1000L)
                // A reported update also starts a download service for downloadUrl.
                DownloadHelper.startDownloadService(ctx, result.downloadUrl, "升级示例应用")
            }

            override fun onResponse(ctx: Context, result: UpdateResponse) {

            }
        })
    }
}
