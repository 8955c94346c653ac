/*
 * Shows a saved list's title as scrolling text through ScrollText.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.Composable
import com.dalmezo.wanwandongting.ui.utils.ScrollText

@Composable
fun SavedListUIScrollTitle(listTitle: String) = ScrollText(text = listTitle)
