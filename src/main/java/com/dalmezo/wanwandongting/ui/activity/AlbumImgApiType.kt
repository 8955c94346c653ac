/*
 * Defines two fixed album image API choices, IMGID and ALBUM_MID, declared in this order.
 */
package com.dalmezo.wanwandongting.ui.activity

enum class AlbumImgApiType {
    IMGID,
    ALBUM_MID
}
