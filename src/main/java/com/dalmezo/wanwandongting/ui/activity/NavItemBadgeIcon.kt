/*
 * Shows the filled painter when the tab is selected and the outline painter otherwise, with the
 * label as its content description.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.dalmezo.wanwandongting.logic.dataModel.NavigationBarItemData

@Composable
internal fun NavItemBadgeIcon(
  selected: Boolean,
  item: NavigationBarItemData,
) {
  Icon(
    if (selected) item.filledIcon else item.icon,
    contentDescription = item.label,
  )
}
