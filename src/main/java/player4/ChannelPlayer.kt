/*
 * Extends PlayerView with a listener that is told when a player is attached.
 */
package player4

interface ChannelPlayer : PlayerView {

    fun setPlayerListener(playerListener: ChannelPlayerListener)

    interface ChannelPlayerListener {

        fun onPlayerAttached(playerView: ChannelPlayer)
    }
}
