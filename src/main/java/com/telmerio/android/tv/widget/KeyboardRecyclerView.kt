/*
 * Builds an on-screen keyboard grid. Key labels come from a string array resource, and two extra
 * keys, Del and Clear, are appended after them. A KeyboardAdapter renders the keys, with this view
 * passed in as its MutedTagListener. An eight-column GridLayoutManager gives each character key
 * one cell and each extra key two.
 */
package com.telmerio.android.tv.widget

import app.adapters.KeyboardAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class KeyboardRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs), MutedTagListener {

    interface OnKeyPressListener {

    }

    companion object {
        /**
         * Column count of the keyboard grid; character keys fill one cell and extra keys two.
         */
        const val spanCount = 8
    }

    /**
     * Set in setupKeys during init; the span lookup and onItemClick compare adapter positions
     * against its size.
     */
    private lateinit var characterKeys: List<String>

    init {
        setupKeys()
    }

    private fun setupKeys() {
        val keyboard = resources.getStringArray(R.array.keyboard)
        characterKeys = listOf(*keyboard)
        val extraKeys = mutableListOf<String>()
        extraKeys.add("Del")
        extraKeys.add("Clear")
        val keyboardAdapter = KeyboardAdapter(characterKeys, extraKeys, this)
        val layoutManager = GridLayoutManager(context, spanCount)
        this.layoutManager = layoutManager
        // With 10 character keys, positions 0 to 7 fill the first row, then 8 and 9 take one cell
        // each and Del at 10 and Clear at 11 take two each, using 6 of the 8 cells in the second
        // row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Positions before characterKeys.size span one column, later ones span two
            override fun getSpanSize(position: Int): Int {
                return if (position < characterKeys.size) 1 else 2
            }

        })
        this.adapter = keyboardAdapter
        this.layoutManager = layoutManager

    }

    /**
     * Sorts the clicked adapter position into three cases: before the last character key, the last
     * character key itself, or the first extra key, which sits at index characterKeys.size.
     */
    override fun onItemClick(vh: RecyclerView.ViewHolder) {
        val position = vh.bindingAdapterPosition
        if (position < characterKeys.size - 1) {
            characterKeys[position]
        } else if (position == characterKeys.size - 1) {

        } else if (position == characterKeys.size) {

        }

    }

    override fun onItemFocus(vh: RecyclerView.ViewHolder) {

    }

    fun setOnKeyPressListener(listener: OnKeyPressListener?) {

    }


}
