package dialog

import androidx.recyclerview.widget.RecyclerView

/**
 * A list row tells its screen that it was clicked or that its focus changed.
 */
interface MutedTagListener {
    fun onItemClick(holder: RecyclerView.ViewHolder)
    fun onItemFocus(holder: RecyclerView.ViewHolder)
}
