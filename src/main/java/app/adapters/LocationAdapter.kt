/*
 * Lists location suggestions in a RecyclerView, optionally preceded by a current-location row at
 * position 0 that has its own layout and view type 1. While that row is shown, every suggestion is
 * read one index back, and hideCurrentLocation removes the row with a full refresh. Each holder
 * carries a dim and a highlighted copy of its text. Focus swaps which copy is visible and which
 * icon is shown, and clicks and focus are reported to the MutedTagListener with the holder.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tags.Suggestion
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class LocationAdapter(mContext: Context,
                      private val suggestions: List<Suggestion>,
                      private val eventListener: MutedTagListener,
                      private var showCurrentLocation: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val highlightColor = ContextCompat.getColor(mContext, R.color.primary_blue)
    private val dimColor = ContextCompat.getColor(mContext, R.color.primary_gray)
    /**
     * Set in onCreateViewHolder from the parent's context. Binding a type 1 row depends on a
     * holder having been created first, which RecyclerView does before any bind.
     */
    private lateinit var currentLocationText: String

    @SuppressLint("NotifyDataSetChanged")
    fun hideCurrentLocation() {
        showCurrentLocation = false
        // A full refresh is used because removing the first row shifts the position of every
        // suggestion.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
        currentLocationText = parent.context.getString(R.string.choose_current_location_item)
        val view = if (viewType == 1) {
            layout.inflate(R.layout.item_current_location, parent, false)
        } else {
            layout.inflate(R.layout.item_location, parent, false)
        }
        return LocationViewHolder(view, viewType, eventListener)
    }

    override fun getItemCount(): Int {
        // With the flag on, 3 suggestions give 4 rows.
        return if(showCurrentLocation) suggestions.size + 1 else suggestions.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (showCurrentLocation && position == 0) 1 else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val holder = viewHolder as LocationViewHolder
        val colorRed: Int
        var currentText: String

        // Both colors are set on every bind, so a recycled holder does not carry colors over from
        // an earlier row.
        colorRed = dimColor
        holder.itemText.setTextColor(colorRed)
        holder.itemTextFocused.setTextColor(highlightColor)
        if (viewType == 1) {
            holder.itemText.text = currentLocationText
            holder.itemTextFocused.text = currentLocationText
        } else {
            // With the current-location row shown, position 2 maps to suggestions[1]; without it,
            // position 2 maps to suggestions[2].
            if(showCurrentLocation) currentText = suggestions[position - 1].getText()
            else currentText = suggestions[position].getText()
            holder.itemText.text = currentText
            holder.itemTextFocused.text = currentText
        }
    }

    class LocationViewHolder(
        itemView: View,
        private val viewType: Int,
        private val listener: MutedTagListener?
    ): RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnFocusChangeListener {

        val itemText: TextView = itemView.findViewById(R.id.item_text)
        val itemTextFocused: TextView = itemView.findViewById(R.id.item_text_focused)
        private val icon: ImageView = itemView.findViewById(R.id.item_icon)

        init {
            itemView.setOnClickListener(this)
            itemView.onFocusChangeListener = this
        }

        private fun updateIcon(hasFocus: Boolean) {
            if(hasFocus) {
                if(viewType == 1) icon.setImageResource(R.drawable.ic_choose_current_location_focus)
                else icon.setImageResource(R.drawable.ic_choose_location_item_focus)
            } else {
                if(viewType == 1) icon.setImageResource(R.drawable.ic_choose_current_location_unfocus)
                else icon.setImageResource(R.drawable.ic_choose_location_item_unfocus)
            }
        }

        override fun onClick(v: View) {
            listener?.onItemClick(this)
        }

        /**
         * The listener is told about the focus change before the visible text and the icon are
         * switched.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            listener?.onItemFocus(this)
            if(hasFocus) {
                // Only one of the two text views is visible at a time: the highlighted copy while
                // focused, the dim copy otherwise.
                itemTextFocused.visibility = View.VISIBLE
                itemText.visibility = View.GONE
            } else {
                itemTextFocused.visibility = View.GONE
                itemText.visibility = View.VISIBLE
            }
            updateIcon(hasFocus)
        }
    }
}
