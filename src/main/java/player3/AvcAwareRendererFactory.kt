package player3

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.DefaultRenderersFactory
import java.util.ArrayList

/**
 * Adds an AVC decoder filtering renderer ahead of the default video renderers.
 */
class AvcAwareRendererFactory(
    context: Context,
    private val enableAvcFilter: Boolean
) : DefaultRenderersFactory(context) {

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // The filtering renderer goes first: the player gives a track to the first renderer that
        // supports it, so a filter placed after the default one would never take the AVC track.
        val first = out.size
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            allowedJoiningTimeMs,
            out
        )

        // With enableAvcFilter false, it returns the decoder list unchanged.
        out.add(
            first,
            AvcDecoderFilterRenderer(
                context,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                eventHandler,
                eventListener,
                enableAvcFilter
            )
        )

    }
}
