/*
 * Fetches a song's url through the view model: a forever observer parses the first reply
 * containing success, stores its url in url and completes job with it.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.lifecycle.Observer
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

internal suspend fun observeSongUrl(vm: MyViewModel, songmid: String, url: Ref.ObjectRef<String>, job: CompletableDeferred<String>) {
    // Cleared first because observeForever delivers the current value at once, and an old success
    // reply would complete job early.
    vm.songUrlResponse.value = ""
    vm.getSongUrl(songmid)
    val observer = Observer<String> {
        if (it != null && it.contains("success")) {
            url.element = Gson().fromJson(it, GetSongUrlResponse::class.java).songUrl.orEmpty()
            job.complete(url.element)
        }
    }
    vm.songUrlResponse.observeForever(observer)
    // Once job ends, by this answer or a failed one, later answers are for other songs.
    job.invokeOnCompletion { vm.songUrlResponse.removeObserver(observer) }
}
