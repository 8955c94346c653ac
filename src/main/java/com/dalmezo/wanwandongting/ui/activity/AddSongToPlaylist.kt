/*
 * Looks up a song's mid, then fetches a play address and, if the result contains "http", gives the
 * music service a SingleSongInfo built from the list entry and publishes the mid to the music view
 * model. Otherwise it shows a failure toast. The shared Ref carries the mid between the two steps.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.util.Log

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.MyToast
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Resolves the song mid first, then fetches the play url and queues the song
suspend fun CoroutineScope.addSongToPlaylist(
    mid: Ref.ObjectRef<String>,
    vm: MyViewModel,
    songList: List<SongInfo>,
    index: Int,
    vmMusic: MusicViewModel,
    musicService: MusicService?
) {
    // This step is awaited before the fetch starts, so mid.element is already set when the
    // callback reads it.
    async {
        mid.element = getSongmid(vm, songList[index].songId)
    }.await()
    async {
        // count is reset before the fetch and raised once each time the callback runs, whether or
        // not the song was queued.
        count = 0
        fetchSong(vm, songList[index].songId, vmMusic) {
            Log.d("url", it)
            if (it.contains("http")) {
                musicService?.addSongToPlaylist(
                    SingleSongInfo(
                        songList[index].title,
                        songList[index].singer,
                        songList[index].albumImgId,
                        songList[index].album,
                        it,
                        mid.element
                    )
                )
                // This still runs when musicService is null, so the mid can be published without
                // the song being queued.
                vmMusic.songmid.value = mid.element
            } else {
                MyToast(MyApplication.context.getString(R.string.add_false))
            }
            count += 1
        }
    }

}
