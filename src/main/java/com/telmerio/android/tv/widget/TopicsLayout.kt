/*
 * Sets up a TitleRowLayout whose row gravity is set to the start edge as soon as it is
 * constructed.
 */
package com.telmerio.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import dialog.ItemClickListener
import app.player.views.TitleRowLayout

class TopicsLayout(context: Context?, attrs: AttributeSet?) : TitleRowLayout(context, attrs) {

    init {
        initLayout()
    }

    private fun initLayout() {
        // START follows layout direction, so rows align right in right-to-left locales.
        setRowGravity(Gravity.START)
    }

    fun getFirstChild(): BaseFrameLayout? {
        return null
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
    }
}
