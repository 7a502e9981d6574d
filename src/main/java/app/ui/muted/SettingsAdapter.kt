/*
 * Shows each NamedValue as a row with its title and an icon. The icon is visible only for the item
 * whose value equals the string stored under prefKey. Each row is inflated from
 * dialog_setting_item, and each TagViewHolder is built with the shared eventListener.
 */
package app.ui.muted

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.TagViewHolder
import app.util.NamedValue
import com.telmerio.android.common.model.account.Settings
import com.elvivo.newsnation.R
import dialog.MutedTagListener

/**
 * Lists the setting values and marks the one currently stored under [prefKey].
 */
class SettingsAdapter(
    private val context: Context,
    private val items : List<NamedValue?>?,
    private val eventListener: MutedTagListener,
    private val prefKey: String,
    private val defaultPrefValue: String,
) : RecyclerView.Adapter<TagViewHolder>() {

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // A null entry binds nothing.
        items?.get(position)?.let { item ->
            holder.label.text = item.title
            // The stored setting is read for every bound row, falling back to defaultPrefValue, so
            // rows show the new mark only once they are bound again.
            if (item.value == Settings.getStringValue(context,
                    prefKey,
                    defaultPrefValue)) {
                holder.icon.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
                // rows.
                holder.icon.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.dialog_setting_item, parent, false)
        return TagViewHolder(view, eventListener)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return items?.size ?: 0
    }
}
