/*
 * Shows a saved song list by its listId. When the id changes, the effect clears the old response,
 * marks loading, requests the list and observes the answer, and the body stays hidden until
 * loading turns false.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.logic.utils.reEmptyLiveData
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

/**
 * 打开一个保存的歌单
 */
@Composable
fun savedListUI(vm: MyViewModel, listId: Long, vmMusic: MusicViewModel, musicService: MusicService?, title: String) {
    // Starts true so that nothing shows before the first answer.
    val loading = remember { mutableStateOf(true) }
    val num = remember { mutableStateOf(0) }
    val input = remember { mutableStateOf("") }
    // Keyed on listId, so opening another list reruns the whole sequence; loading is raised before
    // the request is made.
    LaunchedEffect(listId) {
        // The answer for another list must not show as this one's.
        reEmptyLiveData(vm.songListResponse)
        savedListUISetLoading(loading)
        savedListUIFetchInfo(vm, listId)
        savedListUIObserve(vm, loading)
    }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .weight(1f)
                    .padding(horizontal = 15.dp)
            ) { SavedListUIScrollTitle(title) }
            SavedListUITitleAction(num)
        }
        AnimatedVisibility(visible = !loading.value) {
            // The body content is called with the AnimatedVisibility scope.
            SavedListAnimatedContent(vm, num, vmMusic, musicService, input)(this)
        }
    }
}
