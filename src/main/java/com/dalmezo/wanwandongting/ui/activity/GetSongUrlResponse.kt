package com.dalmezo.wanwandongting.ui.activity

/**
 * 获取歌曲播放地址
 */
data class GetSongUrlResponse (
    val songUrl: String?
)
