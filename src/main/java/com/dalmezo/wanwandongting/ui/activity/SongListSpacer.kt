/*
 * Adds a lazy list spacer as tall as the bottom inner padding.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Top and horizontal padding are ignored; a bottom of 80.dp gives an 80.dp spacer.
 */
@Composable
internal fun LazyItemScope.SongListSpacer(innerPadding: PaddingValues) =
    Spacer(modifier = Modifier.height(innerPadding.calculateBottomPadding()))
