package com.telmerio.android.data.dto.channel

import com.telmerio.android.common.model.content.Channel
import fb.c_2

data class ChannelImagesDTO(
    @c_2("android_mdpi") val mdpi: String,
    @c_2("android_hdpi") val hdpi: String,
    @c_2("android_xhdpi") val xhdpi: String,
    @c_2("android_xxhdpi") val xxhdpi: String,
    @c_2("android_xxxhdpi") val xxxhdpi: String,
    @c_2("android_m_mdpi") val mMdpi: String,
    @c_2("android_m_hdpi") val mHdpi: String,
    @c_2("android_m_xhdpi") val mXhdpi: String,
    @c_2("android_m_xxhdpi") val mXxhdpi: String,
    @c_2("android_m_xxxhdpi") val mXxxhdpi: String
) {
    fun toChannelImage(): Channel.ChannelImage {
        // Arguments are positional: the five plain densities first, then the five m_ ones in the
        // same order; reordering silently swaps image URLs.
        return Channel.ChannelImage(
            mdpi,
            hdpi,
            xhdpi,
            xxhdpi,
            xxxhdpi,
            mMdpi,
            mHdpi,
            mXhdpi,
            mXxhdpi,
            mXxxhdpi
        )
    }
}
