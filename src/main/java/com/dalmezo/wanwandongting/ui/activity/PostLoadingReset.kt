package com.dalmezo.wanwandongting.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import com.dalmezo.wanwandongting.viewModel.MyViewModel

/**
 * Returns whether the post was queued, not whether loading ended.
 */
internal suspend fun postLoadingReset(
    vm: MyViewModel,
    loading: MutableState<Boolean>
): Boolean {
    // 等获取结果之后取消加载
    return Handler(Looper.getMainLooper()).post {
        // observeForever must run on the main thread, hence the Handler post. The observer goes
        // after its first success.
        vm.songListResponse.observeForever(object : Observer<String> {
            override fun onChanged(text: String) {
                if (text != null && text.contains("success")) {
                    vm.songListResponse.removeObserver(this)
                    setLoading(loading, false)
                }
            }
        })
    }
}
