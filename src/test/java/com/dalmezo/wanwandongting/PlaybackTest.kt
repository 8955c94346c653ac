/*
 * UI tests for playback through the app, checking the bound MusicService and MusicViewModel behind
 * the screen. Songs enter the queue either through the UI or by calling the service directly.
 * Tests then assert the view model's url, mid and playing flag, the service's index and position,
 * the toasts on failed lookups, the lyrics highlight and the keep-screen-on flag. Progress is
 * proved by advancing the main looper's clock, which moves the shadow player's position.
 */
package com.dalmezo.wanwandongting

import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.espresso.Espresso
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : AppTestBase() {
    /**
     * Read on each use, because host creates the service in before(), after this test object is
     * built.
     */
    private val service get() = host.service

    /**
     * True only if the position moved by a full second of looper time, meaning the player is
     * running; a paused player keeps its position. Example: 3_000 before needs at least 4_000
     * after.
     */
    private fun playingPosition(): Boolean {
        val before = service.currentPosition
        idleFor(1000)
        return service.currentPosition >= before + 1000
    }

    /** two songs in the queue, the first one playing, the queue page open */
    private fun playFromQueue() {
        // Both songs use stub mids whose audio urls AppHost registered with the shadow player.
        service.addSongToPlaylist(SingleSongInfo("月光小夜曲", "林晓", "5001", "夜航", AppHost.audioUrl("001Aa1"), "001Aa1"))
        service.addSongToPlaylist(SingleSongInfo("晴天的风", "林晓", "5001", "夜航", AppHost.audioUrl("001Bb2"), "001Bb2"))
        rule.tab("播放")
        rule.onNodeWithContentDescription("队列").performClick()
        // Tapping the row starts this song. Matching the title together with a click action picks
        // the row itself.
        rule.onNode(hasText("月光小夜曲") and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    @Test
    fun playButtonOfASearchRowPlaysItOnThePlayTab() {
        rule.search("月")
        rule.waitFor(hasText("月光小夜曲"))
        // Index 0 is the play button of the first result row.
        rule.onAllNodesWithContentDescription("播放歌曲")[0].performClick()
        rule.waitUntilDone { rule.vmMusic.isPlaying.value == true }

        assertEquals(AppHost.audioUrl("001Aa1"), rule.vmMusic.currentSongUrl.value)
        assertEquals("001Aa1", rule.vmMusic.songmid.value)
        assertTrue(playingPosition())
        // No observer may remain on the url answer once it has been used.
        assertFalse(rule.vm.songUrlResponse.hasObservers())
        rule.tab("播放")
        rule.onNodeWithText("月光小夜曲").assertExists()
        rule.onNodeWithText("林晓").assertExists()
    }

    @Test
    fun songWithoutUrlShowsPlayFalseAndPlaysNothing() {
        rule.search("月")
        rule.waitFor(hasText("海边的月"))
        // Index 2 is the third result row, which the stub returns without a playable url.
        rule.onAllNodesWithContentDescription("播放歌曲")[2].performClick()
        rule.waitForToast("播放失败")
        // assertNotEquals accepts a flag that is false or was never set.
        assertNotEquals(true, rule.vmMusic.isPlaying.value)
        assertEquals(0, service.currentPosition)
    }

    @Test
    fun songsAddedFromSearchAndFromAListShowOnTheQueuePage() {
        rule.search("月")
        rule.waitFor(hasText("月光小夜曲"))
        rule.onNodeWithText("月光小夜曲").performClick()
        rule.onNodeWithContentDescription("加入播放队列").performClick()
        // Adding resolves the url in the background, so the queue size is polled instead of read
        // at once.
        rule.waitUntilDone { service.queue.size == 1 }

        rule.importList("7002")
        rule.waitFor(hasText("晴天的风"))
        // Add buttons on the list page carry the description Add. Index 1 is the second row's
        // button.
        rule.onAllNodesWithContentDescription("Add")[1].performClick()
        rule.waitUntilDone { service.queue.size == 2 }
        // Back leaves the list page before the play tab is opened.
        Espresso.pressBack()

        rule.tab("播放")
        rule.onNodeWithContentDescription("队列").performClick()
        // A queue row merges its position number and its title into one node, so both texts match
        // that same node.
        rule.onNode(hasText("1") and hasText("月光小夜曲")).assertExists()
        rule.onNode(hasText("2") and hasText("晴天的风")).assertExists()
        // The song added from the list has its audio url filled in.
        assertEquals(AppHost.audioUrl("001Bb2"), service.queue[1].url)
    }

    @Test
    fun failedLookUpWhenAddingShowsAddFalse() {
        rule.search("月")
        rule.waitFor(hasText("海边的月"))
        rule.onNodeWithText("海边的月").performClick()
        rule.onNodeWithContentDescription("加入播放队列").performClick()
        rule.waitForToast("添加失败")
        assertEquals(0, service.queue.size)
    }

    @Test
    fun playScreenPausesResumesAndMovesThroughTheQueue() {
        playFromQueue()
        rule.onNodeWithContentDescription("播放页").performClick()
        // The play screen's buttons have empty descriptions, so they are picked by order: 0
        // previous, 1 play/pause, 2 next. Another clickable node with an empty description earlier
        // in the tree would shift these indexes.
        val controls = { i: Int -> rule.onAllNodes(hasContentDescription("") and hasClickAction())[i] }

        controls(1).performClick()
        assertEquals(false, rule.vmMusic.isPlaying.value)
        // While paused, the position does not advance over a second of looper time.
        assertTrue(!playingPosition())
        controls(1).performClick()
        assertEquals(true, rule.vmMusic.isPlaying.value)
        assertTrue(playingPosition())

        controls(2).performClick()
        rule.onNodeWithText("晴天的风").assertExists()
        assertEquals(1, service.currentIndex)
        // Stepping back to the first song makes it play again.
        controls(0).performClick()
        rule.onNodeWithText("月光小夜曲").assertExists()
        assertEquals(0, service.currentIndex)
        assertTrue(playingPosition())
    }

    @Test
    fun lyricsFollowThePlayerAndSeekOnTap() {
        playFromQueue()
        rule.onNodeWithContentDescription("歌词").performClick()
        rule.waitFor(hasText("窗外的月光很亮"))
        // Keep-screen-on is set while the lyrics show and music plays, and it is cleared after the
        // pause at the end.
        val flags = rule.activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        // Seeking to 10_500 and then running 1_100 ms of looper time brings the player to about
        // 11_600.
        service.seekTo(10_500)
        idleFor(1_100)
        // The compose clock is advanced separately, so frame-driven work on the lyrics screen
        // catches up with the new position; idling the looper moves only the player.
        rule.mainClock.advanceTimeBy(1_100)
        rule.waitForIdle()
        // The line whose time has been reached is bold, and the earlier line is normal.
        assertEquals(FontWeight.Bold, fontWeightOf("照着回家的路"))
        assertEquals(FontWeight.Normal, fontWeightOf("窗外的月光很亮"))

        rule.onNodeWithText("你在远方唱歌").performClick()
        // Tapping a line seeks to its time. Any position in [15_000, 16_000) ms is accepted, since
        // playback continues meanwhile.
        rule.waitUntilDone { service.currentPosition in 15_000 until 16_000 }
        assertFalse(rule.vm.songLyricsResponse.hasObservers())

        // paused as the play page's button does, while the lyrics stay open
        rule.runOnUiThread { service.pauseMusic(); rule.vmMusic.isPlaying.value = false }
        rule.waitForIdle()
        assertEquals(0, rule.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun tappingAQueueRowPlaysItAndMovesTheMark() {
        playFromQueue()
        // The playing row is marked by a node that merges its title with an empty content
        // description.
        rule.onNode(hasText("月光小夜曲") and hasContentDescription("")).assertExists()

        rule.onNode(hasText("晴天的风") and hasClickAction()).performClick()
        assertEquals(1, service.currentIndex)
        assertEquals(AppHost.audioUrl("001Bb2"), rule.vmMusic.currentSongUrl.value)
        assertTrue(playingPosition())
        rule.onNode(hasText("晴天的风") and hasContentDescription("")).assertExists()
        rule.onNode(hasText("月光小夜曲") and hasContentDescription("")).assertDoesNotExist()
    }

    private fun fontWeightOf(text: String): FontWeight? {
        val layout = mutableListOf<TextLayoutResult>()
        // The unmerged tree yields the Text node itself, and GetTextLayoutResult appends that
        // node's current layout to the list.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action?.invoke(layout)
        // The weight comes from the style given to that Text and is null when the style sets none.
        return layout.first().layoutInput.style.fontWeight
    }
}
