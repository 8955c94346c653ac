/*
 * Imports a song list by id. parseListId reads the id from user input, getListInfo turns the view
 * model's songListResponse into a SongListInfo, and ListInfos shows the songs with one shared
 * bottom sheet. listUI lays out the input row, the title and the save button, and shows its body
 * only once loading is false.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SongListInfo
import com.dalmezo.wanwandongting.logic.dataModel.SongListItem
import com.dalmezo.wanwandongting.ui.utils.ScrollText
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import com.google.gson.Gson

/**
 * 从输入中取出歌单 id：输入就是一串数字，或是含有 "id=数字" 或 "playlist/数字" 的链接；都不是时为 null
 */
fun parseListId(input: String): String? {
    val text = input.trim()
    // Example: " 12345 " trims to "12345" and returns here; an empty input skips this check and
    // falls to the regex, which finds nothing and gives null.
    if (text.isNotEmpty() && text.all { it.isDigit() }) return text
    // Example: "x?id=42&y=1" gives "42" and "playlist/90" gives "90"; only the first match counts.
    return Regex("(?:[?&]id=|playlist/)(\\d+)").find(text)?.groupValues?.get(1)
}

/**
 * 解析歌单响应，不是成功的响应时为 null
 */
fun getListInfo(vm: MyViewModel): SongListInfo? = try {
    // A null value, an answer without "success", or JSON that Gson rejects all yield null.
    vm.songListResponse.value?.takeIf { it.contains("success") }?.let { Gson().fromJson(it, SongListInfo::class.java) }
} catch (e: Exception) {
    null
}

fun getListSongs(vm: MyViewModel): List<SongListItem>? = getListInfo(vm)?.songs

/**
 * 歌单中的歌，点一首打开它的弹窗
 */
@Composable
fun ListInfos(
    vmMusic: MusicViewModel,
    songs: List<SongListItem>?,
    vm: MyViewModel,
    musicService: MusicService?,
    listInfo: SongListInfo?
) {
    // Remembered before the early return, so it keeps its value while songs or listInfo are null.
    val showBottomSheet = remember { mutableStateOf(false) }
    if (songs == null || listInfo == null) return
    LazyColumn {
        items(songs.size) {
            // Every row gets the same showBottomSheet state and its own index.
            ListInfoItemContent(songs, vmMusic, showBottomSheet, vm, musicService, this, it)
        }
    }
    // One sheet serves the whole list; it shows while the shared flag is true.
    if (showBottomSheet.value) {
        SongInfoSheet(vm, vmMusic, musicService, showBottomSheet)
    }
}

/**
 * 导入歌单
 */
@Composable
fun listUI(vm: MyViewModel, vmMusic: MusicViewModel, musicService: MusicService?) {
    // These states are handed as MutableState to the child composables below, so those children
    // can change them.
    val input = remember { mutableStateOf("") }
    // Nothing is shown until a list has been fetched.
    val loading = remember { mutableStateOf(true) }
    val title = remember { mutableStateOf("") }
    val hasParsed = remember { mutableStateOf(false) }
    Column {
        Text(
            stringResource(R.string.lead_to_list),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = MaterialTheme.typography.titleLarge
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = input.value,
                onValueChange = { input.value = it },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 15.dp),
                label = { Text(stringResource(R.string.lead_song_textfield_tip)) },
                singleLine = true,
                shape = MaterialTheme.shapes.medium,
                colors = TextFieldDefaults.colors(
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
            ListUIIconButton(vm, loading, input)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .weight(1f)
                    .padding(horizontal = 15.dp)
            ) { ScrollText(title.value) }
            SaveListButton(hasParsed, input, title)
        }
        // The body enters with an animation when loading turns false.
        AnimatedVisibility(visible = !loading.value) {
            ListUIBody(vm, vmMusic, musicService, title, hasParsed)
        }
    }
}

/**
 * A composable lambda held in a value, so it can be passed where a slot is expected.
 */
internal val listUiImportIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.download), contentDescription = stringResource(R.string.lead_to))
}

@Composable
internal fun ListUiSaveLabel() {
    Text(stringResource(R.string.save_list))
}
