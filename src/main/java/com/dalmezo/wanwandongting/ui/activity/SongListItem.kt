/*
 * Renders one song row inside a card: tapping the row selects the song for the bottom sheet, and
 * the trailing button starts playback in a background coroutine. Title, singer, album text and
 * album art come from helpers that return composable lambdas, which each slot invokes. The play
 * path passes the view models, list position and nullable service to listenSongPlayCoroutine.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.MyCard
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@Composable
internal fun LazyItemScope.SongListItem(
    songList: List<SongInfo>,
    index: Int,
    vmMusic: MusicViewModel,
    showBottomSheet: MutableState<Boolean>,
    vm: MyViewModel,
    musicService: MusicService?
) {
    MyCard {
        // The song is stored before the sheet flag is raised, so both change in the same click.
        val modifier = Modifier.clickable {
            vmMusic.songInfo.value = songList[index]
            showBottomSheet.value = true
        }

        val headlineContent = @Composable {
            SongTitleText(songList, index)()
        }

        val overlineContent = @Composable {
            SongSingerText(songList, index)()
        }

        val supportingContent = @Composable {
            SongAlbumText(songList, index)()
        }

        val leadingContent = @Composable {
            SongAlbumImage(songList, index)()
        }

        val trailingContent = @Composable {
            // Each tap builds a new mutable holder, which listenSongPlayCoroutine receives and can
            // write into.
            FilledTonalIconButton(onClick = {
                val songUrl = Ref.ObjectRef<String>()
                songUrl.element = ""

                CoroutineScope(Job()).launch {
                    // The scope is a fresh Job with no dispatcher, so the coroutine runs on
                    // Dispatchers.Default and is not cancelled when the item leaves composition.
                    listenSongPlayCoroutine(
                        songUrl = songUrl,
                        vm = vm,
                        songList = songList,
                        index = index,
                        vmMusic = vmMusic,
                        musicService = musicService
                    )
                }
            }) { ListenUiPlayIcon() }
        }

        ListItem(
            modifier = modifier,
            headlineContent = headlineContent,
            overlineContent = overlineContent,
            supportingContent = supportingContent,
            leadingContent = leadingContent,
            trailingContent = trailingContent
        )
    }
}
