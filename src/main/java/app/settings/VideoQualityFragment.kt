/*
 * Offers six fixed video quality choices in the base settings dialog and applies the one clicked.
 * onViewCreated fills the list and its SettingsAdapter, then setupList shows them. Every click is
 * sent to analytics. HSStream.VideoQuality changes only when the choice differs from the current
 * quality, and playback then restarts in the main player fragment if one is found.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.muted.SettingsAdapter
import app.util.NamedValue
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import com.elvivo.newsnation.R
import dialog.MutedTagListener
import analytics3.AnalyticsTracker

class VideoQualityFragment : SettingsDialogFragment(), MutedTagListener {
    private val qualities: ArrayList<NamedValue> by lazy { ArrayList() }
    private var adapter: SettingsAdapter? = null

    private fun setupList() {
        adapter?.let { setAdapter(it) }
        setTitle(getString(R.string.choose_video_quality_title))
        setDescription(getString(R.string.choose_video_quality_description))
    }

    private fun loadQualities() {
        qualities.add(NamedValue("Auto", "adaptive"))
        qualities.add(NamedValue("1080p", "hd1080"))
        qualities.add(NamedValue("720p", "hd720"))
        qualities.add(NamedValue("480p", "large"))
        qualities.add(NamedValue("360p", "medium"))
        qualities.add(NamedValue("240p", "small"))
        // The fragment itself is the third argument to SettingsAdapter, and "hd720" is the last
        // one.
        adapter = SettingsAdapter(requireActivity(), qualities, this, "VIDEO_QUALITY", "hd720")
    }

    private fun trackQualityChange(quality: String) {
        AnalyticsTracker.getInstance().trackEvent(
            "Video quality setting clicked",
            HashMap<String, String>(1).apply {
                put("Setting", quality)
            })
    }

    override fun onItemClick(holder: RecyclerView.ViewHolder) {
        // The position indexes qualities in insertion order. For example, position 3 picks the
        // "480p" entry.
        val v = holder.bindingAdapterPosition
        val videoQuality = qualities[v].value
        // Tracking happens before the comparison, so re-selecting the current quality is still
        // logged.
        trackQualityChange(videoQuality)
        if (HSStream.VideoQuality.getQuality() != videoQuality) {
            HSStream.VideoQuality.setQuality(videoQuality)
            // If no fragment has the main_player_fragment id, the lookup gives null and no restart
            // happens.
            val playerFragment = requireActivity().supportFragmentManager
                .findFragmentById(R.id.main_player_fragment) as HSTvVideoPlayerFragment?
            playerFragment?.restartPlayback()
        }
        dismiss()
    }

    override fun onItemFocus(holder: RecyclerView.ViewHolder) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before setupList, because setupList only attaches the adapter if it has
        // already been created.
        loadQualities()
        setupList()
    }

    companion object {
        @JvmField
        val TAG: String = VideoQualityFragment::class.java.simpleName
    }
}
