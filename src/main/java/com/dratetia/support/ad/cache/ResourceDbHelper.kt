/*
 * Opens the ad_resource SQLite database at schema version 2, with the application from
 * AdManager.config as its context, and defines the database's two tables.
 */
package com.dratetia.support.ad.cache

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dratetia.support.ad.AdManager

class ResourceDbHelper : SQLiteOpenHelper(AdManager.config.application, "ad_resource", null, 2) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE 'resource_index'(
            'key' VARCHAR NOT NULL,
            'url' VARCHAR NOT NULL,
            'expireTime' NUMERIC NOT NULL,
            'md5' VARCHAR NOT NULL,
            'zoneIds' VARCHAR,
            'fileType' VARCHAR NOT NULL,
            'path' VARCHAR NOT NULL
            )
        """.trimIndent())

        db.execSQL("""
            CREATE TABLE 'video_play_record'(
            'md5' VARCHAR PRIMARY KEY,
            'times' INTEGER NOT NULL
            )
        """.trimIndent())
    }

    /**
     * A version 1 database already has resource_index, so an upgrade only adds video_play_record
     * and keeps the existing resource rows. A fresh install gets both tables from onCreate
     * instead.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            db.execSQL("""
            CREATE TABLE 'video_play_record'(
            'md5' VARCHAR PRIMARY KEY,
            'times' INTEGER NOT NULL
            )
        """.trimIndent())
        }
    }

    companion object
}
