/*
 * Shows the title of the song at index in songList as plain Text without scrolling; index must be
 * in range.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalmezo.wanwandongting.logic.dataModel.SongInfo

class SongTitleText(
    private val songList: List<SongInfo>,
    private val index: Int
) {
    @Composable
    operator fun invoke() = Text(songList[index].title)
}
