/*
 * Sends GET requests to the music API server and returns the response bodies; a failure comes back
 * as an error JSON text or as null, never as an IOException.
 */
package com.dalmezo.wanwandongting.logic.utils

import com.dalmezo.wanwandongting.ui.activity.AlbumImgApiType
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * 音乐 API 服务器的请求。答复是服务器的 JSON 文本，成功时含有 "success"。
 */
object MusicApi {
    /** 服务器地址：本机上的音乐 API 服务器 */
    const val BASE_URL = "http://127.0.0.1:3300"

    fun get(path: String, vararg params: Pair<String, String>): String = try {
        String(read(path, *params), Charsets.UTF_8)
    } catch (e: IOException) {
        "{\"result\":\"error\",\"message\":\"${e.javaClass.simpleName}\"}"
    }

    /** 封面图片，取不到时为 null */
    fun albumImage(id: String, type: AlbumImgApiType): ByteArray? = try {
        if (type == AlbumImgApiType.IMGID) read("cover", "imgid" to id) else read("cover", "albummid" to id)
    } catch (e: IOException) {
        null
    }

    private fun read(path: String, vararg params: Pair<String, String>): ByteArray {
        // Only values are URL-encoded; with no params the URL ends in a bare "?".
        val query = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val connection = URL("$BASE_URL/$path?$query").openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        try {
            // Codes of 400 or more read the error stream, so the server's error text still reaches
            // the caller; a missing stream becomes an IOException.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream?.use { it.readBytes() } ?: throw IOException("HTTP ${connection.responseCode}")
        } finally {
            // Runs even when reading throws.
            connection.disconnect()
        }
    }
}
