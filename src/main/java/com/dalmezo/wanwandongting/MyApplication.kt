/*
 * Saves the application context in a companion field when the process starts, so code without a
 * Context can reach it; nothing may read it before onCreate.
 */
package com.dalmezo.wanwandongting

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class MyApplication : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /** 底栏毛玻璃的模糊半径 */
        val blur: Dp = 20.dp
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
