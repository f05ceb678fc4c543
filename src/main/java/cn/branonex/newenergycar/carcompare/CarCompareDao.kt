/*
 * Keeps a local list of cars chosen for comparison in the car_compare table of the database from
 * CollectionDbHelper. Each method fetches the helper and database itself, so the methods share no
 * state beyond the table and need no call order. Writes run in a transaction and print and swallow
 * any exception, so callers learn nothing of a failed save or delete. Reads return false, 0 or a
 * list, with the most recently saved car first.
 */
package cn.branonex.newenergycar.carcompare

import android.app.Application
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import cn.branonex.newenergycar.database.CollectionDbHelper
import cn.branonex.newenergycar.model2.CarCompareDbModel
import cn.branonex.newenergycar.state.AppBaseViewModel

class CarCompareDao(app: Application) :  AppBaseViewModel(app){

    private val application: Application = app
    private val tableName = "car_compare"

    /**
     * Any row with the same car_id is deleted before the insert, so each car keeps one row and
     * gets a new time; a car saved again moves to the top of getCars. If anything throws before
     * setTransactionSuccessful, endTransaction rolls back both steps.
     */
    fun saveCar(model: CarCompareDbModel) {
        try {

            val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
            val db: SQLiteDatabase = dbHelper.writableDatabase
            db.beginTransaction()
            try {
            // 先删除，在添加
            db.delete(tableName, "car_id = ?", arrayOf(model.carTypeId.toString()))
            val values = ContentValues()
            values.put("car_id", model.carTypeId)
            values.put("full_name", model.fullName)
            values.put("car_series_logo", model.carSeriesLogo)
            // 存储收藏时间
            values.put("time", System.currentTimeMillis())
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
    /**
     * Empty input returns false without touching the database. Otherwise the result is true when
     * the query yields at least one row, and false when it yields none or throws.
     */
    fun containsCar(carId: String): Boolean {
        if (TextUtils.isEmpty(carId)) {
            return false
        }

        val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
        val db = dbHelper.readableDatabase
        var cursor: Cursor? = null
        var isExists = false
        try {

            cursor = db.rawQuery(
                "select * from $tableName where car_id = ? ",
                arrayOf(carId)
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isExists = true
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return isExists
    }
    fun getCars(): List<CarCompareDbModel> {

        val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
        val db = dbHelper.readableDatabase

        val list = mutableListOf<CarCompareDbModel>()

        // Sorting by time descending puts the most recently saved car first; the time column is
        // not copied into the model.
        val cursor = db.rawQuery("select * from $tableName order by time desc", arrayOf<String>())
        cursor?.use {
            while (cursor.moveToNext()) {
                val id =
                    cursor.getString(cursor.getColumnIndex("car_id"))
                val fullName =
                    cursor.getString(cursor.getColumnIndex("full_name"))
                val carSeriesLogo =
                    cursor.getString(cursor.getColumnIndex("car_series_logo"))
                list.add(
                    CarCompareDbModel(
                        id,
                        fullName,
                        carSeriesLogo
                    )
                )
            }
        }
        return list

    }
    /**
     * Empties the table in one DELETE, so afterwards getCount reads 0 and getCars returns an empty
     * list.
     */
    fun clearAll() {
        try {

            val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
            val db: SQLiteDatabase = dbHelper.writableDatabase
            db.beginTransaction()
            try {
            val sql = "DELETE FROM $tableName"
            db.execSQL(sql)
            db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts by fetching every row and reading the cursor size; for an empty table moveToFirst is
     * false and the count stays 0.
     */
    fun getCount(): Int {

        val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
        val db = dbHelper.readableDatabase

        var cursor: Cursor? = null
        var count = 0
        try {
            cursor = db.rawQuery("select * from $tableName", null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.count
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return count

    }

    /**
     * Matches car_id as text, as containsCar does, and removes every matching row.
     */
    fun removeCar(carId: String) {
        try {
            val dbHelper: CollectionDbHelper = CollectionDbHelper.getInstance(application)
            val db: SQLiteDatabase = dbHelper.writableDatabase
            db.beginTransaction()
            try {
            db.delete(tableName, "car_id=?", arrayOf(carId))
            db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
