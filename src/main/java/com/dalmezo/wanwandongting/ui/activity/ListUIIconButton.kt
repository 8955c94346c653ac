package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Composable
fun ListUIIconButton(
    vm: MyViewModel,
    loading: MutableState<Boolean>,
    input: MutableState<String>
) {
    IconButton(
        onClick = {
            // The first two steps run one after another; the last one is not awaited
            CoroutineScope(Job()).launch {
                async { resetSongListState(vm, loading) }.await()
                // Starts only after resetSongListState returns.
                async { listInfoFromInput(input, vm) }.await()
                async { postLoadingReset(vm, loading) }
            }
        }, content =
        listUiImportIcon
    )
}
