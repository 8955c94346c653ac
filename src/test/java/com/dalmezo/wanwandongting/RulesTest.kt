/*
 * Tests of rules below the UI: list id parsing, queue stepping at both ends, single-row removal in
 * the saved-list database, and lyrics parsing. No activity starts; AppHost alone supplies the stub
 * server and the service.
 */
package com.dalmezo.wanwandongting

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalmezo.wanwandongting.logic.dao.SongListDataBaseManager
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import com.dalmezo.wanwandongting.ui.activity.parseListId
import com.dalmezo.wanwandongting.ui.activity.parseLyrics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RulesTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun parseListIdReadsDigitsOrAnIdInALink() {
        assertEquals("7001", parseListId(" 7001 "))
        assertEquals("7002", parseListId("https://music.example/list?from=app&id=7002"))
        assertEquals("7003", parseListId("分享歌单 https://music.example/playlist/7003"))
        // A link whose only digits are in its port yields no id.
        assertNull(parseListId("https://music.example:8080/home"))
        assertNull(parseListId(""))
    }

    @Test
    fun nextAndPreviousStopAtTheEndsOfTheQueue() {
        val service = host.service
        // An empty queue has no next song.
        assertNull(service.playNext())
        service.addSongToPlaylist(SingleSongInfo("月光小夜曲", "林晓", "5001", "夜航", AppHost.audioUrl("001Aa1"), "001Aa1"))
        service.addSongToPlaylist(SingleSongInfo("晴天的风", "林晓", "5001", "夜航", AppHost.audioUrl("001Bb2"), "001Bb2"))

        assertEquals("月光小夜曲", service.playNext()?.title)
        // At the first song previous gives null and the index stays 0. Likewise, next at the last
        // song gives null and the index stays 1.
        assertNull(service.playPrevious())
        assertEquals(0, service.currentIndex)
        assertEquals("晴天的风", service.playNext()?.title)
        assertNull(service.playNext())
        assertEquals(1, service.currentIndex)
        assertEquals("月光小夜曲", service.playPrevious()?.title)
    }

    @Test
    fun databaseRemovesOnlyTheGivenRow() {
        SongListDataBaseManager.addItem(7001, "夜里听的歌")
        // Duplicate adds create separate rows with their own ids. The exact list comparison also
        // shows the table starts empty.
        SongListDataBaseManager.addItem(7001, "夜里听的歌")
        SongListDataBaseManager.addItem(7003, "春天")
        val rows = SongListDataBaseManager.queryAll()
        assertEquals(listOf(7001L, 7001L, 7003L), rows.map { it.listId })

        // Removal is by row id, so the other row with the same list id stays.
        SongListDataBaseManager.remove(rows[0].id)
        assertEquals(listOf(rows[1], rows[2]), SongListDataBaseManager.queryAll())
    }

    @Test
    fun lyricsLinesKeepTheirFirstTagAndSkipEmptyText() {
        val lines = parseLyrics("[00:05.10]窗外的月光很亮\n[00:07.00]\n没有时间\n[01:10.20][01:20.00]两个时间")
        // Times keep minutes and seconds only. A tag with no text after it and a line with no tag
        // are both dropped. With two tags, the first sets the time and the second stays in the
        // text.
        assertEquals(listOf("00:05" to "窗外的月光很亮", "01:10" to "[01:20.00]两个时间"), lines)
    }
}
