package com.dalmezo.wanwandongting.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import com.dalmezo.wanwandongting.viewModel.MyViewModel

/**
 * Returns whether the post was queued, not whether a response arrived.
 */
suspend inline fun savedListUIObserve(
    vm: MyViewModel,
    loading: MutableState<Boolean>
): Boolean {
    val handler = Handler(Looper.getMainLooper())
    // Observers must be registered on the main thread
    return handler.post {
        // Each call adds another lasting observer, so one success bumps count once per call.
        vm.songListResponse.observeForever { r ->
            if (r?.contains("success") == true) {
                loading.value = false
                count = count + 1
            }
        }
    }
}
