/*
 * UI tests for the bottom bar: each tab shows its own screen and hides the other tabs' fields, and
 * back returns to the search screen with its tab marked selected.
 */
package com.dalmezo.wanwandongting

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.espresso.Espresso
import org.junit.Test

class NavigationTest : AppTestBase() {
    @Test
    fun bottomBarSwitchesBetweenSearchPlayAndMy() {
        rule.onNodeWithText("歌名、歌手或专辑").assertExists()

        rule.tab("播放")
        rule.onNodeWithContentDescription("歌词").assertExists()
        rule.onNodeWithText("歌名、歌手或专辑").assertDoesNotExist()

        rule.tab("我的")
        rule.onNodeWithText("歌单").assertExists()
        rule.onNodeWithText("创建").assertExists()
        // More than one node carries this text, so the first of all matches is checked;
        // onNodeWithText would fail when several nodes match.
        rule.onAllNodesWithText("设置")[0].assertExists()

        rule.tab("搜索")
        rule.onNodeWithText("歌名、歌手或专辑").assertExists()
        rule.onNodeWithText("创建").assertDoesNotExist()
    }

    @Test
    fun backFromATabShowsSearchWithItsTabSelected() {
        rule.tab("播放")
        rule.tab("我的")
        // Back after two tab switches lands on search, not on the play tab visited in between.
        Espresso.pressBack()
        rule.waitForIdle()

        rule.onNodeWithText("歌名、歌手或专辑").assertExists()
        rule.onNode(hasText("搜索") and hasClickAction()).assertIsSelected()
    }
}
