/*
 * Shows the singer names held in a shared reference as scrolling text.
 */
package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.runtime.Composable

import com.dalmezo.wanwandongting.ui.utils.ScrollText

import kotlin.jvm.internal.Ref

class SingerNameContent (private val singersName: Ref.ObjectRef<String>) {
    @Composable
    fun Content() {
        // Ref is not Compose state, so changing element later does not by itself redraw this text.
        ScrollText(singersName.element)
    }
}
