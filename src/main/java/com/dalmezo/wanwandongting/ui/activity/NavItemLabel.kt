/*
 * Renders the item's label string as the navigation tab's text.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalmezo.wanwandongting.logic.dataModel.NavigationBarItemData

@Composable
internal fun NavItemLabel(
  item: NavigationBarItemData,
) {
  Text(text = item.label)
}
