/*
 * Turns the view model's LiveData answers into suspend calls. A request is made, a one-time
 * observer picks up the next non-empty answer, and a CompletableDeferred carries it back to the
 * waiting coroutine. Lookups go from song id to songmid to play URL, and listenSongPlayCoroutine
 * hands a playable URL to the view models and the service.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo
import com.dalmezo.wanwandongting.ui.utils.MyToast
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import com.google.gson.Gson
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程调用：把 response 下一个非空的答复交给 onAnswer，一次
 */
private fun onFirstAnswer(response: LiveData<String>, onAnswer: (String) -> Unit) {
    response.observeForever(object : Observer<String> {
        override fun onChanged(value: String) {
            // An empty value means a cleared response rather than an answer, so it is skipped and
            // the observer stays registered.
            if (value.isEmpty()) return
            // Removed before the callback runs, so each registration delivers at most one answer.
            response.removeObserver(this)
            onAnswer(value)
        }
    })
}

/**
 * 查询歌曲 id 对应的 songmid，查不到时返回 ""
 */
suspend fun getSongmid(vm: MyViewModel, songId: String): String {
    val job = CompletableDeferred<String>()
    withContext(Dispatchers.Main) {
        // observeForever delivers the current value at once; clearing it first makes that delivery
        // empty, so an earlier answer is not taken for this one.
        vm.songmidResponse.value = ""
        vm.getSongmid(songId)
        onFirstAnswer(vm.songmidResponse) {
            // Any answer without "success" completes with "".
            job.complete(if (it.contains("success")) Gson().fromJson(it, GetSongmidResponse::class.java).songmid else "")
        }
    }
    return job.await()
}

/**
 * 查询 songmid 的播放地址，查不到时返回 null
 */
suspend fun getSongUrl(songmid: String, vm: MyViewModel): String? {
    val url = Ref.ObjectRef<String>()
    val job = CompletableDeferred<String>()
    withContext(Dispatchers.Main) {
        observeSongUrl(vm, songmid, url, job)
        // observeSongUrl only completes on success; a failed answer ends the wait here
        onFirstAnswer(vm.songUrlResponse) {
            // Successful answers are left to observeSongUrl.
            if (!it.contains("success")) job.completeExceptionally(IOException(it))
        }
    }
    return try {
        job.await()
    } catch (e: IOException) {
        null
    }
}

/**
 * 取歌曲 id 的播放地址，在主线程交给 onUrl；取不到时交给它 ""
 */
suspend fun fetchSong(vm: MyViewModel, songId: String, vmMusic: MusicViewModel, onUrl: (String) -> Unit) =
    fetchSongmidUrl(vm, getSongmid(vm, songId), onUrl)

/**
 * 取 songmid 的播放地址，在主线程交给 onUrl；songmid 为空或取不到时交给它 ""
 */
private suspend fun fetchSongmidUrl(vm: MyViewModel, songmid: String, onUrl: (String) -> Unit) {
    // An empty songmid skips the request.
    val url = if (songmid.isEmpty()) null else getSongUrl(songmid, vm)
    withContext(Dispatchers.Main) { onUrl(url.orEmpty()) }
}

/**
 * 播放 songList 中的第 index 首
 */
suspend fun listenSongPlayCoroutine(
    songUrl: Ref.ObjectRef<String>,
    vm: MyViewModel,
    songList: List<SongInfo>,
    index: Int,
    vmMusic: MusicViewModel,
    musicService: MusicService?
) {
    // index must lie within songList, or this lookup throws.
    val songmid = getSongmid(vm, songList[index].songId)
    fetchSongmidUrl(vm, songmid) {
        songUrl.element = it
        // Only a URL containing "http" is played; anything else, "" included, shows the play_false
        // toast.
        if (it.contains("http")) {
            // Stopping first clears preparedUrl, so playMusic reloads even the same URL from the
            // start.
            musicService?.stopMusic()
            // Setting value needs the main thread, and fetchSongmidUrl runs this block there.
            vmMusic.songInfo.value = songList[index]
            vmMusic.songmid.value = songmid
            vmMusic.currentSongUrl.value = it
            vmMusic.isPlaying.value = true
            musicService?.playMusic(it)
        } else {
            MyToast(MyApplication.context.getString(R.string.play_false))
        }
    }
}
