/*
 * Shows the music service's play queue as a numbered list under a top bar, and marks the row at
 * the service's current index with an equalizer icon. Tapping a row that has a URL stops the
 * current track, pushes that song's details into the music view model, plays it through the
 * service and moves the marker to that row.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.ActivedTopBar
import com.dalmezo.wanwandongting.ui.utils.ScrollText
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

@Composable
fun playQueueUI(vmMusic: MusicViewModel, vm: MyViewModel, service: MusicService?) {
	// This is null while no service is bound, so the list below stays empty until one connects.
	val list = service?.queue

	// Read again when the service connects or another song starts, and set when a row is clicked.
	val playingIndex = remember(service, vmMusic.currentSongUrl.observeAsState().value) { mutableStateOf(service?.currentIndex) }
	ActivedTopBar(stringResource(R.string.play_queue))

	LazyColumn {
		if (list != null) {
			items(list.size) {
				val info = list[it]
				Divider()
				ListItem(
					modifier = Modifier.clickable(onClick = {
						val url = info.url
						if (url != null) {
							// The old track is stopped before the view model is updated and the
							// new URL is played.
							service?.stopMusic()
							vmMusic.currentSongUrl.value = null
							vmMusic.isPlaying.value = true
							vmMusic.songmid.value = info.songmid
							vmMusic.currentSongUrl.value = info.url
							vmMusic.songInfo.value =
									SongInfo("", info.title, info.singer, info.albumImgId, info.album)
							service?.playMusic(url)
							// The row's position becomes the service's current index, and the
							// marker state is then read back from the service.
							service?.currentIndex = it
							playingIndex.value = service?.currentIndex
						}
					}),
					headlineContent = { ScrollText(info.title) },
					overlineContent = { Text("${info.album} | ${info.singer}") },
					leadingContent = { Text("${it + 1}") },
					trailingContent = {
						if (playingIndex.value == it) {
							// Only the row whose index equals the marker state gets the icon, so
							// at most one row shows it.
							Icon(
								painter = painterResource(id = R.drawable.equalizer),
								contentDescription = ""
							)
						}
					}
				)
			}
		}
	}
}
