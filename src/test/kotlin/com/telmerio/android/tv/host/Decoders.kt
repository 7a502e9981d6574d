package com.telmerio.android.tv.host

import android.media.MediaCodecInfo
import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The device's decoder stand-in for the host: registers an H.264 and an AAC decoder through Robolectric's
 * ShadowMediaCodec/ShadowMediaCodecList, so ExoPlayer can play the backend stand-in's clips. The video decoder
 * hands each sample on as its frame; the audio decoder gives one AAC frame's worth (1024 samples) of silent
 * 16-bit PCM per input, which the audio sink plays out at the stream's rate.
 */
object Decoders {
    private const val AAC_FRAME_SAMPLES = 1024
    private const val MAX_CHANNELS = 2
    // ShadowMediaCodec finds a decoder created by name under that name.
    private const val AVC = "host.avc.decoder"
    private const val AAC = "host.aac.decoder"

    fun register() {
        ShadowMediaCodec.addDecoder(AVC,
            ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) })
        ShadowMediaCodec.addDecoder(AAC,
            ShadowMediaCodec.CodecConfig(8 * 1024, AAC_FRAME_SAMPLES * 2 * MAX_CHANNELS) { input, output ->
                input.position(input.limit())
                output.put(ByteArray(AAC_FRAME_SAMPLES * 2))
            })
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AVC).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh; level = MediaCodecInfo.CodecProfileLevel.AVCLevel51 }))
                .build()).build())
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AAC).setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC) })
                .build()).build())
    }
}
