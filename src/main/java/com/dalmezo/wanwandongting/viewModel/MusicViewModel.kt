/*
 * Shared state of the current track, read by the play screens: its info, mid, audio url and
 * whether it is playing. Each value is null until it is first set.
 */
package com.dalmezo.wanwandongting.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalmezo.wanwandongting.logic.dataModel.SongInfo

/**
 * 正在播放的歌
 */
class MusicViewModel : ViewModel() {
    val songInfo = MutableLiveData<SongInfo?>()
    val songmid = MutableLiveData<String?>()
    val currentSongUrl = MutableLiveData<String?>()
    val isPlaying = MutableLiveData<Boolean>()
}
