package com.dalmezo.wanwandongting.logic.dataModel

/**
 * 搜索结果中的一首歌。albumImgId 是封面的图片 id，或（歌单里的歌）专辑 mid。
 */
data class SongInfo(
    val songId: String,
    val title: String,
    val singer: String,
    val albumImgId: String,
    val album: String
)
