/*
 * Renders a floating button that moves one page forward by incrementing the shared page counter
 * and raising the onclick and loading flags.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun AnimatedVisibilityScope.NextPageFab(
    page: MutableState<Int>,
    onclick: MutableState<Boolean>,
    loading: MutableState<Boolean>
) {
    val onClick = remember {
        {
            // No upper bound is checked: page 3 simply becomes 4.
            page.value += 1
            onclick.value = true
            loading.value = true
        }
    }

    FloatingActionButton(onClick = onClick) { ListenUiNextPageIcon() }
}
