package app.subtitles

import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView

/**
 * Holds the attached [SubtitleView] and renders the latest batch of cues delivered by the
 * underlying player.
 */
internal class SubtitleRenderer : Player.Listener {

    private var subtitleView: SubtitleView? = null

    /**
     * An empty list goes through the same path as player updates, which blanks the view.
     */
    fun clearCues() {
        onCues(ArrayList())
    }

    fun setSubtitleView(view: SubtitleView?) {
        subtitleView = view
    }

    override fun onCues(cues: List<Cue>) {
        // Cues that arrive with no view attached are dropped. A view attached later shows only
        // cues delivered after that.
        val view = subtitleView ?: return
        view.setCues(cues)
    }
}
