/*
 * Runnable entry that starts the app in the test harness and prints its first screen as an
 * indented outline of texts and content descriptions.
 */
package com.dalmezo.wanwandongting

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Test

/**
 * Starts the app as a device would (README: "Start the app"): the stub API server, MainActivity in
 * Robolectric with the host's part from AppHost, then prints what the screen shows. Not a test;
 * surefire runs it only when asked for by name.
 */
class Launch : AppTestBase() {
    @Test
    fun start() {
        rule.waitForIdle()
        println("=== ${rule.activity.title}: the screen shows")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { show(it, 0) }
    }

    private fun show(node: SemanticsNode, depth: Int) {
        // Gathers a node's texts and its content descriptions in brackets, dropping blank texts
        // and empty descriptions, which would print as [].
        val words = (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" })
            .filter { it.isNotBlank() && it != "[]" }
        // A node with nothing to show prints no line, yet its children still indent one level
        // deeper.
        if (words.isNotEmpty()) println("  ".repeat(depth) + words.joinToString(" "))
        node.children.forEach { show(it, depth + 1) }
    }
}
