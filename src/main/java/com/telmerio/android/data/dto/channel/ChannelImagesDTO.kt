/*
 * Holds ten image URLs read from the android_ JSON keys and passes them to Channel.ChannelImage:
 * five density buckets from mdpi to xxxhdpi, and the same five again under keys carrying m_.
 */
package com.telmerio.android.data.dto.channel

import com.telmerio.android.common.model.content.Channel
import com.google.gson.annotations.SerializedName

data class ChannelImagesDTO(
    @SerializedName("android_mdpi") val mdpi: String,
    @SerializedName("android_hdpi") val hdpi: String,
    @SerializedName("android_xhdpi") val xhdpi: String,
    @SerializedName("android_xxhdpi") val xxhdpi: String,
    @SerializedName("android_xxxhdpi") val xxxhdpi: String,
    @SerializedName("android_m_mdpi") val mMdpi: String,
    @SerializedName("android_m_hdpi") val mHdpi: String,
    @SerializedName("android_m_xhdpi") val mXhdpi: String,
    @SerializedName("android_m_xxhdpi") val mXxhdpi: String,
    @SerializedName("android_m_xxxhdpi") val mXxxhdpi: String
) {
    fun toChannelImage(): Channel.ChannelImage {
        // Arguments are positional: the five plain densities in ascending order, then the five m_
        // ones in the same order. All are Strings, so swapping two would still compile but mix up
        // sizes.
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
