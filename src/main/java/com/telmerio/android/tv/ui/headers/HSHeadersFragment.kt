/*
 * Shows a vertical grid of row headers and passes header selection and clicks to optional
 * listeners. updateAdapter gives the grid's adapter a listener that makes each new header view
 * clickable and focusable and pins its scaling pivot. It also sets a wrapper factory that places
 * each header inside a HeaderFrameLayout. The background color and visibility flags are kept in
 * fields so they can be set before the view exists; onViewCreated applies them once the grid is
 * found.
 */
package com.telmerio.android.tv.ui.headers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.elvivo.newsnation.R
import app.ui.BaseGridFragment

class HSHeadersFragment : BaseGridFragment() {
    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        // Keeps the scaling pivot on the leading edge, vertically centered
        private val pivotListener = View.OnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            applyCenterPivot(
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }

        /**
         * In RTL layouts pivotX is the view's width, so the right (leading) edge stays fixed while
         * the view scales; otherwise it is 0. pivotY is half the measured height, so an 80 px tall
         * header scales around y = 40.
         */
        private fun applyCenterPivot(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            view.pivotX = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) view.width
                .toFloat() else 0f
            view.pivotY = (view.measuredHeight / 2).toFloat()
        }
    }


    /**
     * While this is null, selection callbacks do nothing.
     */
    private var headerBindListener: OnHeaderBindListener? = null

    /**
     * Read when a click happens, not when the view is created, so a listener set later still
     * applies to headers that already exist.
     */
    private var headerClickListener: OnHeaderClickListener? = null

    /**
     * Both flags start in the shown state and are only read by updateVisibility.
     */
    private var childrenVisible = true
    private var hidden = false

    private var backgroundColor = 0
    /**
     * Records whether a color was ever set, because 0 is itself a valid ARGB value and cannot mark
     * "unset".
     */
    private var hasBackgroundColor = false

    /**
     * Does nothing until the grid exists. When hidden, the whole view is GONE and the children's
     * visibility is left alone. Otherwise the view is VISIBLE, and the children are VISIBLE or
     * INVISIBLE; INVISIBLE children still take up layout space.
     */
    private fun updateVisibility() {
        val grid = getGridView() ?: return
        this.view?.visibility = if (hidden) HIDDEN_VISIBILITY else View.VISIBLE

        if (!hidden) {
            if (childrenVisible)
                grid.setChildrenVisibility(View.VISIBLE)
            else
                grid.setChildrenVisibility(View.INVISIBLE)
        }
    }

    override fun findGridView(view: View): VerticalGridView = view.findViewById(R.id.browse_headers)

    override fun getLayoutResId() = R.layout.hs_headers_fragment

    /**
     * Returns early when there is no bind listener, no holder, or a negative position such as
     * RecyclerView.NO_POSITION. The casts assume the adapter is an ItemBridgeAdapter whose items
     * are Rows; any other item type throws ClassCastException.
     */
    override fun onChildSelected(
        parent: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        position: Int,
        subposition: Int
    ) {
        val headerBindListener = headerBindListener ?: return
        if (viewHolder != null && position >= 0) {
            val vh = viewHolder as ItemBridgeAdapter.ViewHolder
            headerBindListener.onHeaderBind(
                vh.viewHolder as RowHeaderPresenter.ViewHolder,
                vh.item as Row
            )
        }
    }


    private val wrapperFactory = HSHeadersWrapperFactory()

    /**
     * Runs once for each new view holder. Click handling and focus go on the inner presenter view,
     * while the pivot listener goes on itemView, the wrapping frame that gets scaled.
     */
    private val viewHolderCallback = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(holder: ItemBridgeAdapter.ViewHolder) {
            with(holder.viewHolder.view) {
                setOnClickListener {
                    headerClickListener?.onHeaderClick(
                        holder.viewHolder as RowHeaderPresenter.ViewHolder,
                        holder.item as Row
                    )
                }

                isFocusable = true
                isFocusableInTouchMode = true
                holder.itemView.addOnLayoutChangeListener(pivotListener)
            }
        }
    }


    override fun updateAdapter() {
        // super runs first so getAdapter() refers to the current adapter before the listener and
        // wrapper are attached.
        super.updateAdapter()
        getAdapter()?.apply {
            setAdapterListener(viewHolderCallback)
            setWrapper(this@HSHeadersFragment.wrapperFactory)

            // Highlight setup waits until the grid exists; if it does not exist yet, onViewCreated
            // does this step.
            if (getGridView() != null)
                FocusHighlightHelper.setupHeaderItemFocusHighlight(this)
        }
    }

    /**
     * Applies the color right away if the grid exists; otherwise onViewCreated applies the stored
     * value later.
     */
    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        hasBackgroundColor = true
        getGridView()?.setBackgroundColor(color)
    }

    fun setOnHeaderClickListener(listener: OnHeaderClickListener?) {
        headerClickListener = listener
    }

    fun setOnHeaderBindListener(listener: OnHeaderBindListener?) {
        headerBindListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns from onViewCreated when no grid is found, which also skips updateVisibility.
        with(getGridView() ?: return) {
            this@HSHeadersFragment.getAdapter()?.let { FocusHighlightHelper.setupHeaderItemFocusHighlight(it) }

            if (hasBackgroundColor) {
                setBackgroundColor(backgroundColor)
            }
        }
        updateVisibility()
    }

    class HeaderFrameLayout(context: Context) : FrameLayout(context) {
        /**
         * Returning false lets the platform draw this frame with alpha without an offscreen layer.
         */
        override fun hasOverlappingRendering(): Boolean {
            return false
        }
    }

    interface OnHeaderBindListener {
        fun onHeaderBind(viewHolder: RowHeaderPresenter.ViewHolder, row: Row)
    }

    interface OnHeaderClickListener {
        fun onHeaderClick(viewHolder: RowHeaderPresenter.ViewHolder, row: Row)
    }
}
