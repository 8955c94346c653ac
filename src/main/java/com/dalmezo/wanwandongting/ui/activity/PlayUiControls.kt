/*
 * Lays out a row of previous, play/pause and next buttons that drive the music service and copy
 * the outcome into the shared view model. Each skip button stops the current track and asks the
 * service for the neighbouring song, then publishes its details. The centre button pauses the
 * track or starts songUrl, then records the new playing flag. When musicService is null, no
 * playback happens: skipping clears the view model's song, and the centre button only flips the
 * recorded state.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.viewModel.MusicViewModel

/**
 * songUrl, songInfo and canPlay are fixed when the object is built, while playingState is read
 * live.
 */
internal class PlayUiControls(
        private val colorLight: Color,
        private val musicService: MusicService?,
        private val musicViewModel: MusicViewModel,
        private val colorDark: Color,
        private val songUrl: String,
        private val songInfo: SongInfo?,
        private val playingState: MutableState<Boolean>,
        private val canPlay: Boolean): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            fun () {
                val songInfo1: SingleSongInfo?
                if (musicService != null) {
                    // Playback is stopped before playPrevious is asked for the next track, so the
                    // old track ends before the switch.
                    musicService.stopMusic()
                }
                if (musicService != null) {
                    songInfo1 = musicService.playPrevious()
                } else {
                    songInfo1 = null
                }
                // The SingleSongInfo is rebuilt as a SongInfo with an empty first field. When no
                // song comes back, songInfo becomes null, but currentSongUrl and songmid keep
                // their previous values because the two writes below are guarded.
                musicViewModel.songInfo.value = if (songInfo1 != null) { SongInfo("", songInfo1.title, songInfo1.singer, songInfo1.albumImgId, songInfo1.album) } else { null }
                if (songInfo1 != null) {
                    musicViewModel.currentSongUrl.value = songInfo1.url
                }
                if (songInfo1 != null) {
                    musicViewModel.songmid.value = songInfo1.songmid
                }
            }
        , Modifier.size(50f.dp), content = {
                Icon(painterResource(R.drawable.skip_previous), "", Modifier.size(30f.dp), colorDark)
        })
        Spacer(Modifier.width(30f.dp))
        FilledTonalButton(
            fun () {
                // Toggle between pause and play, then record the new state
                val playing: Boolean
                // The branch depends on playingState as read at click time. True pauses playback.
                // False starts songUrl as it was fixed at construction, even if the view model now
                // holds another url.
                if (playingState.value) {
                    if (musicService != null) {
                        musicService.pauseMusic()
                    }
                    playing = false
                } else {
                    if (musicService != null) {
                        musicService.playMusic(songUrl)
                    }
                    playing = true
                }
                playingState.value = playing
                // This copies playingState after the write above, so the two flags match after
                // every press.
                musicViewModel.isPlaying.value = playingState.value
                // The url and song fixed at construction are written back on every press, pause
                // included.
                musicViewModel.currentSongUrl.value = songUrl
                musicViewModel.songInfo.value = songInfo
            }
        , colors = ButtonDefaults.filledTonalButtonColors(containerColor = colorLight), content = {
                if (canPlay) {
                    // The tint comes from the same colorLight used as the button's
                    // container colour.
                    Icon(painterResource(if (playingState.value) { R.drawable.pause } else { R.drawable.play_arrow }), "", Modifier.size(30f.dp), colorLight.adjustColorForIcon())
                } else {
                    // If nothing is playing yet and canPlay is false, a progress_activity icon
                    // replaces the play arrow. Pause still shows while playing.
                    Icon(painterResource(if (playingState.value) { R.drawable.pause } else { R.drawable.progress_activity }), "", Modifier.size(30f.dp), colorLight.adjustColorForIcon())
                }
        })
        Spacer(Modifier.width(30f.dp))
        IconButton(
            fun () {
                val songInfo1: SingleSongInfo?
                if (musicService != null) {
                    musicService.stopMusic()
                }
                if (musicService != null) {
                    // This mirrors the previous button with playNext and follows the same
                    // stop-first order and null handling.
                    songInfo1 = musicService.playNext()
                } else {
                    songInfo1 = null
                }
                musicViewModel.songInfo.value = if (songInfo1 != null) { SongInfo("", songInfo1.title, songInfo1.singer, songInfo1.albumImgId, songInfo1.album) } else { null }
                if (songInfo1 != null) {
                    musicViewModel.currentSongUrl.value = songInfo1.url
                }
                if (songInfo1 != null) {
                    musicViewModel.songmid.value = songInfo1.songmid
                }
            }
        , Modifier.size(50f.dp), content = {
                Icon(painterResource(R.drawable.skip_next), "", Modifier.size(30f.dp), colorDark)
        })
    }
}
