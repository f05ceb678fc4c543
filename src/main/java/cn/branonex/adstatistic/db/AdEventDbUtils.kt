package cn.branonex.adstatistic.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.branonex.adstatistic.model.AnalyticsEvent

/**
 * The ad statistic events waiting for upload, in a small SQLite table: recorded by
 * AdStatisticImpl, read and deleted by StatisticUploader after the server took them.
 */
class AdEventDbUtils private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    companion object {
        private const val DB_NAME = "ad_statistic_event.db"
        private const val DB_VERSION = 1
        private const val TABLE = "ad_event"

        @Volatile
        private var instance: AdEventDbUtils? = null

        @JvmStatic
        fun getInstance(context: Context): AdEventDbUtils =
            instance ?: synchronized(this) {
                instance ?: AdEventDbUtils(context.applicationContext).also { instance = it }
            }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, posId TEXT, createTime TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    @Synchronized
    fun insert(event: AnalyticsEvent) {
        val values = ContentValues()
        values.put("type", event.type)
        values.put("posId", event.posId)
        values.put("createTime", event.createTime)
        writableDatabase.insert(TABLE, null, values)
    }

    /** how many events are waiting */
    @Synchronized
    fun count(): Int {
        readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use {
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    /** the events waiting, oldest first */
    @Synchronized
    fun events(): List<AnalyticsEvent> {
        val list = mutableListOf<AnalyticsEvent>()
        readableDatabase.query(TABLE, arrayOf("type", "posId", "createTime"), null, null, null, null, "_id").use {
            while (it.moveToNext()) {
                list.add(AnalyticsEvent(it.getString(0), it.getString(1), it.getString(2)))
            }
        }
        return list
    }

    @Synchronized
    fun clear() {
        writableDatabase.delete(TABLE, null, null)
    }

    /** deletes the oldest count events, the ones an upload read, and keeps those stored since */
    @Synchronized
    fun delete(count: Int) {
        writableDatabase.execSQL("DELETE FROM $TABLE WHERE _id IN (SELECT _id FROM $TABLE ORDER BY _id LIMIT ?)", arrayOf(count))
    }
}
