/*
 * Shows a saved song list under a search field, and passes the songs that match the typed text to
 * ListInfos. Typing writes into the shared inputState, which recomposes invoke and rebuilds the
 * filtered list from scratch. numState is given the size of the whole list, not of the matches.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.logic.dataModel.SongListItem
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

internal class SavedListAnimatedContent(
    private val vm: MyViewModel,
    private val numState: MutableState<Int>,
    private val vmMusic: MusicViewModel,
    private val musicService: MusicService?,
    private val inputState: MutableState<String>
) {
    /**
     * Compose calls this each time inputState or the values read from vm change, so the search and
     * the counting run again on every keystroke.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val listSongs = getListSongs(vm)
        val listInfo = getListInfo(vm)
        // The count is of all songs before filtering; when there is no list, the old count stays.
        listSongs?.let { numState.value = it.size }
        // This is rebuilt on every recomposition, so no match from an earlier query survives into
        // the next one.
        var finalList = mutableListOf<SongListItem>() // 最终的列表信息
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //文本框
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                TextField(
                    value = inputState.value,
                    onValueChange = {
                        inputState.value = it
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 15.dp),
                    label = { Text("在列表中搜索") },
                    trailingIcon = { Icon(Icons.Filled.Search, contentDescription = "Search") },
                    singleLine = true,
                    shape = MaterialTheme.shapes.medium,
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    )
                )
            }
            // 搜索匹配项
            listSongs?.forEach { songItem ->
                if (
                    songItem.name?.contains(inputState.value) == true
                    || songItem.singer.toString().contains(inputState.value)
                    || songItem.album.name.toString().contains(inputState.value)
                ) {
                    finalList.add(songItem)
                }
            }
            // When listSongs is null, this receives an empty list.
            ListInfos(vmMusic, finalList, vm, musicService, listInfo)
        }
    }
}
