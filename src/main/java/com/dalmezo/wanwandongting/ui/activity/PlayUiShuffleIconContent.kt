package com.dalmezo.wanwandongting.ui.activity

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dalmezo.wanwandongting.R

/**
 * Shuffle icon, 30.dp in size and tinted with colorDark. The colour is fixed for the life of this
 * object.
 */
internal class PlayUiShuffleIconContent(
    private val colorDark: Long
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Redraws unless the change flags masked with 0xb equal 2 and the composer is skipping.
        if ((p2 and 0xb) != 2 || !p1.skipping) {
            Icon(painterResource(R.drawable.shuffle, p1, 0), "", Modifier.size(30f.dp), colorDark, p1, 440, 0)
        } else {
            p1.skipToGroupEnd()
        }
    }
}
