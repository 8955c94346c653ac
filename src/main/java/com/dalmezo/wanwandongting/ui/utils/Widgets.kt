/*
 * Shared Compose pieces and a toast helper used across screens: a padded full-width card, a
 * one-line marquee text, a top bar, a primary-colored section label, a confirm/cancel dialog and
 * the shape for a bottom sheet's top corners. Toasts use the application context and go through
 * the main looper, so callers need no Context and may run on any thread.
 */
package com.dalmezo.wanwandongting.ui.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalmezo.wanwandongting.MyApplication
import com.dalmezo.wanwandongting.R

/**
 * 显示一条 Toast，可在任何线程调用
 */
fun MyToast(text: String) {
    // A Toast must be shown from a thread with a Looper, so posting to the main looper lets
    // background coroutines call this.
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show()
    }
}

@Composable
fun MyCard(content: @Composable ColumnScope.() -> Unit) {
    // 10 dp at the sides and 5 dp above and below separate stacked cards.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp),
        content = content
    )
}

/**
 * 单行文字，放不下时滚动显示
 */
@Composable
fun ScrollText(text: String) {
    Text(text = text, maxLines = 1, modifier = Modifier.basicMarquee())
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivedTopBar(title: String) {
    TopAppBar(title = { Text(title) })
}

@Composable
fun DividerText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge
    )
}

@Composable
fun LittleDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, title: String) {
    // Back, a tap outside and the cancel button all call onDismiss. Confirm calls only onConfirm,
    // so the caller must hide the dialog itself by no longer composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(title) }
    )
}

/**
 * 底部弹窗的圆角
 */
fun Round(): Shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
