/*
 * Reads a list's songs and info from the view model, copies them into the caller's title and
 * parsed flags, then renders ListInfos.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

@Composable
fun AnimatedVisibilityScope.ListUIBody(
    vm: MyViewModel,
    vmMusic: MusicViewModel,
    musicService: MusicService?,
    title: MutableState<String>,
    hasParsed: MutableState<Boolean>
) {
    val listSongs = getListSongs(vm)
    val listInfo = getListInfo(vm)
    listInfo?.let { title.value = it.title.toString() }
    // An empty song list sets hasParsed to false; a null list or null info leaves the caller's
    // state unchanged.
    listSongs?.let { hasParsed.value = it.isNotEmpty() }

    ListInfos(vmMusic, listSongs, vm, musicService, listInfo)
}
