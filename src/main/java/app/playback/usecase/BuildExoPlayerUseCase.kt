/*
 * Creates a Media3 ExoPlayer that uses the caller's track selector and gets its renderers from
 * AvcAwareRendererFactory, configured by the enableAvcFilter flag. Up to three optional listeners
 * are attached in the order given. A PlaybackEventLogger analytics listener is attached to every
 * player built. Each invoke returns a new player that the caller owns and must release.
 */
package app.playback.usecase

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.logging.PlaybackEventLogger
import player3.AvcAwareRendererFactory

@Suppress("DEPRECATION")
class BuildExoPlayerUseCase {
    /**
     * Called by the builder's renderers-factory lambda. It builds a fresh AvcAwareRendererFactory
     * on each call and passes on the handler and outputs the player supplies, so the renderers
     * report events to that player.
     */
    private fun createRenderers(
        context: Context,
        enableAvcFilter: Boolean,
        eventHandler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textRendererOutput: TextOutput,
        metadataRendererOutput: MetadataOutput
    ): Array<Renderer> {
        val avcAwareRendererFactory = AvcAwareRendererFactory(
            context,
            enableAvcFilter
        )

        return avcAwareRendererFactory.createRenderers(
            eventHandler,
            videoRendererEventListener,
            audioRendererEventListener,
            textRendererOutput,
            metadataRendererOutput
        )
    }

    operator fun invoke(
        context: Context,
        trackSelector: TrackSelector,
        listener: Player.Listener?,
        secondListener: Player.Listener?,
        thirdListener: Player.Listener?,
        enableAvcFilter: Boolean
    ): ExoPlayer {
        Log.d("BuildExoPlayerUseCase", "invoke")
        val player = ExoPlayer.Builder(context)
            .setRenderersFactory { eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput ->
                createRenderers(
                    context,
                    enableAvcFilter,
                    eventHandler,
                    videoRendererEventListener,
                    audioRendererEventListener,
                    textRendererOutput,
                    metadataRendererOutput
                )
            }
            .setTrackSelector(trackSelector).build()

        // Null listeners are skipped, so callers may pass any subset of the three.
        listener?.let {
            player.addListener(it)
        }
        secondListener?.let {
            player.addListener(it)
        }
        thirdListener?.let {
            player.addListener(it)
        }

        // A new logger instance is created for each player built.
        player.addAnalyticsListener(PlaybackEventLogger())

        return player
    }
}
