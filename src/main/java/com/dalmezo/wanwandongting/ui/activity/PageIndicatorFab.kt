/*
 * Shows the current page number in an extended floating button; a tap resets the page to 1 and
 * raises the onclick and loading flags.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun AnimatedVisibilityScope.PageIndicatorFab(
    page: MutableState<Int>,
    onclick: MutableState<Boolean>,
    loading: MutableState<Boolean>
) {
    val onClick = remember {
        {
            page.value = 1
            onclick.value = true
            loading.value = true
        }
    }

    // Reading page.value here recomposes the label on each page change.
    ExtendedFloatingActionButton(onClick = onClick) { Text("第${page.value}页") }
}
