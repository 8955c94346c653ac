/*
 * Small helpers: clearing a response LiveData and checking the API level for blur.
 */
package com.dalmezo.wanwandongting.logic.utils

import android.os.Build
import androidx.lifecycle.MutableLiveData

/**
 * 清空一个响应，可在任何线程调用
 */
fun reEmptyLiveData(liveData: MutableLiveData<String>) {
    // postValue applies the value later on the main thread.
    liveData.postValue("")
}

object AndroidVersion {
    /** 模糊效果需要 Android 12 (API 31) 及以上 */
    fun isSupportedBlur(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
