/*
 * Keeps grid state in the fragment so callers can set the item source, presenter and selection
 * before or after the view exists. Setting the object adapter or the presenter rebuilds the bridge
 * adapter. That adapter is attached to the grid whenever one is present, and again in
 * onViewCreated. The selection is updated by the child-selected listener and by selectPosition,
 * and is reapplied whenever an adapter is attached. Subclasses supply the layout and may locate
 * the grid inside it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

/**
 * Base fragment hosting a vertical grid whose items come from an [ObjectAdapter].
 */
abstract class BaseGridFragment : Fragment() {

    private var adapter: ItemBridgeAdapter? = null
    private var gridView: VerticalGridView? = null
    private var objectAdapter: ObjectAdapter? = null
    private var presenter: PresenterSelector? = null
    /**
     * Set when prepareGrid runs before onCreateView has a grid; onCreateView then runs it once and
     * clears the flag.
     */
    private var pendingSetup = false
    /**
     * Remembered selection, -1 (RecyclerView.NO_POSITION) until something is selected; it outlives
     * view destruction so the next grid can restore it.
     */
    private var selectedPosition = -1

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            // The position is recorded before the subclass hook, so an override calling
            // isLastPositionSelected sees the new value.
            selectedPosition = position
            onChildSelected(parent, child, position, subposition)
        }
    }

    fun getObjectAdapter(): ObjectAdapter? = objectAdapter

    fun getAdapter(): ItemBridgeAdapter? = adapter

    fun getGridView(): VerticalGridView? = gridView

    fun setObjectAdapter(adapter: ObjectAdapter?) {
        objectAdapter = adapter
        updateAdapter()
    }

    fun setPresenter(presenter: PresenterSelector?) {
        this.presenter = presenter
        updateAdapter()
    }

    fun selectPositionSmooth(position: Int) {
        selectPosition(position, true)
    }

    fun selectLastPosition() {
        // For an adapter of size 5 this selects index 4. With no object adapter nothing happens,
        // and an empty one yields -1.
        val last = getObjectAdapter()?.size()?.minus(1) ?: return
        selectPositionSmooth(last)
    }

    fun isLastPositionSelected(): Boolean {
        val last = getObjectAdapter()?.size()?.minus(1) ?: RecyclerView.NO_POSITION
        // Also true when nothing is selected yet. With no object adapter, last is NO_POSITION, so
        // only an unset selection counts.
        return selectedPosition == RecyclerView.NO_POSITION || selectedPosition == last
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutResId(), container, false)
        gridView = findGridView(root)
        // Run a grid preparation that was requested before the view existed.
        if (pendingSetup) {
            pendingSetup = false
            prepareGrid()
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bridge adapter and selection are kept so onViewCreated can reattach them to a
        // recreated grid.
        gridView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter?.let {
            gridView?.adapter = it
            if (selectedPosition != RecyclerView.NO_POSITION) {
                gridView?.setSelectedPosition(selectedPosition)
            }
        }
        gridView?.setOnChildViewHolderSelectedListener(childSelectedListener)
    }

    /**
     * Returns the grid view for the inflated root; by default the root itself.
     */
    open fun findGridView(root: View): VerticalGridView =
        root as VerticalGridView

    /**
     * Apply a fixed window alignment offset.
     */
    open fun applyWindowAlignment(windowAlignmentOffset: Int) {
        gridView?.apply {
            setWindowAlignmentOffset(windowAlignmentOffset)
            // A percent of -1 is Leanback's disabled value, so only the fixed pixel offset
            // positions the focused item.
            setWindowAlignmentOffsetPercent(-1.0f)
            setWindowAlignment(0)
        }
    }

    /**
     * Disables child layout animation and scrolling. Without a grid yet, the call is
     * deferred until the view is created.
     */
    open fun prepareGrid(): Boolean {
        val grid = gridView ?: run {
            pendingSetup = true
            return false
        }
        grid.apply {
            setAnimateChildLayout(false)
            setScrollEnabled(false)
        }
        return true
    }

    open fun resetItemAlignment() {
        gridView?.apply {
            setItemAlignmentOffset(0)
            setItemAlignmentOffsetPercent(-1.0f)
        }
    }

    /**
     * Hook for subclasses to react to selection changes.
     */
    open fun onChildSelected(parent: RecyclerView, view: RecyclerView.ViewHolder?, position: Int, subposition: Int) {}

    open fun updateAdapter() {
        // The old bridge adapter is cleared before being replaced. With no object adapter the
        // field becomes null and the grid is left without an adapter.
        adapter?.clear()
        adapter = objectAdapter?.let { ItemBridgeAdapter(it, presenter) }
        gridView?.let { currentGrid ->
            currentGrid.adapter = adapter
            adapter?.let {
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    currentGrid.setSelectedPosition(selectedPosition)
                }
            }
        }
    }

    abstract fun getLayoutResId(): Int

    private fun selectPosition(position: Int, smooth: Boolean) {
        selectedPosition = position
        val grid = gridView ?: return
        // Without an attached adapter, only the remembered position changes; updateAdapter or
        // onViewCreated applies it once an adapter is attached.
        if (grid.adapter == null) return
        if (smooth) {
            grid.setSelectedPositionSmooth(position)
        } else {
            grid.setSelectedPosition(position)
        }
    }

    companion object
}
