/*
 * UI tests for song lists: importing by an id or by a link that holds one, input with no id, and
 * saving an imported list to the database so it shows on the My tab. They also cover opening,
 * filtering and deleting saved lists. Where only the My tab is under test, rows are inserted
 * straight into the database.
 */
package com.dalmezo.wanwandongting

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.espresso.Espresso
import com.dalmezo.wanwandongting.logic.dao.SongListDataBaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SongListTest : AppTestBase() {
    @Test
    fun importingAListShowsItsTitleAndRows() {
        // The id is taken from the link's query.
        rule.importList("https://music.example/playlist?id=7001")
        rule.waitFor(hasText("夜里听的歌"))
        rule.onNodeWithText("月光小夜曲").assertExists()
        rule.onNodeWithText("月亮船").assertExists()
        rule.onNodeWithText("月下独白").assertExists()
        // Save is enabled once the list has loaded.
        rule.onNodeWithText("保存").assertIsEnabled()
    }

    @Test
    fun inputWithoutAListIdSendsNoRequest() {
        rule.importList("没有 id 的文字")
        // Without an id the app sets the answer to an empty string instead of asking the server.
        rule.waitUntilDone { rule.vm.songListResponse.value == "" }
        // an answer from the stub server, had a request gone out, would be here by now
        Thread.sleep(500)
        // Runs the main looper once more, so any posted answer would be delivered before the
        // check.
        rule.waitUntilDone { true }
        assertEquals("", rule.vm.songListResponse.value)
    }

    @Test
    fun savingAnImportedListKeepsItOnTheMyTab() {
        rule.importList("7002")
        rule.waitFor(hasText("林晓精选"))
        rule.onNodeWithText("保存").performClick()
        // The toast carries the saved list id.
        rule.waitForToast("7002 保存成功")
        Espresso.pressBack()

        rule.onNodeWithText("林晓精选").assertExists()
        rule.onNodeWithText("7002").assertExists()
        // Exactly one row, so the table started empty.
        assertEquals(listOf(7002L), SongListDataBaseManager.queryAll().map { it.listId })
    }

    @Test
    fun savedListsOpenFilterAndDelete() {
        // Rows inserted before the tab opens appear without any import.
        SongListDataBaseManager.addItem(7003, "春天")
        SongListDataBaseManager.addItem(7002, "林晓精选")
        rule.tab("我的")
        rule.onNodeWithText("7003").assertExists()

        rule.onNodeWithText("春天").performClick()
        // Opening a saved list loads it from the server, and the count line shows its total.
        rule.waitFor(hasText("共 4 首"))
        rule.onNodeWithText("春日来信").assertExists()
        // The list answer's observer is removed once the list is shown.
        assertFalse(rule.vm.songListResponse.hasObservers())
        // Filters the rows by an artist name.
        rule.onNodeWithText("在列表中搜索").performTextInput("周明")
        rule.waitForIdle()
        rule.onNodeWithText("城市灯火").assertExists()
        rule.onNodeWithText("春日来信").assertDoesNotExist()
        // Filtering hides rows, but the count stays that of the whole list.
        rule.onNodeWithText("共 4 首").assertExists()
        Espresso.pressBack()

        // A long press opens the delete dialog. Cancel leaves the row, and confirm removes it.
        rule.onNodeWithText("林晓精选").performTouchInput { longClick() }
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("林晓精选").assertExists()
        rule.onNodeWithText("林晓精选").performTouchInput { longClick() }
        rule.onNodeWithText("确定").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("林晓精选").assertDoesNotExist()
        rule.onNodeWithText("春天").assertExists()
        // Only the other list's row remains in the database.
        assertEquals(listOf("春天"), SongListDataBaseManager.queryAll().map { it.name })
    }
}
