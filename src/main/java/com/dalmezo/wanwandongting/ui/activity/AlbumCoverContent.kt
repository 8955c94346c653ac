/*
 * Shows the cover of the song at index in songList as an 80dp image with 7dp rounded corners,
 * looked up by album mid.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.logic.dataModel.SongListItem

class AlbumCoverContent (private val songList: List<SongListItem>, private val index: Int) {
    @Composable
    fun Content() {
        // A missing album mid is passed as an empty id, and an index outside songList throws here.
        AlbumImg(
            songList[index].album.mid ?: "",
            modifier = Modifier
                .clip(RoundedCornerShape(7.dp))
                .size(80.dp),
            imgApiType = AlbumImgApiType.ALBUM_MID
        )
    }
}
