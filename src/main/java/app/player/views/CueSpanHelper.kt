package app.player.views

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import androidx.media3.common.text.Cue
import androidx.media3.common.text.LanguageFeatureSpan
import com.google.common.base.Predicate

object CueSpanHelper {
    private fun isNotCueSpan(o: Any?): Boolean {
        return o !is LanguageFeatureSpan
    }

    private fun isSizeSpan(o: Any?): Boolean {
        return when (o) {
            is AbsoluteSizeSpan -> {
                true
            }
            is RelativeSizeSpan -> {
                true
            }
            else -> {
                false
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun removeSpansMatching(spannable: Spannable, predicate: Predicate<Any>) {
        for (span in spannable.getSpans(0, spannable.length, Any::class.java)) {
            if (predicate.apply(span)) {
                spannable.removeSpan(span)
            }
        }
    }

    /**
     * Keeps only LanguageFeatureSpan spans, then runs stripSizeSpans as well; text that is not Spanned has no
     * spans to remove.
     */
    fun stripCustomSpans(cue: Cue.Builder) {
        cue.clearWindowColor()

        if (cue.getText() is Spanned) {
            // removeSpan needs a Spannable, so read-only Spanned text is replaced with a Spannable
            // copy first.
            if (cue.getText() !is Spannable) {
                // Converts the cue text to a Spannable.
                cue.setText(SpannableString.valueOf(cue.getText()))
            }

            cue.getText()?.let { text ->
                removeSpansMatching(text as Spannable) {
                    isNotCueSpan(it)
                }
            } ?: throw IllegalStateException("Required value was null.")
        }
        stripSizeSpans(cue)
    }

    fun stripSizeSpans(cue: Cue.Builder) {
        // resolveDimension returns the size unchanged for this pair of values.
        cue.setTextSize(
            -3.4028235E38F, Int.MIN_VALUE
        )

        if (cue.getText() is Spanned) {
            if (cue.getText() !is Spannable) {
                // Converts the cue text to a Spannable.
                cue.setText(SpannableString.valueOf(cue.getText()))
            }

            cue.getText()?.let { text ->
                removeSpansMatching(text as Spannable) {
                    isSizeSpan(it)
                }
            } ?: throw IllegalStateException("Required value was null.")
        }
    }

    /** Returns a dimension in pixels, given a dimension and its type.  */
    fun resolveDimension(sizeType: Int, size: Float, widthPx: Int, heightPx: Int): Float {
        // The result stays -3.4028235E38 when size equals it, sizeType is Int.MIN_VALUE, or
        // sizeType is not 0, 1 or 2. Example: type 1, size 0.05, height 720 gives 36px.
        var x = -3.4028235E38F
        if (size != -3.4028235E38f) {
            if (sizeType != Int.MIN_VALUE) {
                // Type 2 is already absolute, type 1 scales by heightPx, type 0 by heightPx
                if (sizeType == 2) {
                    x = size
                } else {
                    if (sizeType == 1) {
                        x = size * heightPx.toFloat()
                    } else {
                        if (sizeType == 0) {
                            x = size * heightPx.toFloat()
                        }
                    }
                }
            }
        }

        return x
    }
}
