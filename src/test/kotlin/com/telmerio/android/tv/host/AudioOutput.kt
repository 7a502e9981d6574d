package com.telmerio.android.tv.host

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's audio output for the host (registered in robolectric.properties): a playing track plays the frames
 * written to it at its sample rate as the clock runs. Robolectric's own track counts each write as played at once, so
 * the player, which keeps time by the track, ran ahead of the clock as fast as it could write.
 */
@Implements(AudioTrack::class)
class AudioOutput : ShadowAudioTrack() {
    @field:RealObject private lateinit var track: AudioTrack
    private var played = 0L
    private var at = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && at >= 0) played += (now - at) * track.sampleRate / 1000
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        at = now
        return played.toInt()
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
    }
}
