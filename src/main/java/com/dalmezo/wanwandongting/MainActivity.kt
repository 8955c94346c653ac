/*
 * Starts and binds the music service, then shows the Compose home screen. The bound service is
 * held in Compose state, so HomeUI first composes with null and recomposes when the binding
 * delivers the service or when the connection drops.
 */
package com.dalmezo.wanwandongting

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelProvider
import com.dalmezo.wanwandongting.ui.activity.HomeUI
import com.dalmezo.wanwandongting.viewModel.MusicViewModel
import com.dalmezo.wanwandongting.viewModel.MyViewModel

class MainActivity : ComponentActivity() {
    private var service by mutableStateOf<MusicService?>(null)

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type yields null through the safe cast instead of throwing.
            service = (binder as? MusicService.MusicBinder)?.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelProvider(this)[MyViewModel::class.java]
        val vmMusic = ViewModelProvider(this)[MusicViewModel::class.java]
        val intent = Intent(this, MusicService::class.java)
        // A started service keeps running after unbindService in onDestroy, so playback can
        // outlive the activity.
        startService(intent)
        bindService(intent, connection, BIND_AUTO_CREATE)
        setContent {
            MaterialTheme {
                HomeUI(vm, vmMusic, service)
            }
        }
    }

    override fun onDestroy() {
        // Balances the bindService call made in onCreate.
        unbindService(connection)
        super.onDestroy()
    }
}
