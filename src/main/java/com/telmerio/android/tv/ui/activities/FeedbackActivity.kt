/*
 * Hosts the feedback flow in a single frame layout: it shows the info fragment on first creation,
 * and callers can swap in a QR fragment for a ticket or move to the account-deleted screen. Each
 * swap replaces whatever occupies frame_layout, so one fragment shows at a time.
 */
package com.telmerio.android.tv.ui.activities

import android.content.Intent
import android.os.Bundle
import app.model.FeedbackTicket
import databinding.ActivityFeedbackBinding
import app.ui.TicketQrFragment
import com.telmerio.android.tv.ui.fragments.FeedbackInfoFragment
import com.elvivo.newsnation.R

internal class FeedbackActivity : FeedbackBaseActivity() {

    private lateinit var binding: ActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs only on first creation, so a restored fragment stays on screen.
        if (savedInstanceState == null) {
            showFeedbackInfoFragment()
        }
    }

    companion object

    private fun showFeedbackInfoFragment() {
        val trans = supportFragmentManager.beginTransaction()
        trans.replace(R.id.frame_layout, FeedbackInfoFragment())
        trans.commit()
    }

    fun openAccountDeleted() {
        val intent = Intent(this, FeedbackAccountDeletedActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops every activity in the current task, so back cannot return
        // to feedback or earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    fun showTicket(ticket: FeedbackTicket) {
        val fragment = TicketQrFragment()
        val args = Bundle()
        // The ticket travels in the fragment's arguments under "ticket", and arguments survive
        // fragment recreation.
        args.putSerializable("ticket", ticket)
        fragment.setArguments(args)
        val trans = supportFragmentManager.beginTransaction()
        trans.replace(R.id.frame_layout, fragment)
        trans.commit()
    }
}
