/*
 * Narrows the decoder list that MediaCodecVideoRenderer would use for a format. For AVC video with
 * skipMtkAvcDecoder set, it drops one named decoder and keeps the rest in their order.
 */
package player3

import android.content.Context
import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

internal class AvcDecoderFilterRenderer(
    context: Context,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    private val skipMtkAvcDecoder: Boolean
) : MediaCodecVideoRenderer(context, mediaCodecSelector, allowedJoiningTimeMs, eventHandler, eventListener, 50) {

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    public override fun getDecoderInfos(
        mediaCodecSelector: MediaCodecSelector,
        format: Format,
        requiresSecureDecoder: Boolean
    ): List<MediaCodecInfo> {

        // The parent's query can throw DecoderQueryException, and because it sits outside the try,
        // that exception passes to the caller.
        val decoders = super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder)

        return try {
            when {
                // sampleMimeType is compared to the AVC MIME type. Other formats keep every decoder.
                format.sampleMimeType != "video/avc" -> decoders
                // If that decoder was the only one, the result is empty and this renderer has no
                // decoder for the format.
                skipMtkAvcDecoder -> decoders.filter { it.name != "c2.mtk.avc.decoder" }.toList()
                else -> decoders
            }

        } catch (_: Exception) {
            // Any failure while filtering yields the unfiltered list.
            decoders
        }
    }
}
