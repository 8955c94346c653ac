/*
 * Resets the search response via reEmptyLiveData, then marks loading as true.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.logic.utils.reEmptyLiveData
import com.dalmezo.wanwandongting.viewModel.MyViewModel

/**
 * 刷新搜索
 *
 */
internal suspend fun refreshSearch(vm: MyViewModel, loading: MutableState<Boolean>) {
    reEmptyLiveData(vm.searchResponse)
    // Runs only after the suspending reset returns.
    loading.value = true
}
