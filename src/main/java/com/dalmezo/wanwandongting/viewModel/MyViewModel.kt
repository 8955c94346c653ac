/*
 * Each public method names one API path and its query pairs and hands them to request. request
 * calls MusicApi.get on an IO coroutine and posts the returned text into that path's LiveData,
 * where the observing screens pick it up.
 */
package com.dalmezo.wanwandongting.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmezo.wanwandongting.logic.utils.MusicApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 向音乐 API 服务器发请求；每个答复以服务器的 JSON 文本放进对应的 LiveData。
 */
class MyViewModel : ViewModel() {
    /**
     * Each field stays null until its first answer arrives and then holds only the latest one.
     */
    val searchResponse = MutableLiveData<String>()
    val songmidResponse = MutableLiveData<String>()
    val songUrlResponse = MutableLiveData<String>()
    val songLyricsResponse = MutableLiveData<String>()
    val songListResponse = MutableLiveData<String>()

    /** 搜索歌曲，page 从 1 开始 */
    fun searchSong(keyword: String, page: Int) {
        // The page number is sent as text, like every other parameter.
        request(searchResponse, "search", "key" to keyword, "page" to page.toString())
    }

    fun getSongmid(songId: String) {
        request(songmidResponse, "songmid", "id" to songId)
    }

    fun getSongUrl(songmid: String) {
        request(songUrlResponse, "url", "mid" to songmid)
    }

    fun getSongLyrics(songmid: String) {
        request(songLyricsResponse, "lyrics", "mid" to songmid)
    }

    fun getListInfo(id: String) {
        request(songListResponse, "list", "id" to id)
    }

    private fun request(response: MutableLiveData<String>, path: String, vararg params: Pair<String, String>) {
        // viewModelScope cancels the call if the ViewModel is cleared. postValue is needed because
        // this runs off the main thread, and when several posts come quickly only the last one is
        // delivered.
        viewModelScope.launch(Dispatchers.IO) {
            response.postValue(MusicApi.get(path, *params))
        }
    }
}
