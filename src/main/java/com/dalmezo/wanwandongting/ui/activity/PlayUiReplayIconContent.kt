/*
 * Draws the replay icon as reusable composable content, 30.dp square and tinted with colorDark, so
 * it matches the skip icons in the controls row.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.R

internal class PlayUiReplayIconContent(
    private val colorDark: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(painterResource(R.drawable.replay), "", Modifier.size(30f.dp), colorDark)
    }
}
