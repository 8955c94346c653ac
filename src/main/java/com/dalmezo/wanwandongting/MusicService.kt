/*
 * Wraps one MediaPlayer and a song queue in a bound service that clients reach through
 * MusicBinder. preparedUrl records which URL the player holds, so playing it again resumes rather
 * than reloads, and playNext and playPrevious move currentIndex through the queue.
 */
package com.dalmezo.wanwandongting

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import java.io.IOException

/**
 * 播放音乐并保存播放队列
 */
class MusicService : Service() {
    inner class MusicBinder : Binder() {
        val service: MusicService get() = this@MusicService
    }

    private val binder = MusicBinder()
    private val player = MediaPlayer()
    /**
     * Null whenever the player holds no prepared source, including during a reload and after stop
     * or a failed load.
     */
    private var preparedUrl: String? = null

    val queue = mutableListOf<SingleSongInfo>()
    var currentIndex = -1

    /**
     * Reports 0 unless a source is prepared, since MediaPlayer must not be asked before
     * preparation.
     */
    val currentPosition: Int get() = if (preparedUrl != null) player.currentPosition else 0

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    fun addSongToPlaylist(song: SingleSongInfo) {
        queue.add(song)
    }

    /** 播放 url；暂停中的同一首歌从暂停处继续 */
    fun playMusic(url: String) {
        try {
            if (url != preparedUrl) {
                player.reset()
                preparedUrl = null
                player.setDataSource(url)
                // prepare() blocks the calling thread; preparedUrl is set only after it succeeds,
                // so an IOException leaves it null and the next call starts over from reset.
                player.prepare()
                preparedUrl = url
            }
            player.start()
        } catch (e: IOException) {
            Log.e("MusicService", "cannot play $url", e)
        }
    }

    fun pauseMusic() {
        if (player.isPlaying) player.pause()
    }

    fun stopMusic() {
        if (preparedUrl != null) player.stop()
        // A stopped MediaPlayer must be prepared again, so clearing this forces the next playMusic
        // to reload.
        preparedUrl = null
    }

    fun seekTo(position: Int) {
        if (preparedUrl != null) player.seekTo(position)
    }

    fun playNext(): SingleSongInfo? = playAt(currentIndex + 1)

    fun playPrevious(): SingleSongInfo? = playAt(currentIndex - 1)

    /** 播放队列中的第 index 首；队列里没有这一首时返回 null，当前这首不变 */
    private fun playAt(index: Int): SingleSongInfo? {
        // Example: with currentIndex -1 and an empty queue, index 0 gives null and currentIndex
        // stays -1; a song with a null url still becomes current, but nothing plays.
        val song = queue.getOrNull(index) ?: return null
        currentIndex = index
        song.url?.let { playMusic(it) }
        return song
    }
}
