/*
 * Draws a single-line search field inside a Column, bound to a text state that belongs to the
 * caller. Tapping its search icon calls refreshData with the loading, text, page and click states,
 * and only after that call returns sets show to true. All state is passed in as MutableState, so
 * the caller sees every change and drives recomposition.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.viewModel.MyViewModel

/**
 * The ColumnScope is kept so invoke can use weight, which is only available inside a Column.
 */
class ListenUIInputField(
    private val scope: ColumnScope,
    private val state: MutableState<String>,
    private val vm: MyViewModel,
    private val loading: MutableState<Boolean>,
    private val page: MutableState<Int>,
    private val onclick: MutableState<Boolean>,
    private val show: MutableState<Boolean>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() = with(scope) {
        // remember keeps one onValueChange lambda across recompositions, and it writes back to the
        // same state it displays. In a Column, weight(1f) gives the field the remaining vertical
        // space. The transparent indicator colors hide the underline whether or not the field is
        // focused.
        TextField(
            value = state.value,
            onValueChange = remember {
                { str: String -> state.value = str }
            },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 15.dp),
            label = { Text(stringResource(id = R.string.search_hint)) },
            trailingIcon = {
                IconButton(
                    onClick = {
                        refreshData(vm, loading, state, page, onclick)
                        show.value = true
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = stringResource(id = R.string.content_description_refresh)
                        )
                    }
                )
            },
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
            colors = TextFieldDefaults.colors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}
