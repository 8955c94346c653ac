/*
 * Empties the stored song list response, then marks loading as true, in that order.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.logic.utils.reEmptyLiveData
import com.dalmezo.wanwandongting.viewModel.MyViewModel

internal suspend fun resetSongListState(vm: MyViewModel, loading: MutableState<Boolean>) {
    reEmptyLiveData(vm.songListResponse)
    setLoading(loading, true)
}
