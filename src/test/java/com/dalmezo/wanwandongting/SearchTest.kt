/*
 * UI tests for searching against the stub server's answers: the first page's rows, paging forward
 * and back, the page label, the toast on the first page, and an empty result.
 */
package com.dalmezo.wanwandongting

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchTest : AppTestBase() {
    @Test
    fun searchShowsRowsAndPagesThroughThem() {
        rule.search("月")
        rule.waitFor(hasText("月光小夜曲"))
        rule.onNodeWithText("海边的月").assertExists()
        rule.onNodeWithText("林晓").assertExists()
        rule.onNodeWithText("夜航").assertExists()
        // This title is absent from the first page and appears only after paging forward.
        rule.onNodeWithText("月下独白").assertDoesNotExist()

        rule.onNodeWithContentDescription("下一页").performClick()
        rule.waitFor(hasText("月下独白"))
        rule.onNodeWithText("第2页").assertExists()
        rule.onNodeWithText("月光小夜曲").assertDoesNotExist()

        rule.onNodeWithContentDescription("上一页").performClick()
        rule.waitFor(hasText("月光小夜曲"))
        rule.onNodeWithText("第1页").assertExists()

        rule.onNodeWithContentDescription("下一页").performClick()
        rule.waitFor(hasText("月下独白"))
        // Tapping the page label returns to page 1.
        rule.onNodeWithText("第2页").performClick()
        rule.waitFor(hasText("月光小夜曲"))
        rule.onNodeWithText("第1页").assertExists()
    }

    @Test
    fun previousOnFirstPageOnlyShowsToast() {
        rule.search("月")
        rule.waitFor(hasText("月光小夜曲"))
        // Previous on page 1 changes nothing but the toast: the rows and the label stay.
        rule.onNodeWithContentDescription("上一页").performClick()
        rule.waitForToast("第一页")
        rule.onNodeWithText("第1页").assertExists()
        rule.onNodeWithText("月光小夜曲").assertExists()
    }

    @Test
    fun keywordMatchingNothingShowsNoRows() {
        rule.search("月")
        rule.waitFor(hasText("月光小夜曲"))
        // The field is cleared first because search appends its keyword to the field's text.
        rule.onNodeWithText("歌名、歌手或专辑").performTextReplacement("")
        rule.search("没有这首歌")
        // No row appears to wait for, so the test waits on the raw JSON. Its spacing is the one
        // the stub writes.
        rule.waitUntilDone { rule.vm.searchResponse.value?.contains("\"total\": 0") == true }
        rule.waitForIdle()
        // No play buttons means no result rows.
        assertEquals(0, rule.onAllNodesWithContentDescription("播放歌曲").fetchSemanticsNodes().size)
    }
}
