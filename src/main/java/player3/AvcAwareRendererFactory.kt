package player3

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import renderers.BaseRenderersFactory
import java.util.ArrayList

/**
 * Adds an AVC decoder filtering renderer alongside the default video renderers.
 */
class AvcAwareRendererFactory(
    context: Context,
    private val enableAvcFilter: Boolean
) : BaseRenderersFactory(context) {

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
        // Default video renderers are added to out first, ahead of the filtering renderer.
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

        // Appended after the defaults rather than replacing them. With enableAvcFilter false, it
        // returns the decoder list unchanged.
        out.add(
            AvcDecoderFilterRenderer(
                context,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                enableAvcFilter
            )
        )

    }
}
