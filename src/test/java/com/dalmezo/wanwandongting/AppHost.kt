/*
 * Test support that starts MainActivity under Robolectric with what a device would supply. AppHost
 * brings up the stub API server, a bound MusicService and known media sources, and AppTestBase
 * chains it outside the compose rule. Extension functions on the rule fetch the activity's view
 * models and poll the paused main looper until a condition holds. They also drive the search, tab
 * and import controls by visible text and content descriptions, so tests read as user steps.
 */
package com.dalmezo.wanwandongting

import android.content.ComponentName
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalmezo.wanwandongting.logic.utils.MusicApi
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel
import java.io.File
import java.net.Socket
import java.net.URL
import java.time.Duration
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * Shortens the compose rule type that the extension functions below receive.
 */
typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** MainActivity started for a test, with the host's part around it */
@RunWith(AndroidJUnit4::class)
abstract class AppTestBase {
    protected val host = AppHost()
    protected val rule = createAndroidComposeRule<MainActivity>()

    // RuleChain makes host's before() finish before the activity launches. Two separate @get:Rule
    // fields would leave their order unspecified.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(rule)
}

/**
 * The host's part, which Robolectric leaves out: the stub API server from stubs/ on the port the
 * app's setting names, the MusicService that bindService hands over, and a MediaPlayer that knows
 * the stub's audio urls. Put it around the compose rule, so it is ready before MainActivity starts.
 */
class AppHost : ExternalResource() {
    lateinit var service: MusicService

    override fun before() {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        // setupService creates the service and runs its onCreate, so the app and the tests reach
        // one live instance through service.
        service = Robolectric.setupService(MusicService::class.java)
        // Every bindService the app makes for this component now receives this service's own
        // binder, so MainActivity drives the same instance the tests read.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.onBind(null))
        // Collects every mid in the stub data file. The pattern matches only the spacing written
        // there: a colon followed by exactly one space.
        Regex("\"mid\": \"(\\w+)\"").findAll(File("stubs/music_data.json").readText()).forEach {
            // Each stub audio url gets a 200_000 ms duration and a zero preparation delay, so the
            // shadow player can prepare and play it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl(it.groupValues[1])), ShadowMediaPlayer.MediaInfo(200_000, 0))
        }
    }

    companion object {
        /**
         * Read once from the app's base url and shared by running and startServer.
         */
        private val port = URL(MusicApi.BASE_URL).port

        fun audioUrl(mid: String) = "${MusicApi.BASE_URL}/audio/$mid.wav"

        /**
         * Opening and closing a plain TCP connection is the liveness check. Any failure, refused
         * or unresolved, counts as not running.
         */
        private fun running() = try {
            Socket(URL(MusicApi.BASE_URL).host, port).close(); true
        } catch (e: Exception) {
            false
        }

        fun startServer() {
            // A server already listening, whether from an earlier test in the same JVM or started
            // by hand, is reused, so only the first call spawns a process.
            if (running()) return
            // The child's output and errors are merged and discarded.
            val server = ProcessBuilder("python3", "stubs/music_api_server.py", "--port", port.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            // The process outlives single tests and is stopped only when the JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            // Polls up to 100 times at 100 ms, about ten seconds. The return is non-local through
            // the inline repeat and leaves startServer, so error runs only if the port never
            // opened.
            repeat(100) { if (running()) return else Thread.sleep(100) }
            error("stub server did not start")
        }
    }
}

/**
 * ViewModelProvider on the activity returns the instance stored for that activity, creating it on
 * the first request.
 */
val AppRule.vm get() = ViewModelProvider(activity)[MyViewModel::class.java]
val AppRule.vmMusic get() = ViewModelProvider(activity)[MusicViewModel::class.java]

/** waits for the app's answers, running what they post to the main thread */
fun AppRule.waitUntilDone(condition: () -> Boolean) =
    waitUntil(10_000) {
        // The main looper stays paused under Robolectric, so each poll runs the postValue
        // deliveries and MyToast posts queued there; without this the condition would never
        // change. waitUntil throws after 10 s.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

/**
 * Passes once at least one node of the merged tree matches.
 */
fun AppRule.waitFor(matcher: SemanticsMatcher) = waitUntilDone { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

/**
 * Compares only the most recent toast, so a matching toast followed by another one does not pass.
 */
fun AppRule.waitForToast(text: String) = waitUntilDone { ShadowToast.getTextOfLatestToast() == text }

/** a tab of the bottom bar */
fun AppRule.tab(label: String) = onNode(hasText(label) and hasClickAction()).performClick()

fun AppRule.search(keyword: String) {
    // performTextInput appends to whatever the field already holds.
    onNodeWithText("歌名、歌手或专辑").performTextInput(keyword)
    // Excluding nodes with the text 搜索 keeps a node labelled that way, as the bottom-bar tab is,
    // from matching, which leaves the icon button.
    onNode(hasContentDescription("搜索") and hasClickAction() and !hasText("搜索")).performClick()
}

/** My → 创建 → the list id → import */
fun AppRule.importList(input: String) {
    tab("我的")
    onNodeWithText("创建").performClick()
    onNodeWithText("歌单 id 或含 id 的链接").performTextInput(input)
    onNodeWithContentDescription("导入").performClick()
}

/** lets the player's clock run */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

