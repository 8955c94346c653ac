package com.dalmezo.wanwandongting.ui.activity

/**
 * 获取歌曲对应的songmid参数
 */
data class GetSongmidResponse(
    val songmid: String
)
