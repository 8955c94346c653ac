/*
 * Builds the main screen, a Scaffold whose bottom navigation bar switches between the "Home",
 * "Play" and "My" routes of a NavHost. The selected tab index is kept in a remembered state. Taps
 * write that index before navigating, and a LaunchedEffect writes it again whenever the back stack
 * route changes. The NavHost is the haze source and the bar is its hazeChild, so content behind
 * the bar is blurred when blur is enabled. Both the divider and the bar's tint depend on the blur
 * flag and on whether the Play tab (index 1) is selected.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Divider
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dalmezo.wanwandongting.MusicService
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R
import com.dalmezo.wanwandongting.logic.dataModel.NavigationBarItemData
import com.dalmezo.wanwandongting.logic.utils.AndroidVersion
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.hazeChild

/**
 * 主界面
 */
@Composable
fun HomeUI(vm: MyViewModel, vmMusic: MusicViewModel, service: MusicService?) {
    val controller = rememberNavController()
    // The string resource is parsed as a millisecond duration for every tween below; a value that
    // is not an integer makes toInt throw.
    val animation = stringResource(id = R.string.animation_speed).toInt()
    // Set once from the platform blur check; remember keeps the value across recompositions.
    val blur = remember { mutableStateOf(AndroidVersion.isSupportedBlur()) }
    val hazeState = remember { HazeState() }
    // Index into the items list below (0 Home, 1 Play, 2 My); it starts at 0 to match the NavHost
    // start destination.
    val bottomBarItems = remember { mutableStateOf(0) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                /*分隔线*/
                if (!isBlurred(blur) && bottomBarSelected(bottomBarItems) != 1) {
                    // The divider is drawn only when blur is off and the Play tab is not selected.
                    Divider()
                }
                // hazeChild blurs whatever the NavHost, marked with the same hazeState, draws
                // behind the bar.
                NavigationBar(
                    modifier = Modifier.hazeChild(
                        state = hazeState,
                        style = HazeStyle(
                            backgroundColor = Color.Transparent,
                            tint = HazeTint(
                                if (bottomBarSelected(bottomBarItems) != 1) {
                                    // With blur on, the surface colour tints the blurred backdrop;
                                    // with blur off, the tint matches the opaque list container
                                    // colour.
                                    if (isBlurred(blur))
                                        MaterialTheme.colorScheme.surface
                                    else
                                        ListItemDefaults.containerColor
                                } else {
                                    // On the Play tab the tint is transparent, so only the blur
                                    // itself shows.
                                    Color.Transparent
                                }
                            ),
                            blurRadius = MyApplication.blur,
                            noiseFactor = 0f
                        )
                    ) {
                        // Blur intensity is zero at y 85 and rises toward 0.7 further down, so the
                        // top of the bar stays sharper.
                        progressive = HazeProgressive.verticalGradient(
                            startY = 85f,
                            startIntensity = 0f,
                            endY = Float.POSITIVE_INFINITY,
                            endIntensity = 0.7f
                        )
                    },
                    containerColor = if (isBlurred(blur)) Color.Transparent else ListItemDefaults.containerColor
                ) {
                    // The routes must match the composable destinations below, and list order
                    // defines each tab's index.
                    val items = listOf(
                        NavigationBarItemData("Home", "搜索", painterResource(R.drawable.search), painterResource(R.drawable.search_filled)),
                        NavigationBarItemData("Play", "播放", painterResource(R.drawable.play_circle), painterResource(R.drawable.play_circle_filled)),
                        NavigationBarItemData("My", "我的", painterResource(R.drawable.person), painterResource(R.drawable.person_filled))
                    )
                    // Selection is derived from the stored index, which follows the NavHost back
                    // stack, so the system back button moves it too.
                    val route = controller.currentBackStackEntryAsState().value?.destination?.route
                    LaunchedEffect(route) {
                        // indexOfFirst returns -1 for a null or unknown route, and takeIf drops
                        // it, so the previous selection stays; for example "My" gives 2.
                        items.indexOfFirst { it.route == route }.takeIf { it >= 0 }?.let { setBottomBarSelected(bottomBarItems, it) }
                    }
                    items.forEachIndexed { index, item ->
                        val selected = bottomBarSelected(bottomBarItems) == index
                        NavigationBarItem(
                            selected = selected,
                            onClick = {
                                if (!selected) {
                                    // The index is updated before navigating, so the bar
                                    // highlights the new tab immediately. Tapping the tab already
                                    // selected does nothing, and each switch replaces all but
                                    // "Home", so back from any tab returns to the search screen.
                                    setBottomBarSelected(bottomBarItems, index)
                                    // popUpTo("Home") keeps "Home" on the stack, and
                                    // launchSingleTop stops a second copy of the target from
                                    // stacking.
                                    controller.navigate(item.route) {
                                        popUpTo("Home")
                                        launchSingleTop = true
                                    }
                                }
                            },
                            icon = { NavItemBadge(selected, item) },
                            label = { NavItemLabel(item) }
                        )
                    }
                }
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = controller,
            startDestination = "Home",
            modifier = Modifier.haze(state = hazeState),
            enterTransition = {
                scaleIn(
                    animationSpec = tween(animation)
                ) + expandVertically(
                    animationSpec = tween(animation), expandFrom = Alignment.Top
                )
            },
            exitTransition = {
                scaleOut(
                    animationSpec = tween(animation)
                ) + shrinkVertically(
                    animationSpec = tween(animation), shrinkTowards = Alignment.Top

                )
            }
        ) {
            // Home and My receive the Scaffold padding; Play is called without it and takes its
            // arguments in a different order.
            composable("Home") { HomeRoute(innerPadding, vm, vmMusic, service) }
            composable("Play") { PlayRoute(vm, service, vmMusic) }
            composable("My") { myUI(innerPadding, vm, vmMusic, service) }
        }
    }
}

/**
 * Reading .value while composing subscribes the caller, so changing the flag recomposes the bar.
 */
private fun isBlurred(state: MutableState<Boolean>): Boolean = state.value

/**
 * Reads the selected index; callers compare it with a tab index, for example 1 for Play.
 */
private fun bottomBarSelected(state: MutableState<Int>): Int = state.value

/**
 * Writing the state triggers recomposition of every reader of the index, such as the icons, the
 * tint and the divider.
 */
fun setBottomBarSelected(state: MutableState<Int>, value: Int) {
    state.value = value
}
