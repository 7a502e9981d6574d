/*
 * Shows an ad countdown over the player. It has a label with the localized ad text, sometimes
 * followed by "count of total", and a remaining-time text formatted by DateUtils. A text size
 * given in XML is applied to both texts when the view is inflated.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.elvivo.newsnation.R
import app.player.databinding.AdsTimerBinding
import app.device.DateUtils

class AdsTimer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    private lateinit var binding: AdsTimerBinding
    private var context: Context? = null

    init {
        initialize(context, attrs)
    }

    /**
     * Builds "<ad text> <count> of <total>". For example, count 2 and total 5 give "<ad text> 2 of
     * 5". The one StringBuilder is reused and cleared between the number conversions.
     */
    private fun buildAdLabel(count: Int, total: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(count)
        val countString = stringBuilder.toString()
        stringBuilder.setLength(0)

        stringBuilder.append(total)
        val totalString = stringBuilder.toString()
        stringBuilder.setLength(0)

        val adLabel =
            buildString {
                append(getLocalizedString(R.string.ad))
                append(" ")
                append(countString)
                append(" of ")
                append(totalString)
            }

        stringBuilder.append(adLabel)
        return stringBuilder.toString()
    }

    private fun getLocalizedString(localizedStringId: Int): String {
        return getContext().getString(localizedStringId)
    }

    private fun initialize(
        context: Context,
        attrs: AttributeSet?
    ) {
        this.context = context
        // The layout is attached to this LinearLayout during init, so both texts exist before
        // updateAdLabel or setTimeMillis can be called.
        binding = AdsTimerBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.let { nonNullAttrs ->
            getContext().obtainStyledAttributes(nonNullAttrs, R.styleable.AdsTimer).apply {
                // index 0 of the AdsTimer styleable holds the text size
                val fontSize = getDimension(0, -1f)
                // -1 marks an absent attribute. getDimension returns pixels, which is why
                // COMPLEX_UNIT_PX is used below.
                if (fontSize != -1f) {
                    binding.adsLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                    binding.adsTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                }
                // Hands the TypedArray back, so it must not be read after this call.
                recycle()
            }
        }
    }

    fun updateAdLabel(currentAd: Int, totalAd: Int) {
        // A total of 1 or less shows the bare ad text without a count.
        if (totalAd > 1) {
            binding.adsLabelText.text = buildAdLabel(currentAd, totalAd)
        } else {
            binding.adsLabelText.text = getLocalizedString(R.string.ad)
        }
    }

    fun setTimeMillis(timeMillis: Long) {
        // The time text is made visible on the first update and is never hidden here again.
        binding.adsTimeText.visibility = View.VISIBLE
        binding.adsTimeText.text = DateUtils.formatTime(timeMillis)
    }
}
