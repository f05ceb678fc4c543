/*
 * Keeps the unread message badge count. refreshMessageCount fetches counts from the server on a
 * background thread, stores them through the message DB accessor and then posts the total badge
 * from that store. updateMessageCount rereads the stored total without any network call.
 */
package cn.branonex.newenergycar.viewmodel.car

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.api.DratetiaApi
import com.dratetia.support.cldata.ApiFactory

class MessageCountViewModel : ViewModel() {

    private val messageCount = MutableLiveData<Int>()
    fun refreshMessageCount() {
        // Runs the blocking execute() call off the main thread.
        AsyncTask.execute {
            try {
                val response = ApiFactory.create(DratetiaApi::class.java).getNotifyCount().execute()
                // On an unsuccessful response, null is passed to saveUnreadCounts.
                val unreadCounts = if (response.isSuccessful) {
                    val body = response.body()
                    body?.data
                } else {
                    null
                }
                AppInitializer.getMessageDbAccessor().saveUnreadCounts(unreadCounts)
                val count = AppInitializer.getMessageDbAccessor().getTotalBadge()
                // postValue is needed here because this code runs on a background thread.
                messageCount.postValue(count)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Sets the value directly, so it must be called on the main thread, and the database read
     * happens on that thread.
     */
    fun updateMessageCount() {
        val count = AppInitializer.getMessageDbAccessor().getTotalBadge()
        messageCount.value = count
    }

    /**
     * Callers get a read-only LiveData, and only the two methods above change the count.
     */
    fun getMessageCount(): LiveData<Int> {
        return messageCount
    }
}
