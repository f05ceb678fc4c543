/*
 * Records which items were viewed, as fid values in the info_history table, and pages them back
 * newest first. loadHistory reads a page on a background thread, then postHistory turns that
 * page's fids into one getInfoByTids request on resultLiveData. Every page reuses the same
 * resultLiveData and latestIdLiveData. Each page's smallest id goes to latestIdLiveData, and
 * passing it back as the next id fetches the following page.
 */
package cn.branonex.newenergycar.history

import android.app.Application
import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.database.BrowsingHistoryDbHelper
import cn.branonex.newenergycar.model2.InfoHistoryModel
import cn.branonex.newenergycar.extra.livedata.CallLiveData
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.state.AppBaseViewModel
import com.dratetia.support.cldata.ApiFactory

class BrowsingHistoryRepository(app: Application) : AppBaseViewModel(app){


    private val application: Application = app
    private val tableName = "info_history"

    private var resultLiveData = CallLiveData<DataResponse<List<BrowsingHistoryModel>>>()
    private var latestIdLiveData = MutableLiveData<Long>()

    /**
     * A repeated fid is deleted and inserted again in one transaction, so each fid has a single
     * row, and that row takes the id the table assigns. Failures are printed, not thrown.
     */
    fun addHistory(fid: String) {
        try {

            val dbHelper: BrowsingHistoryDbHelper = BrowsingHistoryDbHelper.getInstance(application)
            val db: SQLiteDatabase = dbHelper.writableDatabase
            db.beginTransaction()
            try {
            // 先删除，在添加
            db.delete(tableName, "fid = ?", arrayOf(fid))
            val values = ContentValues()
            values.put("fid", fid)
            // 插入数据
            db.insert(tableName, null, values)
            db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLatestId(): MutableLiveData<Long> {
        return latestIdLiveData
    }

    /**
     * Unlike addHistory, this runs without a transaction or catch, so a database error reaches the
     * caller.
     */
    fun removeHistory(fid: String){
        val dbHelper: BrowsingHistoryDbHelper = BrowsingHistoryDbHelper.getInstance(application)
        val db: SQLiteDatabase = dbHelper.writableDatabase
        db.delete(tableName, "fid = ?", arrayOf(fid))
    }

    fun loadHistory(id: Long?, limit: Int): CallLiveData<DataResponse<List<BrowsingHistoryModel>>> {
        AsyncTask.execute {
            val list = mutableListOf<InfoHistoryModel>()
            val dbHelper: BrowsingHistoryDbHelper = BrowsingHistoryDbHelper.getInstance(application)
            val db = dbHelper.readableDatabase
            val cursor = db.query(
                tableName, arrayOf("id", "fid"),
                if (id != null) "id < ?" else null, if (id != null) arrayOf(id.toString()
                ) else null, null, null, "id desc", limit.toString()
            )
            cursor?.use {

                while (cursor.moveToNext()) {
                    val values = ContentValues()
                    DatabaseUtils.cursorRowToContentValues(cursor, values)
                    val indexId = values.getAsLong("id")
                    val fid = values.getAsString("fid")
                    list.add(InfoHistoryModel(indexId, fid))
                }
                postHistory(list)
            }
        }
        return resultLiveData
    }

    private fun postHistory(list: List<InfoHistoryModel>) {
        if (list.isEmpty()) {
            // An empty page posts null and makes no request, and latestIdLiveData keeps its
            // previous value.
            resultLiveData.postValue(null)
            return
        }


        // fids 逗号分割
        val gid = list.joinToString(",") { it.fid }

        // Rows come sorted by id descending, so the last one holds the smallest id, which is the
        // cursor for the next page.
        latestIdLiveData.postValue(list.last().historyId)
        resultLiveData.setCall(ApiFactory.create(DratetiaApi::class.java).getInfoByTids(gid))
        resultLiveData.enqueue()
    }
}
