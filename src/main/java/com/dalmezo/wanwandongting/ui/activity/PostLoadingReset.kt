package com.dalmezo.wanwandongting.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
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
        // observeForever must run on the main thread, hence the Handler post.
        vm.songListResponse.observeForever { text ->
            if (text != null && text.contains("success")) {
                setLoading(loading, false)
            }
        }
    }
}
