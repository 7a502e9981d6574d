/*
 * Started-only Android service that asks the system to restart it after it is killed, and keeps
 * one static ExoPlayer reference handed in through setPlayer.
 */
package com.telmerio.android.common.media.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.media3.exoplayer.ExoPlayer

class HSPlayerService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // START_STICKY makes the system recreate the service after a kill and call this again with
        // a null intent.
        return START_STICKY
    }

    companion object {
        private var player: ExoPlayer? = null

        fun setPlayer(player: ExoPlayer?) {
            HSPlayerService.player = player
        }
    }
}
