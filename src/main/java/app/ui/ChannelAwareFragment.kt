package app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import player4.ChannelPlayer

/**
 * Base fragment that reports itself to its [ChannelPlayer.ChannelPlayerListener] once its view
 * has been created.
 */
abstract class ChannelAwareFragment : Fragment(), ChannelPlayer {

    private var listener: ChannelPlayer.ChannelPlayerListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports to whatever listener is registered at this point. A listener set afterwards is
        // not notified until the next view creation.
        listener?.onPlayerAttached(this)
    }

    override fun setPlayerListener(listener: ChannelPlayer.ChannelPlayerListener) {
        this.listener = listener
    }
}
