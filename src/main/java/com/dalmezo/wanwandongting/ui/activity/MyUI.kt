/*
 * Draws the scrollable "my" page: a create entry, one card per saved song list read from
 * SongListDataBaseManager, and a settings entry. Three overlays hang off local remembered flags: a
 * creation sheet showing listUI, a list sheet showing savedListUI, and a delete dialog. Card
 * gestures first store the picked list's listId and name, or its id, and then raise a flag, so the
 * overlay reads those values on the next recomposition.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dao.SongListDataBaseManager
import com.dalmezo.wanwandongting.ui.utils.ActivedTopBar
import com.dalmezo.wanwandongting.ui.utils.DividerText
import com.dalmezo.wanwandongting.ui.utils.LittleDialog
import com.dalmezo.wanwandongting.ui.utils.MyCard
import com.dalmezo.wanwandongting.ui.utils.Round
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun myUI(innerPadding: PaddingValues, vm: MyViewModel, vmMusic:MusicViewModel, musicService: MusicService?) {
    // Passing true skips the partially expanded state, so the creation sheet opens fully expanded.
    val sheetState = rememberModalBottomSheetState(true)
    var showBottomSheet by remember { mutableStateOf(false) }
    var showBottomSheetDelete by remember { mutableStateOf(false) }
    // Holds the listId of the card last tapped; the list sheet passes it to savedListUI.
    var listId by remember { mutableStateOf(0L) }

    // Holds the id of the card last long-pressed; a long press sets it just before the delete
    // dialog is raised.
    var id by remember { mutableStateOf(8888) }
    // Holds the tapped card's name, passed to savedListUI as the sheet's title.
    var title by remember { mutableStateOf("") }

    // Dismissing the sheet only clears the flag; sheetState is remembered, so it is reused the
    // next time the flag is set.
    if (showBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false }, sheetState = sheetState, shape = Round()
        ) {
            listUI(vm, vmMusic, musicService)
        }
    }

    if (showBottomSheetDelete) {
        // The first lambda only closes the dialog; the second deletes the list and then closes the
        // dialog.
        LittleDialog({
            showBottomSheetDelete = false
        },{
            // Removes by the id column, not by listId, using the value stored by the long press.
            SongListDataBaseManager.remove(id)
            showBottomSheetDelete = false
        },
            stringResource(R.string.delete_list_dialog_title)

        )
    }

    val sheetStateList = rememberModalBottomSheetState(true)
    var showBottomSheetList by remember { mutableStateOf(false) }

    // Like the creation sheet, this one opens fully expanded and closes by clearing its flag.
    if (showBottomSheetList) {
        ModalBottomSheet(
            onDismissRequest = { showBottomSheetList = false }, sheetState = sheetStateList, shape = Round()
        ) {
            // Runs during composition, so setCount(0) is called on each recomposition of the sheet
            // content, as well as in the card's click handler.
            setCount(0);
            savedListUI(vm, listId, vmMusic, musicService,title)
        }
    }



    Column(
        Modifier.verticalScroll(
            rememberScrollState()
        )
    ) {
        ActivedTopBar(stringResource(R.string.home_bottom_bar_my))


        DividerText("歌单");
        ListItem(
            headlineContent = { Text("创建") },
            leadingContent = {
                Icon(
                    Icons.Filled.Create,
                    contentDescription = "Localized description",
                )
            },
            modifier = Modifier.clickable(onClick = {
                showBottomSheet = true
            })
        )
        // Read directly during composition with no remember, so every recomposition of the Column
        // runs queryAll again.
        val allSavedLists = SongListDataBaseManager.queryAll()
        for (i in allSavedLists.indices) {
            MyCard {
                // A tap opens the list sheet, a long press arms deletion, and a double tap does
                // nothing.
                ListItem(
                    modifier = Modifier.combinedClickable(
                        onClick = {
                            listId = allSavedLists[i].listId
                            title = allSavedLists[i].name
                            setCount(0)
                            showBottomSheetList = true
                        },
                        onLongClick = {
                            id = allSavedLists[i].id
                            showBottomSheetDelete = true
                        },
                        onDoubleClick = {

                        },
                    ),
                    headlineContent = { Text(allSavedLists[i].name) },
                    leadingContent = {
                        Icon(
                            Icons.Filled.AccountBox,
                            contentDescription = "Localized description",
                        )
                    },
                    supportingContent = { Text(allSavedLists[i].listId.toString()) })
            }
        }

        DividerText(stringResource(R.string.settings));
        // The click handler is empty, so tapping the settings entry has no effect.
        ListItem(
            modifier = Modifier.clickable(onClick = {

            }),
            headlineContent = { Text("设置") },
            leadingContent = {
                Icon(
                    Icons.Filled.Settings,
                    contentDescription = "Localized description",
                )
            },
            supportingContent = { Text("外观，关于。。") },
        )
        // Adds space equal to the scaffold's bottom padding, so the last entry can scroll clear of
        // the bottom bar.
        Spacer(modifier = Modifier.height(innerPadding.calculateBottomPadding()))
    }


}
