/*
 * Draws the album cover of the song at index in songList through AlbumImg with the IMGID type,
 * clipped to 7 dp rounded corners at 80 dp.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.logic.dataModel.SongInfo

class SongAlbumImage(
    private val songList: List<SongInfo>,
    private val index: Int
) {
    /**
     * index must lie within songList's bounds, or reading the entry throws.
     */
    @Composable
    operator fun invoke() =
        AlbumImg(
            songList[index].albumImgId,
            Modifier
                .clip(RoundedCornerShape(7.dp))
                .size(80.dp),
            AlbumImgApiType.IMGID
        )
}
