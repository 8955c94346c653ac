/*
 * The player screen. PlayRoute builds three tabs over a HorizontalPager and creates the shared
 * states: a background colour, plus a song URL and a canPlay flag, both derived from
 * vmMusic.currentSongUrl. PlayOnUiPlayTab takes those states and shows the cover, title, singer
 * and controls, scaling the cover with the play state and colouring text from the shared
 * background.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import kotlinx.coroutines.launch

/**
 * 播放页：播放、歌词、播放队列三页
 */
@Composable
fun PlayRoute(vm: MyViewModel, service: MusicService?, vmMusic: MusicViewModel) {
    val surface = MaterialTheme.colorScheme.surfaceVariant
    // Remembered without a key, so it keeps whatever colour was set while the screen stays
    // composed; it starts as surfaceVariant.
    val backgroundColor = remember { mutableStateOf(surface) }
    val currentSongUrl by vmMusic.currentSongUrl.observeAsState()
    // Rebuilt whenever currentSongUrl changes; a null URL gives "".
    val songUrl = remember(currentSongUrl) { mutableStateOf(currentSongUrl.orEmpty()) }
    // Example: a URL containing "http" gives true, while null or "" gives false.
    val canPlay = remember(currentSongUrl) { mutableStateOf(currentSongUrl?.contains("http") == true) }
    // The tab order fixes the page order: 0 is play, 1 is lyrics, 2 is the queue.
    val tabs = listOf(R.drawable.music_note to "播放页", R.drawable.lyrics to "歌词", R.drawable.queue_music to "队列")
    // The page count comes from the tab list, so tabs and pages always match in number.
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()

    Scaffold(containerColor = backgroundColor.value) { innerPadding ->
        Column(Modifier.padding(top = innerPadding.calculateTopPadding())) {
            // The selected tab follows the pager, swipes included.
            TabRow(selectedTabIndex = pagerState.currentPage, containerColor = Color.Transparent) {
                tabs.forEachIndexed { index, (icon, label) ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        icon = { Icon(painterResource(icon), contentDescription = label) }
                    )
                }
            }
            HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
                PlayOnUiPagerContent(0, 1, 2, vmMusic, service, backgroundColor, songUrl, canPlay, vm, innerPadding)(this, page)
            }
        }
    }
}

/**
 * 播放页：封面、歌名、歌手和播放控制
 */
@Composable
fun PlayOnUiPlayTab(
    vmMusic: MusicViewModel,
    service: MusicService?,
    backgroundColor: MutableState<Color>,
    songUrl: MutableState<String>,
    canPlay: MutableState<Boolean>
) {
    val songInfo by vmMusic.songInfo.observeAsState()
    val isPlaying by vmMusic.isPlaying.observeAsState()
    // A null isPlaying counts as not playing, and this local state is reset whenever the LiveData
    // value changes.
    val playingState = remember(isPlaying) { mutableStateOf(isPlaying == true) }
    // Playing shows the cover at full size with a 20dp shadow and paused shows it at 0.85 with
    // 5dp; both values animate between the two.
    val scale = animateFloatAsState(if (playingState.value) 1f else 0.85f, label = "")
    val shadowSize = animateDpAsState(if (playingState.value) 20.dp else 5.dp, label = "")
    // Derived from the shared background, so a new background recolours text and icons.
    val colorDark = backgroundColor.value.adjustColorForIcon()
    val colorLight = MaterialTheme.colorScheme.primaryContainer

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A square at 80% of the width; propagateMinConstraints passes its size to the content as
        // a minimum, so the cover fills it.
        Box(
            Modifier
                .fillMaxWidth(0.8f)
                .aspectRatio(1f),
            propagateMinConstraints = true
        ) { PlayUiAlbumContent(songInfo, scale, shadowSize)() }
        Spacer(Modifier.height(30.dp))
        // A missing song shows an empty title and singer.
        Text(
            songInfo?.title.orEmpty(),
            color = colorDark,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(songInfo?.singer.orEmpty(), color = colorDark, style = MaterialTheme.typography.titleMedium, maxLines = 1)
        Spacer(Modifier.height(30.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            PlayUiReplayIconContent(colorDark)()
            Spacer(Modifier.width(20.dp))
            // The controls get the current songUrl and canPlay values, along with playingState
            // itself.
            PlayUiControls(colorLight, service, vmMusic, colorDark, songUrl.value, songInfo, playingState, canPlay.value)()
            Spacer(Modifier.width(20.dp))
            PlayUiShuffleIconContent(colorDark)()
        }
    }
}
