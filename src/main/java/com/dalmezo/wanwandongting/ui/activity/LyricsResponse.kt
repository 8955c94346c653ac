/*
 * Holds the lyrics text of a song, which may be null.
 */
package com.dalmezo.wanwandongting.ui.activity

data class LyricsResponse(
    val songLyrics: String?
)
