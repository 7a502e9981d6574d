/*
 * Displays an on-screen keyboard as a RecyclerView grid. The rows are the keys list followed by
 * the buttons list. Single-letter keys use one layout and every other row uses a second layout.
 * Each holder stores its adapter position when bound, and that position decides which background
 * corner, if any, is rounded, so the grid's outer corners stay rounded whether a row shows its
 * key, button or focused background. Clicks and focus changes are passed to the shared
 * MutedTagListener along with the holder itself.
 */
package app.adapters

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class KeyboardAdapter(
    private val keys: List<String>,
    private val buttons: List<String>,
    private val itemEventListener: MutedTagListener
) : RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder>() {

    companion object {}

    /**
     * Keeps the view type it was created with, so that losing focus restores the matching
     * background. When the listener is null, clicks and focus changes are not reported.
     */
    inner class KeyViewHolder(itemView: View,
                              private val listener: MutedTagListener?,
                              private val viewType: Int) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        View.OnFocusChangeListener {

        private val mainLayout = itemView.findViewById<FrameLayout>(R.id.main_layout)
        private val keyTextView: TextView? = itemView.findViewById(R.id.key_textview)
        /**
         * Adapter position from the last bind. applyBackground reads it, including on later focus
         * changes, so both bind methods set it before applying a background.
         */
        private var position = 0

        init {
            itemView.setOnClickListener(this)
            itemView.onFocusChangeListener = this
        }

        private fun loadDrawable(resId: Int): Drawable? =
            ResourcesCompat.getDrawable(mainLayout.resources, resId, null)

        private fun buttonBackground(): Drawable? =
            loadDrawable(R.drawable.keyboard_button_background)

        private fun focusedKeyBackground(): Drawable? =
            loadDrawable(R.drawable.keyboard_key_focused_background)

        private fun keyBackground(): Drawable? =
            loadDrawable(R.drawable.keyboard_key_background)

        private fun applyBackground(drawable: Drawable) {
            // Positions 0, 7, 32 and the last row each get exactly one rounded corner; every other
            // position gets the drawable as loaded.
            when (position) {
                0 -> applyCornerRadii(drawable, 0) // top-left
                7 -> applyCornerRadii(drawable, 2) // top-right
                32 -> applyCornerRadii(drawable, 6) // bottom-left
                (keys.size + buttons.size - 1) -> applyCornerRadii(drawable, 4) // bottom-right
                else -> mainLayout.background = drawable
            }
        }

        /**
         * GradientDrawable's cornerRadii holds x and y radius pairs in the order top-left,
         * top-right, bottom-right, bottom-left, and positionCorner selects one pair. For example,
         * 2 sets indices 2 and 3 to the radius and the other six to 0, which rounds only the
         * top-right corner.
         */
        private fun applyCornerRadii(drawable: Drawable, positionCorner:Int) {
            val radius = mainLayout.resources
                .getDimensionPixelSize(R.dimen.search_key_radius)
                .toFloat()
            (drawable.mutate() as GradientDrawable).apply {
                cornerRadii = FloatArray(8){ i ->
                    if (i == positionCorner || i == positionCorner + 1) radius else 0f
                }
                mainLayout.background = this
            }
        }

        fun bindButton(buttonText: String, position: Int) {
            this.position = position
            keyTextView?.text = buttonText
            buttonBackground()?.let { applyBackground(it) }
        }

        fun bindKey(key: String, position: Int) {
            this.position = position
            keyTextView?.text = key
            keyBackground()?.let { applyBackground(it) }
        }

        override fun onClick(v: View) {
            listener?.onItemClick(this)
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // The focused background also goes through applyBackground, so corner keys keep their
            // rounded corner while focused.
            if (hasFocus) {
                focusedKeyBackground()?.let { applyBackground(it) }
                keyTextView?.setTextColor(
                    ResourcesCompat.getColor(v.resources, R.color.primary_blue, null))
            } else {
                // Restores the background by the view type chosen at creation: type 0 (a
                // single-letter key) gets the key background and any other type gets the button
                // background.
                val bg = if(viewType == 0) keyBackground() else buttonBackground()
                bg?.let { applyBackground(it) }
                keyTextView?.setTextColor(
                    ResourcesCompat.getColor(v.resources, R.color.search_text_color, null))
            }
            listener?.onItemFocus(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(position >= keys.size) return 1
        val key = keys[position]
        // A single letter such as "a" gives type 0. "1", a key of several characters, or any
        // position past the keys list (a button) gives type 1.
        return if(key.length == 1 && Character.isLetter(key[0])) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = if(viewType == 0) {
            inflater.inflate(R.layout.key_item, parent, false)
        } else {
            inflater.inflate(R.layout.key_button_item, parent, false)
        }
        return KeyViewHolder(view, itemEventListener, viewType)
    }

    override fun getItemCount() = keys.size + buttons.size

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        if(getItemViewType(position) == 0) {
            holder.bindKey(keys[position], position)
        } else {
            // Type 1 rows inside the keys range take their text from keys. Later rows index
            // buttons after the keys, so with 36 keys, position 37 shows buttons[1].
            val text = if(position < keys.size) keys[position]
            else buttons[position - keys.size]
            holder.bindButton(text, position)
        }
    }
}
