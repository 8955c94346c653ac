/*
 * Shows the name of the song at index in songList as plain text, and renders nothing when the name
 * is null; the index must lie within songList.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalmezo.wanwandongting.logic.dataModel.SongListItem

class SongNameContent(private val songList: List<SongListItem>, private val index: Int) {

    @Composable
    fun Content() {
        songList[index].name?.let {
            Text(
                text = it,
            )
        }
    }
}
