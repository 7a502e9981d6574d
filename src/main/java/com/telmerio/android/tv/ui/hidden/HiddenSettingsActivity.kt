/*
 * Shows a hidden settings screen with two entries. One opens a server selection dialog and, once a
 * server is chosen, shows a message naming the selected key through AppContext. The other only
 * shows a fixed message. onCreate must set the content view before setupClickListeners, because
 * the lookups search that layout.
 */
package com.telmerio.android.tv.ui.hidden

import android.os.Bundle
import android.util.Log
import android.view.View
import com.telmerio.android.tv.ui.activities.HaystackBaseActivity
import com.elvivo.newsnation.R
import device.AppContext
import app.settings.ServerSelectionFragment

class HiddenSettingsActivity : HaystackBaseActivity(), View.OnClickListener {
    companion object {
        private val TAG = HiddenSettingsActivity::class.java.simpleName
    }


    /**
     * The layout must contain both ids; a missing view would be null and the listener call would
     * throw.
     */
    private fun setupClickListeners() {
        val serverSettings = findViewById<View>(R.id.hidden_settings_server)
        val regionSettings = findViewById<View>(R.id.hidden_settings_other)

        serverSettings.setOnClickListener(this)
        regionSettings.setOnClickListener(this)
    }

    private fun showServerDialog() {
        val serverSelectionDialog = ServerSelectionFragment()

        serverSelectionDialog.setOnServerSelectedListener(ServerChangedListener())
        serverSelectionDialog.show(supportFragmentManager, "ChangeServerDialog")
    }

    /**
     * Clicks from any other id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.hidden_settings_server -> showServerDialog()
            R.id.hidden_settings_other -> AppContext.showMessage("Thank you for you patience")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hidden_settings)
        Log.d(TAG, "onCreate()")

        setupClickListeners()
    }


    /**
     * Only reports the chosen key as a message; it takes no other action on the selection.
     */
    class ServerChangedListener : ServerSelectionFragment.OnServerSelectedListener {
        override fun onServerSelected(serverKey: String) {
            AppContext.showMessage("API Server changed to $serverKey")
        }
    }
}
