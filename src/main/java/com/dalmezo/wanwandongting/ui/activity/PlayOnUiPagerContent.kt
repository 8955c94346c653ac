package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

// Pager page content: each tab is a transparent Scaffold hosting its own screen.
internal class PlayOnUiPagerContent(
    private val tabPlay: Int,
    private val tabLyrics: Int,
    private val tabQueue: Int,
    private val musicViewModel: MusicViewModel,
    private val musicService: MusicService?,
    private val backgroundColorState: MutableState<Color>,
    private val songUrlState: MutableState<String>,
    private val canPlayState: MutableState<Boolean>,
    private val vm: MyViewModel,
    private val innerPadding: PaddingValues
) : @Composable (@ParameterName("scope") PagerScope, @ParameterName("page") Int) -> Unit {
    /**
     * Called once per pager page. The page is checked against the play, then lyrics, then queue
     * index, so if two indices are equal only the first matching tab is shown.
     */
    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        if (page == tabPlay) {
            // Each branch is its own group, so moving to another tab replaces this slot's
            // remembered content instead of reusing it.
            // The transparent container lets the colour behind the pager show through. The play
            // tab uses 15.dp of horizontal padding, while the other tabs use 20.dp.
            Scaffold(
                Modifier.fillMaxSize().padding(horizontal = 15.dp),
                backgroundColor = Color.Transparent
            ) { PlayOnUiPlayTab(musicViewModel, musicService, backgroundColorState, songUrlState, canPlayState) }
        } else {
            if (page == tabLyrics) {
                Scaffold(
                    Modifier.fillMaxSize().padding(horizontal = 20.dp),
                    backgroundColor = Color.Transparent
                ) { lyricsUI(musicViewModel, vm, musicService, backgroundColorState.value, innerPadding) }
            } else {
                if (page == tabQueue) {
                    Scaffold(
                        Modifier.fillMaxSize().padding(horizontal = 20.dp),
                        backgroundColor = Color.Transparent
                    ) { playQueueUI(musicViewModel, vm, musicService) }
                } else {
                    // Nothing is drawn for a page that matches no tab.
                }
            }
        }
    }
}
