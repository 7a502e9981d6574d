/*
 * View holder for one tag row. It forwards clicks on the whole row to the listener, if one is set,
 * and colours the label blue while the row has focus and gray otherwise.
 */
package app.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class TagViewHolder(itemView: View, private val listener: MutedTagListener?) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Listeners are registered before label and icon are assigned; neither callback can fire until
     * construction has finished.
     */
    init {
        itemView.setOnClickListener(this)
        itemView.onFocusChangeListener = this
    }

    val label: TextView = itemView.findViewById(R.id.settings_label)
    val icon: ImageView = itemView.findViewById(R.id.setting_icon)

    override fun onClick(v: View) {
        listener?.onItemClick(this)
    }

    /**
     * Only the label colour follows focus; the icon is left unchanged.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val color: Int = view.context.let {
            if (hasFocus) ContextCompat.getColor(it, R.color.primary_blue)
            else
                ContextCompat.getColor(it, R.color.primary_gray)
        }
        label.setTextColor(color)
    }
}
