/*
 * Module-level screen state: a global counter of received results, and helpers that write a
 * Compose MutableState so that every reader of it recomposes.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.MutableState

/** 取到结果的次数 */
var count = 0

// Named apart from the property's own setter, which the JVM also calls setCount.
@JvmName("resetCount")
fun setCount(value: Int) {
    count = value
}

fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}

fun setShowBottomSheet(showBottomSheet: MutableState<Boolean>, value: Boolean) {
    showBottomSheet.value = value
}
