package com.dalmezo.wanwandongting.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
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
        // The observer goes after its first success, so one success bumps count once.
        vm.songListResponse.observeForever(object : Observer<String> {
            override fun onChanged(r: String) {
                if (r?.contains("success") == true) {
                    vm.songListResponse.removeObserver(this)
                    loading.value = false
                    count = count + 1
                }
            }
        })
    }
}
