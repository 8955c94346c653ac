/*
 * Shows a song's timed lyrics in a scrolling list that follows playback and lets the user seek by
 * tapping a line. lyricsUI polls the service position every second while playing, and waits for
 * the lyrics response to contain "success" before drawing the list. It then uses getLyrics to read
 * the response and parseLyrics to split it into ("mm:ss", text) pairs, and compares those keys as
 * strings with the formatted position. The colour helpers derive each line's colour from an
 * optional base colour, and the screen is kept on only while playing.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import com.google.gson.Gson
import kotlin.math.abs
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Reads the response value as a String and parses it as JSON into LyricsResponse, taking
 * songLyrics. A null value, a failed cast or malformed JSON is swallowed, and the result is then
 * the empty string.
 */
fun getLyrics(vm: MyViewModel): String {
    var lyrics: String = ""
    try {
        val gson = Gson()
        lyrics = gson.fromJson(vm.songLyricsResponse.value as String, LyricsResponse::class.java).songLyrics ?: ""
    } catch (e: Exception) {}

    return lyrics
}

/**
 * Keeps only lines with a [mm:ss.xx] tag that have non-blank text after the first tag, and drops
 * the hundredths. For example "[01:23.45] hello" gives ("01:23", "hello"), while "[01:23.456] x"
 * does not match because exactly two fraction digits must be followed by "]".
 */
fun parseLyrics(lyrics: String) = lyrics.split("\n").mapNotNull { line ->
    val regex = "\\[(\\d{2}):(\\d{2})\\.\\d{2}\\]".toRegex()
    regex.find(line)?.destructured?.let { (min, sec) ->
        line.substring(regex.find(line)?.range?.last!!.plus(1)).trim()
            .takeIf { it.isNotEmpty() }
            ?.let { "$min:$sec" to it }
    }
}

/**
 * Multiplies each RGB channel by factor, clamps it to 0..1 and keeps alpha; with the default 0.5,
 * a channel of 0.8 becomes 0.4.
 */
fun Color.darker(factor: Float = 0.5f): Color {
    return Color(
        red = (this.red * factor).coerceIn(0f, 1f),
        green = (this.green * factor).coerceIn(0f, 1f),
        blue = (this.blue * factor).coerceIn(0f, 1f),
        alpha = this.alpha
    )
}

/**
 * Applies the same channel scaling as darker, with a default factor of 0.7; for example 0.5
 * becomes 0.35, and alpha is untouched.
 */
fun Color.lighter(factor: Float = 0.7f): Color {
    return Color(
        red = (this.red * factor).coerceIn(0f, 1f),
        green = (this.green * factor).coerceIn(0f, 1f),
        blue = (this.blue * factor).coerceIn(0f, 1f),
        alpha = this.alpha
    )
}

/**
 * 计算互补色（色环上 180° 对立色）
 */
fun Color.complementaryColor(): Color {
    // 转换为 0-255 的 ARGB 整数
    val a = (this.alpha * 255).toInt()
    // toInt truncates, so a red of 0.5 becomes 127 and the result is 128/255, about 0.502, not
    // exactly 0.5.
    val r = (this.red * 255).toInt()
    val g = (this.green * 255).toInt()
    val b = (this.blue * 255).toInt()

    // 计算互补色：255 - 原值
    val compA = a // Alpha 通常不变
    val compR = 255 - r
    val compG = 255 - g
    val compB = 255 - b

    // 转换回 0-1 的 Float 格式
    return Color(
        red = compR / 255f,
        green = compG / 255f,
        blue = compB / 255f,
        alpha = compA / 255f
    )
}

/**
 * 根据背景色自动调整图标颜色，确保可见性
 */
fun Color.adjustColorForIcon(): Color {
    // Brightness comes from Compose's luminance(), and 0.5 is the split point between the two
    // branches.
    val luminance = luminance() // 计算亮度

    // The dark branch moves each channel 80% of the way to 1, so 0.2 becomes 0.84. The light
    // branch keeps 20% of each channel, so 0.9 becomes 0.18.
    return if (luminance < 0.5f) {
        // 深色背景：提亮
        Color(
            red = (red + (1f - red) * 0.8f).coerceIn(0f, 1f),
            green = (green + (1f - green) * 0.8f).coerceIn(0f, 1f),
            blue = (blue + (1f - blue) * 0.8f).coerceIn(0f, 1f),
            alpha = alpha
        )
    } else {
        // 浅色背景：加深
        Color(
            red = (red * 0.2f).coerceIn(0f, 1f),
            green = (green * 0.2f).coerceIn(0f, 1f),
            blue = (blue * 0.2f).coerceIn(0f, 1f),
            alpha = alpha
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun lyricsUI(
    vmMusic: MusicViewModel,
    vm: MyViewModel,
    service: MusicService?,
    color: Color?,
    innerPadding: PaddingValues,
) {
    // Only the lyrics observer below sets this to false, so the list stays hidden until a
    // successful response arrives.
    var loading by remember {
        mutableStateOf(true)
    }

    val songmid = vmMusic.songmid.value

    var nowTime: Int? by remember {
        // Starts from the service position when the service is present; otherwise it stays null,
        // and no line counts as active until polling sets it.
        mutableStateOf(service?.currentPosition)
    }

    val isPlaying by vmMusic.isPlaying.observeAsState(vmMusic.isPlaying.value)

    // Whole seconds only, so 83,500 ms becomes "01:23". This zero-padded form is what lets the
    // string comparisons below order times correctly.
    fun formatTime(millis: Int): String {
        val totalSeconds = (millis / 1000)
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    // Reverses formatTime: "01:23" gives 83,000 ms, which seekTo receives.
    fun parseTime(time: String): Int {
        val (min, sec) = time.split(":")
        return (min.toInt() * 60 + sec.toInt()) * 1000
    }

    var context = LocalContext.current

    // 播放时保持屏幕常亮
    when (isPlaying) {
        // Runs on every recomposition, so the window flag always follows the observed isPlaying
        // value. Null counts as not playing.
        true -> {
            (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        else -> {
            (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Restarts each time isPlaying changes. Inside the loop, isPlaying is the value captured when
    // the effect started, so the loop ends only when a new value cancels this effect.
    LaunchedEffect(isPlaying) {
        while (isPlaying == true) {
            // A missing service reads as position 0 here, unlike the initial value, which stays
            // null.
            nowTime = service?.currentPosition ?: 0
            delay(1000)
        }
    }

    // Null or empty ids skip the lyrics fetch, so loading stays true. The fetch runs once per
    // song, not on every recomposition.
    if (songmid != null && songmid != "") {
        LaunchedEffect(songmid) {
            // await makes the fetch finish before the observer is attached in the next step.
            async { vm.getSongLyrics(songmid) }.await()

            async {
                // Posted to the main looper because observeForever must be called on the main
                // thread. The list is only built once a response contains "success", and the
                // observer then goes.
                Handler(Looper.getMainLooper()).post {
                    vm.songLyricsResponse.observeForever(object : Observer<String> {
                        override fun onChanged(value: String) {
                            if (value != null && value.contains("success")) {
                                vm.songLyricsResponse.removeObserver(this)
                                loading = false
                            }
                        }
                    })
                }
            }
        }
    }

    // Read on every recomposition, so the text follows the latest response; it is only parsed once
    // loading is false.
    var lyrics = getLyrics(vm)

    lyrics.let {
        val listState = rememberLazyListState()

        var blurStatus by remember { mutableStateOf(true) }

        Box(
            Modifier
                .background(Color.Transparent)
                .fillMaxWidth()
        ) {
            FloatingActionButton(
                onClick = {
                    blurStatus = !blurStatus
                }, modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp),
                containerColor = Color.Transparent,
                contentColor = color?.darker() ?: MaterialTheme.colorScheme.primary,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(
                    defaultElevation = 0.dp
                )
            ) {
                // The icon shows the blur state: visibility when blur is off and visibility_off
                // when it is on.
                Icon(painter = painterResource(id = if (!blurStatus) R.drawable.visibility else R.drawable.visibility_off), "")
            }

            if (!loading) {
                val parsedLyrics = parseLyrics(it)
                // Picks the first line whose time is at or before now and whose successor is later
                // than now. If no line matches, -1 is clamped to 0. For example, with lines at
                // 00:10 and 00:20 and a position of 15 s, index 0 is chosen.
                val currentIndex = parsedLyrics.indexOfFirst { (time, _) ->
                    val nowMillis = nowTime ?: return@indexOfFirst false
                    val formattedTime = formatTime(nowMillis)
                    // The successor is found from the first line sharing this time, so lines with
                    // duplicate timestamps are measured against the entry after the first of them.
                    formattedTime >= time && parsedLyrics.getOrNull(parsedLyrics.indexOfFirst { it.first == time } + 1)?.first?.let {
                        it > formattedTime
                    } ?: true
                }.coerceAtLeast(0)

                var isUserScrolling by remember { mutableStateOf(false) }
                var lastVisibleIndex by remember { mutableStateOf(listState.firstVisibleItemIndex) }
                var lastScrollOffset by remember { mutableStateOf(listState.firstVisibleItemScrollOffset) }
                val isAutoScrolling = remember { mutableStateOf(false) }

                // Compares each emitted scroll position with the previous one. A jump of more than
                // two items between emissions counts as a manual scroll, which sets
                // isUserScrolling and switches the blur off.
                LaunchedEffect(listState.isScrollInProgress) {
                    snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                        .collect { (currentIndex, currentOffset) ->
                            // 计算滚动距离
                            val indexDiff = abs(currentIndex - lastVisibleIndex)
                            val offsetDiff = abs(currentOffset - lastScrollOffset)

                            // 索引变化超过 2 行视为手动滚动
                            if (indexDiff > 2) {
                                isUserScrolling = true
                                blurStatus = false
                            }

                            lastVisibleIndex = currentIndex
                            lastScrollOffset = currentOffset
                        }
                }

                // Each new current line clears the manual-scroll flag and scrolls the list. List
                // item 0 is the top spacer, so lyric i is item i+1. With currentIndex 5 the list
                // scrolls to item 2, which leaves the active lyric four items below the top;
                // indexes below 3 scroll to the spacer.
                LaunchedEffect(currentIndex) {
                    isUserScrolling = false
                    listState.animateScrollToItem((currentIndex - 3).coerceAtLeast(0))
                }

                LazyColumn(state = listState) {
                    item {
                        Spacer(modifier = Modifier.height(200.dp))
                    }

                    // isActive is recomputed per row against the immediately following line, so
                    // the styling does not read currentIndex.
                    items(parsedLyrics.size) {
                        val item = parsedLyrics.get(it)
                        val itemTime = item.first
                        val nextItemTime = if (it < parsedLyrics.size - 1) parsedLyrics.get(it + 1).first else null
                        val isActive = nowTime?.let { nowTime ->
                            val now = formatTime(nowTime)

                            now >= itemTime && (nextItemTime == null || now < nextItemTime)
                        } ?: false

                        val fontSize by animateFloatAsState(
                            targetValue = if (isActive) 22f else 18f,
                            animationSpec = tween(
                                durationMillis = 200, // 动画时长
                                easing = LinearOutSlowInEasing
                            ), label = ""
                        )

                        // Inactive lines get a 2 dp blur target unless a manual scroll is flagged.
                        // The modifier applies it only while blurStatus is on.
                        val lineBlur by animateDpAsState(
                            targetValue = if (!isActive && !isUserScrolling) 2.dp else 0.dp,
                            animationSpec = tween(
                                durationMillis = 200, // 动画时长
                                easing = LinearOutSlowInEasing
                            ), label = ""
                        )

                        val text = item.second

                        val modifier = Modifier
                            .padding(vertical = 8.dp)
                            .blur(if (blurStatus) lineBlur else 0.dp)
                            .clickable { service?.seekTo(parseTime(itemTime)) }

                        val lineColor = if (color != null) {
                            // With a base colour, the active line uses it at half brightness and
                            // the other lines at 70%. Without one, the theme's primary and
                            // secondary colours are used.
                            if (isActive) color.darker(0.5f) else color.lighter(0.7f)
                        } else if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary

                        val fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal
                        Text(
                            text = text,
                            modifier = modifier,
                            color = lineColor,
                            style = TextStyle(
                                fontSize = fontSize.sp,
                                fontWeight = fontWeight
                            )
                        )
                    }

                    // Five padded spacers plus the tall spacer below leave room after the last
                    // lyric, so animateScrollToItem can bring the final lines to the same position
                    // as the earlier ones.
                    items(5) { Spacer(Modifier.padding(vertical = 8.dp)) }

                    item {
                        Spacer(modifier = Modifier.height(800.dp))
                    }
                }
            }
        }
    }

}
