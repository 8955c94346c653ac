/*
 * Describes one navigation bar entry: its route, label, and plain and filled icons.
 */
package com.dalmezo.wanwandongting.logic.dataModel

import androidx.compose.ui.graphics.painter.Painter

data class NavigationBarItemData(
    val route: String,
    val label: String,
    val icon: Painter,
    val filledIcon: Painter
)
