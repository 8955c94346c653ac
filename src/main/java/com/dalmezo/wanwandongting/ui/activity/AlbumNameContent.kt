/*
 * Shows the album name of the song at index as scrolling text, and shows nothing when that name is
 * null.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.Composable

import com.dalmezo.wanwandongting.logic.dataModel.SongListItem
import com.dalmezo.wanwandongting.ui.utils.ScrollText

class AlbumNameContent (private val songList: List<SongListItem>, private val index: Int) {
    @Composable
    fun Content() {
        songList[index].album.name?.let {
            ScrollText(it)
        }
    }
}
