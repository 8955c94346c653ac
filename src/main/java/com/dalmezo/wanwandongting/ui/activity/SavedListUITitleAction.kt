/*
 * Shows the song count from num as a text button label, which updates whenever num changes because
 * composition reads num.value.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RowScope.SavedListUITitleAction(num: MutableState<Int>) {
    TextButton(onClick = {  }) {
        Text(text = "共 ${num.value} 首")
    }
}
