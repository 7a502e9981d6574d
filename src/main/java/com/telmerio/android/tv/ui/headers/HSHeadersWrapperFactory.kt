package com.telmerio.android.tv.ui.headers

import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.ItemBridgeAdapter

// Wraps each header view in a frame layout without overlapping rendering
class HSHeadersWrapperFactory : ItemBridgeAdapter.Wrapper() {
    override fun createWrapper(root: View): View {
        var context = root.context
        return HSHeadersFragment.HeaderFrameLayout(context)
    }

    override fun wrap(wrapper: View, wrapped: View) {
        // The wrapper always comes from createWrapper, so it is a FrameLayout.
        val container = wrapper as FrameLayout
        container.addView(wrapped)
    }
}
