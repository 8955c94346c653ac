/*
 * Shows the album name of the song at index in songList through ScrollText; index must be within
 * the list's bounds.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.Composable

import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.ScrollText

class SongAlbumText(
    private val songList: List<SongInfo>,
    private val index: Int
) {
    @Composable
    operator fun invoke() = ScrollText(songList[index].album)
}
