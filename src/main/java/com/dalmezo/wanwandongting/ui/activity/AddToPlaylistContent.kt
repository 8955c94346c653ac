/*
 * Renders an add button for one song. A tap fetches the song's url through the view model and
 * records it in the shared url state. It then hands a SingleSongInfo built from the constructor
 * values to the music service's playlist, or shows a failure toast when no url came back.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.AlbumData
import com.dalmezo.wanwandongting.logic.dataModel.SingleSongInfo
import com.dalmezo.wanwandongting.ui.utils.MyToast
import com.dalmezo.wanwandongting.viewModel.MyViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * urlState is shared with the caller and is overwritten on every tap, so the add step reads
 * whatever the latest lookup stored.
 */
class AddToPlaylistContent(
    private val songmid: String,
    private val vm: MyViewModel,
    private val urlState: MutableState<String?>,
    private val album: AlbumData,
    private val title: String,
    private val singer: String,
    private val musicService: MusicService?
) {
    @Composable
    fun Content() {
        FilledTonalIconButton(
            onClick = {
                CoroutineScope(Job()).launch {
                    // Resolve the song url first, then add the song once it is known
                    async {
                        val url = getSongUrl(songmid, vm)
                        urlState.value = url
                    }.await()
                    // This step reads urlState instead of a local value, which is only correct
                    // because the await above has finished the lookup.
                    async {
                        if (urlState.value != null) {
                            // A missing album mid becomes an empty image id, and the song keeps
                            // the title and singer given to the constructor.
                            val s = SingleSongInfo(
                                title = title,
                                singer = singer,
                                albumImgId = album.mid ?: "",
                                album = album.name.toString(),
                                url = urlState.value,
                                songmid = songmid
                            )
                            // When musicService is null, nothing is added and no toast is shown.
                            musicService?.addSongToPlaylist(s)
                        } else {
                            MyToast(MyApplication.context.getString(R.string.add_false))
                        }
                    }
                }
            },
            content = {
                Icon(
                    painter = painterResource(R.drawable.add_circle),
                    contentDescription = "Add",
                )
            }
        )
    }
}
