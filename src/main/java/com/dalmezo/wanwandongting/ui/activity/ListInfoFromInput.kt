/*
 * Parses the typed input into a list id and, only when one results, loads that list through vm;
 * otherwise returns null.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.viewModel.MyViewModel

internal suspend fun listInfoFromInput(input: MutableState<String>, vm: MyViewModel): Unit? {
    return parseListId(input.value)?.let {
        vm.getListInfo(it)
    }
}
