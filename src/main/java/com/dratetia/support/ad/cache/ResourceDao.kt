/*
 * Stores cached ad resource records and per-md5 play counts in the SQLite database opened by
 * ResourceDbHelper. Each public method takes the instance lock, gets a database handle from the
 * helper, and works on either the resource_index table or the video_play_record table.
 * insertResource writes resource_index rows, and deleteResources removes them by key. findByKey
 * and queryByZoneIds turn those rows back into AdCacheItem objects, and both use the same
 * column-to-field mapping. Play counts are keyed by md5, and a missing count is read back as 0.
 */
package com.dratetia.support.ad.cache

import android.content.ContentValues
import android.database.Cursor
import com.dratetia.support.ad.data.AdCacheItem
import com.dratetia.support.ad.data.FileType
import com.dratetia.support.clutils.util.IoUtils

class ResourceDao {

    /**
     * This is the only helper for this DAO, and every method asks it for a readable or writable
     * handle.
     */
    private val dbHelper = ResourceDbHelper()

    /**
     * resource_index has no unique column, so existing rows with the same key are deleted before
     * the new row is inserted. findByKey reads only the first match.
     */
    fun insertResource(data: AdCacheItem) = synchronized(this) {
        val db = dbHelper.writableDatabase
        db.delete("resource_index", "key = ?", arrayOf(data.key))
        val cv = ContentValues()
        cv.put("key", data.key)
        cv.put("url", data.url)
        cv.put("expireTime", data.expireTime)
        cv.put("md5", data.md5)
        cv.put("zoneIds", data.zoneId)
        // The value is stored in a VARCHAR column. The readers map the text "1", "2" and "3" back
        // to Gif, Image and Video, and any other value becomes FileType.Unknown.
        cv.put("fileType", data.fileType.type)
        cv.put("path", data.path)
        db.insert("resource_index", null, cv)
        db.close()
    }

    /**
     * Returns null when no row has the key.
     */
    fun findByKey(key: String): AdCacheItem? = synchronized(this) {
        var data: AdCacheItem? = null
        val db = dbHelper.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "resource_index",
                null,
                "key = ?",
                arrayOf(key),
                null,
                null,
                null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val itemKey = cursor.getString(cursor.getColumnIndex("key"))
                val url = cursor.getString(cursor.getColumnIndex("url"))
                val md5 = cursor.getString(cursor.getColumnIndex("md5"))
                val expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"))
                val fileType = when (cursor.getString(cursor.getColumnIndex("fileType"))) {
                    "1" -> FileType.GifType
                    "2" -> FileType.ImageType
                    "3" -> FileType.VideoType
                    else -> FileType.Unknown
                }
                val zoneId = cursor.getString(cursor.getColumnIndex("zoneIds"))
                val path = cursor.getString(cursor.getColumnIndex("path"))
                data = AdCacheItem(itemKey, url, md5, expireTime, fileType, zoneId, path)
            }
        } finally {
            IoUtils.closeQuietly(cursor)
            IoUtils.closeQuietly(db)
        }
        return data
    }

    /**
     * md5 is the primary key of video_play_record, so replace overwrites any earlier row. For
     * example, saving ("x", 3) and then ("x", 5) leaves one row with times 5. Exceptions are
     * caught here and are not rethrown.
     */
    fun savePlayCount(md5: String, count: Int): Unit = synchronized(this) {
        val db = dbHelper.writableDatabase
        try {
            val cv = ContentValues()
            cv.put("md5", md5)
            cv.put("times", count)
            db.replace("video_play_record", null, cv)
        } catch (e: Exception) {
            IoUtils.closeQuietly(db)
        }
    }

    /**
     * Returns the stored times for md5, or 0 when there is no matching row or the query throws.
     */
    fun getPlayCount(md5: String): Int = synchronized(this) {
        val db = dbHelper.readableDatabase
        try {
            db.query(
                "video_play_record",
                arrayOf("times"),
                "md5 = ?",
                arrayOf(md5),
                null,
                null,
                null
            ).use {
                if (it.count > 0) {
                    it.moveToFirst()
                    // This is a non-local return through the inline use and synchronized blocks,
                    // and use still closes the cursor before it leaves.
                    return it.getInt(0)
                }
            }
        } catch (e: Exception) {
            IoUtils.closeQuietly(db)
        }
        return 0
    }


    /**
     * All deletes run in one transaction and are committed together only after the loop finishes.
     * If any delete throws, endTransaction runs without success set, so none of the deletes is
     * kept. An empty list commits an empty transaction.
     */
    fun deleteResources(list: List<AdCacheItem>) = synchronized(this) {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
        for (data in list) {
            db.delete("resource_index", "key = ?", arrayOf(data.key))
        }
        db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        IoUtils.closeQuietly(db)
    }

    /**
     * Every row is read and then filtered in memory. A row matches when the id is one of its
     * comma-separated zoneIds; for example, "101,102" matches "102". Each row is returned once.
     * If no ids are passed, the result is empty.
     */
    fun queryByZoneIds(vararg ids: String): List<AdCacheItem> = synchronized(this) {
        val mList = mutableListOf<AdCacheItem>()
        val db = dbHelper.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "resource_index",
                null,
                null,
                null,
                null,
                null,
                null
            )
            if (cursor != null && cursor.count != 0) {
                while (cursor.moveToNext()) {
                    val key = cursor.getString(cursor.getColumnIndex("key"))
                    val url = cursor.getString(cursor.getColumnIndex("url"))
                    val md5 = cursor.getString(cursor.getColumnIndex("md5"))
                    val expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"))
                    val fileType = when (cursor.getString(cursor.getColumnIndex("fileType"))) {
                        "1" -> FileType.GifType
                        "2" -> FileType.ImageType
                        "3" -> FileType.VideoType
                        else -> FileType.Unknown
                    }
                    val zoneId = cursor.getString(cursor.getColumnIndex("zoneIds"))
                    val path = cursor.getString(cursor.getColumnIndex("path"))
                    mList.add(AdCacheItem(key, url, md5, expireTime, fileType, zoneId, path))
                }
            }
        } finally {
            IoUtils.closeQuietly(db)
            IoUtils.closeQuietly(cursor)
        }

        // The result follows the order of ids, then cursor order. For ids ("102", "101") and rows
        // A "101,102" and B "101", the id "102" adds A, and "101" adds only B because A is already
        // present, giving [A, B]. Matching is exact after splitting, so a stored "101, 102" yields
        // " 102", which does not match "102".
        return mutableListOf<AdCacheItem>().apply {
            if (mList.isNotEmpty() && ids.isNotEmpty()) {
                for (zoneId in ids) {
                    addAll(mList.filter { it.zoneId.split(",").contains(zoneId) && it !in this })
                }
            }
        }
    }
}
