/*
 * Shows a cover fetched from the music API server, with a plain surfaceVariant box until the
 * bitmap is ready or when it cannot be loaded.
 */
package com.dalmezo.wanwandongting.ui.activity

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.dalmezo.wanwandongting.logic.utils.MusicApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从音乐 API 服务器加载封面，加载完成前显示底色
 */
@Composable
fun AlbumImg(id: String, modifier: Modifier, imgApiType: AlbumImgApiType) {
    // Keyed on id and imgApiType, so a change to either restarts the load from null.
    val image by produceState<ImageBitmap?>(null, id, imgApiType) {
        value = withContext(Dispatchers.IO) {
            // The network read and decoding run on the IO dispatcher; bytes that BitmapFactory
            // cannot decode give null, which keeps the placeholder.
            MusicApi.albumImage(id, imgApiType)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap()
        }
    }
    image.let {
        if (it != null) {
            Image(it, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
        } else {
            Box(modifier.background(MaterialTheme.colorScheme.surfaceVariant))
        }
    }
}
