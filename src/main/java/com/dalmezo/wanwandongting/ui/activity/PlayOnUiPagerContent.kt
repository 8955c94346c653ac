package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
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
) : Function4<@ParameterName("scope") PagerScope, @ParameterName("page") Int, @ParameterName("composer") Composer, @ParameterName("\$changed") Int, Unit> {
    /**
     * Called once per pager page. The page is checked against the play, then lyrics, then queue
     * index, so if two indices are equal only the first matching tab is shown.
     */
    override fun invoke(scope: PagerScope, page: Int, composer: Composer, `$changed`: Int) {
        if (page == tabPlay) {
            // Each branch has its own replace-group key, so moving to another tab replaces this
            // slot's remembered content instead of reusing it. Sharing or reusing a key would mix
            // remembered state between tabs.
            composer.startReplaceGroup(-1452504171)
            // The transparent container lets the colour behind the pager show through. The play
            // tab uses 15.dp of horizontal padding, while the other tabs use 20.dp.
            Scaffold(
                Modifier.fillMaxSize().padding(horizontal = 15.dp),
                null, null, null, null, null, 0, false, null, false, null, 0f, 0L, 0L, 0L,
                Color.Transparent,
                0L,
                rememberComposableLambda(-346955935, true, PlayOnUiPlayTab(this.musicViewModel, this.musicService, this.backgroundColorState, this.songUrlState, this.canPlayState), composer, 54)
            , composer, 6, 12779520, 98302)
            composer.endReplaceGroup()
        } else {
            if (page == tabLyrics) {
                composer.startReplaceGroup(-1451863773)
                Scaffold(
                    Modifier.fillMaxSize().padding(horizontal = 20.dp),
                    null, null, null, null, null, 0, false, null, false, null, 0f, 0L, 0L, 0L,
                    Color.Transparent,
                    0L,
                    rememberComposableLambda(-1242250806, true, PlayOnUiLyricsTab(this.musicViewModel, this.vm, this.musicService, this.innerPadding, this.backgroundColorState), composer, 54)
                , composer, 6, 12779520, 98302)
                composer.endReplaceGroup()
            } else {
                if (page == tabQueue) {
                    composer.startReplaceGroup(-1451112178)
                    Scaffold(
                        Modifier.fillMaxSize().padding(horizontal = 20.dp),
                        null, null, null, null, null, 0, false, null, false, null, 0f, 0L, 0L, 0L,
                        Color.Transparent,
                        0L,
                        rememberComposableLambda(-1933154775, true, PlayOnUiQueueTab(this.innerPadding, this.musicViewModel, this.vm, this.musicService), composer, 54)
                    , composer, 6, 12779520, 98302)
                    composer.endReplaceGroup()
                } else {
                    // A page that matches no tab still opens and closes an empty group, so every
                    // call leaves the same group structure. Nothing is drawn for it.
                    composer.startReplaceGroup(-1450319508)
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
