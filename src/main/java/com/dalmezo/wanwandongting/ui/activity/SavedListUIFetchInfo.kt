/*
 * Fetches list info from the view model, passing the numeric id as text.
 */
package com.dalmezo.wanwandongting.ui.activity

import com.dalmezo.wanwandongting.viewModel.MyViewModel

suspend inline fun savedListUIFetchInfo(
    vm: MyViewModel,
    listId: Long
) =
    vm.getListInfo(listId.toString())
