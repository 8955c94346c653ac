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
                val asyncAsync1 = async { resetSongListState(vm, loading) }
                asyncAsync1.await()
                // Starts only after resetSongListState returns.
                val asyncAsync2 = async { listInfoFromInput(input, vm) }
                asyncAsync2.await()
                async { postLoadingReset(vm, loading) }
            }
        }, content =
        listUiImportIcon
    )
}
