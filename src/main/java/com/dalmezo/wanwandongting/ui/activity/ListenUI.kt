/*
 * The search screen. HomeRoute keeps the query, the page and visibility flags, watches
 * vm.searchResponse through a lifecycle-bound observer and parses it with getSearchSongs. The page
 * buttons only raise onclick; a LaunchedEffect keyed on that flag calls refreshData, which lowers
 * the flag and starts the search in a new coroutine. SongInfoSheet shows the song held in
 * vmMusic.songInfo while showBottomSheet is true and can add it to the queue.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.ActivedTopBar
import com.dalmezo.wanwandongting.ui.utils.MyToast
import com.dalmezo.wanwandongting.ui.utils.Round
import com.dalmezo.wanwandongting.ui.utils.ScrollText
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 搜索结果
 */
data class SearchResponse(
    val songs: List<SongInfo>?
)

/**
 * 搜索 state.value 的第 page.value 页
 */
fun refreshData(
    vm: MyViewModel,
    loading: MutableState<Boolean>,
    state: MutableState<String>,
    page: MutableState<Int>,
    onclick: MutableState<Boolean>
) {
    /**
     * Lowered first so that the LaunchedEffect keyed on onclick sees a change again on the next
     * press.
     */
    onclick.value = false
    /**
     * Runs in its own scope, not tied to the composition, so leaving the screen does not cancel
     * it.
     */
    CoroutineScope(Job()).launch {
        refreshSearch(vm, loading)
        // Reads state and page only after refreshSearch returns.
        vm.searchSong(state.value, page.value)
    }
}

fun getSearchSongs(response: String): List<SongInfo> = try {
    // An answer without "success", one Gson cannot parse, or one with no songs field gives an
    // empty list.
    if (response.contains("success")) Gson().fromJson(response, SearchResponse::class.java).songs.orEmpty() else emptyList()
} catch (e: Exception) {
    emptyList()
}

/**
 * 搜索页
 */
@Composable
fun HomeRoute(innerPadding: PaddingValues, vm: MyViewModel, vmMusic: MusicViewModel, service: MusicService?) {
    // Saveable states survive configuration changes; loading, onclick and showBottomSheet below
    // start over instead.
    val state = rememberSaveable { mutableStateOf("") }
    val page = rememberSaveable { mutableStateOf(1) }
    val show = rememberSaveable { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val onclick = remember { mutableStateOf(false) }
    val showBottomSheet = remember { mutableStateOf(false) }
    // Seeded from the LiveData's current value, so earlier results show before any new answer
    // arrives.
    val response = remember { mutableStateOf(vm.searchResponse.value.orEmpty()) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: a new owner removes the old observer and registers a fresh
    // one, and leaving the composition removes it as well.
    DisposableEffect(lifecycleOwner) {
        val observer = ListenUiObserver {
            // A null value becomes "", the same as an emptied response.
            response.value = (it as String?).orEmpty()
            // An emptied response means a new search is on its way.
            if (response.value.isNotEmpty()) setLoading(loading, false)
        }
        vm.searchResponse.observe(lifecycleOwner, observer)
        onDispose { vm.searchResponse.removeObserver(observer) }
    }
    // The page buttons raise onclick; the search runs here.
    LaunchedEffect(onclick.value) {
        // Example: a press sets onclick true, so this effect runs refreshData, which sets it
        // false; the effect then runs again with false and does nothing until the next press.
        if (onclick.value) refreshData(vm, loading, state, page, onclick)
    }

    // Parsed again only when the response text changes, not on every recomposition.
    val songs = remember(response.value) { getSearchSongs(response.value) }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                ActivedTopBar(stringResource(R.string.home_top_bar_title))
                Column(Modifier.height(IntrinsicSize.Min)) {
                    // The input field factory receives the column scope and the shared states, and
                    // its result is invoked at once.
                    ListenUIInputField(this, state, vm, loading, page, onclick, show)()
                }
                // Shown while loading is true; the observer calls setLoading with false once a
                // non-empty answer arrives.
                if (loading.value) {
                    LinearProgressIndicator(Modifier.fillMaxWidth().padding(15.dp))
                }
            }
            // One row per parsed song; all rows share the song list, the sheet flag and the
            // service.
            items(songs.size) {
                SongListItem(songs, it, vmMusic, showBottomSheet, vm, service)
            }
            item { SongListSpacer(innerPadding) }
        }
        // The bottom padding adds innerPadding's bottom to 15dp, so the page buttons sit above the
        // space that padding reserves.
        AnimatedVisibility(
            show.value,
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 15.dp, bottom = innerPadding.calculateBottomPadding() + 15.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                PrevPageFab(page, onclick, loading)
                PageIndicatorFab(page, onclick, loading)
                NextPageFab(page, onclick, loading)
            }
        }
    }
    if (showBottomSheet.value) {
        SongInfoSheet(vm, vmMusic, service, showBottomSheet)
    }
}

/**
 * 点一首歌打开的弹窗：这首歌的信息，以及把它加入播放队列
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SongInfoSheet(vm: MyViewModel, vmMusic: MusicViewModel, service: MusicService?, showBottomSheet: MutableState<Boolean>) {
    // Nothing is shown while no song is selected in vmMusic.
    val song = vmMusic.songInfo.value ?: return
    val colorDark = MaterialTheme.colorScheme.primary
    // Resolved during composition, because the click handlers below are not composable and cannot
    // call stringResource.
    val developing = stringResource(R.string.developing)
    ModalBottomSheet(onDismissRequest = { setShowBottomSheet(showBottomSheet, false) }, shape = Round()) {
        ListItem(
            headlineContent = { ScrollText(song.title) },
            overlineContent = { ScrollText(song.singer) },
            supportingContent = { ScrollText(song.album) },
            leadingContent = {
                AlbumImg(
                    song.albumImgId,
                    Modifier.clip(RoundedCornerShape(7.dp)).size(80.dp),
                    if (TextUtils.isDigitsOnly(song.albumImgId)) AlbumImgApiType.IMGID else AlbumImgApiType.ALBUM_MID
                )
            }
        )
        Row(
            Modifier.fillMaxWidth().padding(bottom = 30.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            IconButton(
                onClick = {
                    CoroutineScope(Job()).launch {
                        // Queues only this song, as a one-element list at index 0 with a fresh
                        // Ref; the sheet closes at once without waiting for the coroutine.
                        addSongToPlaylist(Ref.ObjectRef(), vm, listOf(song), 0, vmMusic, service)
                    }
                    setShowBottomSheet(showBottomSheet, false)
                },
                modifier = Modifier.semantics { contentDescription = "加入播放队列" }
            ) { ListenUiAddCircleIcon(colorDark)() }
            // These two buttons only show the developing toast.
            IconButton(onClick = { MyToast(developing) }) { ListenUiAlbumIcon(colorDark)() }
            IconButton(onClick = { MyToast(developing) }) { ListenUiSystemUpdateIcon(colorDark)() }
        }
    }
}

@Composable
internal fun ListenUiNextPageIcon() {
    Icon(painterResource(R.drawable.skip_next), contentDescription = "下一页")
}

@Composable
internal fun ListenUiPrevPageIcon() {
    Icon(painterResource(R.drawable.skip_previous), contentDescription = "上一页")
}

@Composable
internal fun ListenUiPlayIcon() {
    Icon(painterResource(R.drawable.play_arrow), contentDescription = "播放歌曲")
}
