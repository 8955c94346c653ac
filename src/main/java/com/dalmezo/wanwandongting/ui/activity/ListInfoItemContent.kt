/*
 * Draws one song row as a card holding a list item, joining the song's singer titles into a single
 * string that both the overline and the tap handler use. Tapping the row stores the song's info
 * and mid in the music view model and then opens the bottom sheet. The trailing slot gets an
 * add-to-playlist control with its own remembered url state.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.logic.dataModel.SongListItem
import com.dalmezo.wanwandongting.ui.utils.MyCard
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
@Composable
internal fun ListInfoItemContent(
    songList: List<SongListItem>,
    vmMusic: MusicViewModel,
    showBottomSheet: MutableState<Boolean>,
    vm: MyViewModel,
    musicService: MusicService?,
    scope: LazyItemScope,
    index: Int
) {

    // Each title is prefixed with a space, so singers A and B give " A B" with a leading space; a
    // null singer list leaves the string empty.
    var singersName = ""
    songList[index].singer.let {
        if (it != null) {
            for (i in it.indices) {
                singersName += " " + it[i].title
            }
        }
    }
    MyCard {
        // Remembered per row so it survives recomposition, starts as null, and is handed only to
        // the add-to-playlist content.
        val songUrl = remember { mutableStateOf<String?>(null) }
        val id = songList[index].id.toString()
        val title = songList[index].name.orEmpty()
        val singer = singersName
        val album = songList[index].album
        val songmid = songList[index].mid.toString()
        val itemClick = Modifier.clickable {
            // Song info and mid are written before the sheet is shown, so vmMusic already holds
            // this row when the sheet opens.
            vmMusic.songInfo.value = SongInfo(
                songId = id,
                title = title,
                singer = singer,
                albumImgId = album.mid.orEmpty(),
                album.name.toString()
            )
            vmMusic.songmid.value = songList[index].mid
            setShowBottomSheet(showBottomSheet, true)
        }
        ListItem(
            headlineContent = { SongNameContent(songList, index).Content() },
            modifier = itemClick,
            overlineContent = { SingerNameContent(Ref.ObjectRef<String>().apply { element = singersName }).Content() },
            supportingContent = { AlbumNameContent(songList, index).Content() },
            leadingContent = { AlbumCoverContent(songList, index).Content() },
            trailingContent = { AddToPlaylistContent(songmid, vm, songUrl, album, title, singer, musicService).Content() },
            colors = ListItemDefaults.colors()
        )
    }
}
