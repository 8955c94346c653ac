/*
 * Shows a save button, enabled only once hasParsed is true, that stores the list id parsed from
 * input together with the current title in the song list database. A toast naming the parsed id
 * follows each click.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dao.SongListDataBaseManager
import com.dalmezo.wanwandongting.ui.utils.MyToast

@Suppress("FunctionName")
@Composable
internal fun RowScope.SaveListButton(hasParsed: MutableState<Boolean>, input: MutableState<String>, title: MutableState<String>) {
    FilledTonalButton(
        enabled = hasParsed.value,
        onClick = {
            parseListId(input.value)?.let {
                // A parsed id that is not a valid number is stored as 0L, and a null id skips the
                // save entirely.
                SongListDataBaseManager.addItem(
                    listId = it.toLongOrNull() ?: 0L,
                    listName = title.value
                )
            }
            // 提示保存成功
            MyToast("${parseListId(input.value)} ${MyApplication.context.getString(R.string.save_successful)}")
        },
        modifier = Modifier.padding(horizontal = 15.dp)
    ) {
        ListUiSaveLabel()
    }
}
