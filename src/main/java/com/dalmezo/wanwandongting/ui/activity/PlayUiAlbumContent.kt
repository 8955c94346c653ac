/*
 * Draws the current song's album cover, or nothing at all when no song is set. The song is fixed
 * at construction, but scale and shadow size are read from State on every composition, so
 * animating them resizes the cover without rebuilding this object.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.text.TextUtils

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.logic.dataModel.SongInfo

internal class PlayUiAlbumContent(
    private val songInfo: SongInfo?,
    private val scale: State<Float>,
    private val shadowSizeState: State<Dp>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (songInfo != null) {
            // Scale comes first in the chain, so the shadow and the rounded 15.dp corners shrink
            // and grow together with the image.
            AlbumImg(
                songInfo.albumImgId,
                Modifier
                    .padding(horizontal = 10.dp)
                    .scale(scale.value)
                    .shadow(shadowSizeState.value, RoundedCornerShape((15f).dp))
                    .clip(RoundedCornerShape((15f).dp)),
                // Numeric ids are image ids, anything else is an album mid
                if (TextUtils.isDigitsOnly(songInfo.albumImgId)) { AlbumImgApiType.IMGID } else { AlbumImgApiType.ALBUM_MID }
            )
        }
    }
}
