/*
 * LinearLayout row that can show a title. The title TextView is built on the first setTitle call
 * and added as the first child. The color, gravity and size setters only store values that are
 * read when the view is built. Calls made after the first setTitle therefore do not change the
 * existing title.
 */
package app.player.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.device.DimensionUtils
import com.telmerio.android.common.R
import device.AppContext

open class TitleRowLayout @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var titleView: TextView? = null

    private var index = -1
    private var titleColor = DEFAULT_TITLE_COLOR
    private var titleGravity = Gravity.CENTER_HORIZONTAL
    private var rowGravity = Gravity.CENTER_HORIZONTAL
    /**
     * Assigned to TextView.textSize, which reads it in sp.
     */
    private var titleSize = 16
    private val marginStart = DEFAULT_MARGIN_START
    private val marginTop = DEFAULT_MARGIN_TOP
    private val marginBottom = DEFAULT_MARGIN_BOTTOM

    companion object {
        /**
         * These defaults are computed once, when the class is first initialised, using
         * AppContext.get().
         */
        private val DEFAULT_TITLE_COLOR = ContextCompat.getColor(AppContext.get(), R.color.titleRowDefaultColor)
        private val DEFAULT_MARGIN_START = DimensionUtils.dpToPx(12, AppContext.get())
        private val DEFAULT_MARGIN_TOP =  DimensionUtils.dpToPx(12, AppContext.get())
        private val DEFAULT_MARGIN_BOTTOM =  DimensionUtils.dpToPx(12, AppContext.get())
    }

    /**
     * Does nothing if a title view exists. Otherwise it builds one with wrap-content size, a
     * bottom margin, the stored gravity, size and color, and the title row font.
     */
    private fun ensureTitleView() {
        if (this.titleView == null) {
            this.titleView = TextView(this.context)

            val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            )

            layoutParams.setMargins(0, 0, 0, this.marginBottom)
            layoutParams.gravity = this.titleGravity

            titleView?.let {
                it.layoutParams = layoutParams
                it.textSize = titleSize.toFloat()
                it.setTextColor(this.titleColor)
                val typeface = ResourcesCompat.getFont(this.context, R.font.titleRowFont)
                it.setTypeface(typeface)
            }
        }
    }

    fun setRowGravity(gravity: Int) {
        rowGravity = gravity
    }

    /**
     * Can be called again: later calls only replace the text. The parent check keeps the view from
     * being added a second time, which addView would reject.
     */
    fun setTitle(title: CharSequence?) {
        this.ensureTitleView()
        titleView?.text = title
        // The title view is created once; add it only the first time
        if (titleView?.parent == null) {
            addView(titleView, 0)
        }
    }

    fun setTitleColor(color: Int) {
        titleColor = color
    }

    fun setTitleGravity(gravity: Int) {
        titleGravity = gravity
    }

    fun setTitleSize(size: Int) {
        titleSize = size
    }
}
