package com.dalmezo.wanwandongting

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NavigationTest {
    private val host = AppHost()
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(rule)

    @Test
    fun bottomBarSwitchesBetweenSearchPlayAndMy() {
        rule.onNodeWithText("歌名、歌手或专辑").assertExists()

        rule.tab("播放")
        rule.onNodeWithContentDescription("歌词").assertExists()
        rule.onNodeWithText("歌名、歌手或专辑").assertDoesNotExist()

        rule.tab("我的")
        rule.onNodeWithText("歌单").assertExists()
        rule.onNodeWithText("创建").assertExists()
        rule.onAllNodesWithText("设置")[0].assertExists()

        rule.tab("搜索")
        rule.onNodeWithText("歌名、歌手或专辑").assertExists()
        rule.onNodeWithText("创建").assertDoesNotExist()
    }
}
