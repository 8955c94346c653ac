/*
 * Sets the shared loading flag to true from a suspend context.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.MutableState

suspend inline fun savedListUISetLoading(loading: MutableState<Boolean>) {
    loading.value = true
}
