/*
 * Lists the ApiClient endpoint names in a settings dialog and switches ApiClient to the one
 * clicked. onViewCreated builds the list and its SettingsAdapter, then sets the title, description
 * and adapter on the base dialog. A click changes the server only when it differs from the current
 * serverName, then resets overrides and tells the registered OnServerSelectedListener. The dialog
 * closes either way.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api2.ApiClient
import app.ui.muted.SettingsAdapter
import app.util.NamedValue
import com.elvivo.newsnation.R
import dialog.MutedTagListener

class ServerSelectionFragment : SettingsDialogFragment(), MutedTagListener {
    interface OnServerSelectedListener {
        fun onServerSelected(server: String)
    }

    private val servers: MutableList<NamedValue> by lazy { ArrayList() }

    private var onServerSelectedListener: OnServerSelectedListener? = null
    private var adapter: SettingsAdapter? = null

    private fun setupList() {
        setTitle(getString(R.string.change_server_title))
        setDescription(getString(R.string.change_server_description))
        adapter?.let { setAdapter(it) }
    }

    /**
     * Entries follow the key order of ApiClient.endpointMap, so adapter positions match that
     * order.
     */
    private fun loadServers() {
        val endpointNames = ArrayList(ApiClient.endpointMap.keys)
        for (endpoint in endpointNames) {
            servers.add(NamedValue(endpoint))
        }
        // The fragment itself is the third argument, and ApiClient's default endpoint is the last.
        adapter = SettingsAdapter(requireContext(), servers, this, "VIDEO_API_SERVER_NAME", ApiClient.getDefaultEndpoint())
    }

    fun setOnServerSelectedListener(listener: OnServerSelectedListener?) {
        onServerSelectedListener = listener
    }

    override fun onItemClick(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        // The clicked row's adapter position selects the matching entry in servers. For example,
        // position 2 maps to the third endpoint name added.
        servers[position].value.let { server ->
            ApiClient.apply {
                // Clicking the current server skips the setter, the override reset and the
                // listener, but still dismisses.
                if (serverName != server) {
                    setServerName(server)
                    resetOverrides()
                    onServerSelectedListener?.onServerSelected(server)
                }
            }
        }
        dismiss()
    }

    override fun onItemFocus(holder: RecyclerView.ViewHolder) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before setupList, because setupList only attaches the adapter if
        // loadServers has already created it.
        loadServers()
        setupList()
    }

    companion object
}
