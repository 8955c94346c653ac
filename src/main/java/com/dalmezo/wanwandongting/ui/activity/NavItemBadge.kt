/*
 * Wraps a tab icon in a BadgedBox whose badge slot is empty, so no badge is drawn.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composable
import com.dalmezo.wanwandongting.logic.dataModel.NavigationBarItemData

@Composable
internal fun NavItemBadge(
  selected: Boolean,
  item: NavigationBarItemData,
) {
  BadgedBox(
    badge = {},
    content = { NavItemBadgeIcon(selected, item) },
  )
}
