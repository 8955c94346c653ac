/*
 * Gson models for a song list answer, nullable where a key may be absent, plus SavedSongList,
 * which mirrors one row of the saved list table.
 */
package com.dalmezo.wanwandongting.logic.dataModel

/**
 * 歌单中的一首歌
 */
data class SongListItem(
    val id: Long,
    val mid: String?,
    val name: String?,
    val singer: List<SingerData>?,
    val album: AlbumData
)

data class SingerData(val title: String?)

data class AlbumData(val mid: String?, val name: String?)

/**
 * 歌单信息：标题和其中的歌
 */
data class SongListInfo(val title: String?, val songs: List<SongListItem>?)

/**
 * 保存在设备上的歌单
 */
data class SavedSongList(val id: Int, val listId: Long, val name: String)
