/*
 * Renders the system_update_alt drawable as a 30 dp Material 3 icon tinted with the constructor
 * color, wrapped as a composable function object.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalmezo.wanwandongting.R

/**
 * The color is fixed at construction, so a different tint needs a new instance.
 */
internal class ListenUiSystemUpdateIcon(private val colorDark: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.system_update_alt),
            contentDescription = "",
            modifier = Modifier.size(30.dp),
            tint = colorDark
        )
    }
}
