/*
 * Stores saved song lists in one SQLite table, one row per list holding an autoincrement id, the
 * remote listId and a name. Every operation opens the database through a fresh helper and closes
 * it when done.
 */
package com.dalmezo.wanwandongting.logic.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.logic.dataModel.SavedSongList

/**
 * 保存在设备上的歌单（SQLite）
 */
object SongListDataBaseManager {
    private const val TABLE = "song_list"

    private class Helper(context: Context) : SQLiteOpenHelper(context, "song_list.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, listId INTEGER NOT NULL, name TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * use closes the database when block returns, so a block must finish with any cursor before it
     * returns.
     */
    private fun <T> db(block: (SQLiteDatabase) -> T): T = Helper(MyApplication.context).writableDatabase.use(block)

    fun queryAll(): List<SavedSongList> {
        val list = mutableListOf<SavedSongList>()
        db { db ->
            db.query(TABLE, arrayOf("id", "listId", "name"), null, null, null, null, "id").use {
                while (it.moveToNext()) {
                    list.add(SavedSongList(it.getInt(0), it.getLong(1), it.getString(2)))
                }
            }
        }
        return list
    }

    fun addItem(listId: Long, listName: String) {
        db {
            it.insert(TABLE, null, ContentValues().apply {
                put("listId", listId)
                put("name", listName)
            })
        }
    }

    fun remove(id: Int) {
        // Deletes by the row id, not by listId.
        db { it.delete(TABLE, "id = ?", arrayOf(id.toString())) }
    }
}
