/*
 * Renders a floating button that moves one page back, raising the onclick and loading flags only
 * when a previous page exists.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dalmezo.wanwandongting.ui.utils.MyToast

@Composable
internal fun AnimatedVisibilityScope.PrevPageFab(
    page: MutableState<Int>,
    onclick: MutableState<Boolean>,
    loading: MutableState<Boolean>
) {
    val onClick = remember {
        {
            // Page 2 becomes 1 and triggers loading; on page 1 only a toast appears and no flag
            // changes.
            if (page.value > 1) {
                page.value -= 1
                onclick.value = true
                loading.value = true
            } else {
                MyToast("第一页")
            }
        }
    }

    FloatingActionButton(onClick = onClick) { ListenUiPrevPageIcon() }
}
