package com.dalmezo.wanwandongting.logic.dataModel

/**
 * 播放队列中的一首歌，带播放地址。
 */
data class SingleSongInfo(
    val title: String,
    val singer: String,
    val albumImgId: String,
    val album: String,
    val url: String?,
    val songmid: String?
)
