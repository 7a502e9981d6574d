/*
 * Forces the track selector to pick a text track so that cues reach the subtitle view.
 * selectTextTrack reads the current mapped track info and scans renderers in index order. For the
 * first text renderer with at least one track group, it rewrites the selector parameters: it
 * clears any existing override, enables the renderer and sets a fixed override. The static
 * hasTextTrack check runs the same scan without changing anything.
 */
package app.subtitles

import androidx.media3.common.C
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

/**
 * Applies a selection override to the first text renderer that has track groups, so that
 * subtitle cues are delivered to the subtitle view.
 */
internal class TextTrackDisabler(
    private val trackSelector: DefaultTrackSelector
) {

    /**
     * Applies a selection override to the first text renderer that has track groups.
     *
     * @return true if an override was applied.
     */
    fun selectTextTrack(): Boolean {
        // checkNotNull throws when no mapped track info exists yet, so call this only after track
        // selection has happened.
        val mapped = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo())
        return overrideFirstTextTrack(mapped)
    }

    private fun applyTrackOverride(rendererIndex: Int, trackGroups: TrackGroupArray) {
        val params = trackSelector.getParameters()
        val builder = params.buildUpon()
        builder.clearSelectionOverride(rendererIndex, trackGroups)
        builder.setRendererDisabled(rendererIndex, false)
        // Select the first track of the last track group
        val groupIndex = trackGroups.length - 1
        val trackIndex = 0
        val override = DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
        builder.setSelectionOverride(rendererIndex, trackGroups, override)
        // Committing the builder replaces the selector's parameters; the edits above have no
        // effect until this call.
        trackSelector.setParameters(builder)
    }

    private fun overrideFirstTextTrack(mapped: MappingTrackSelector.MappedTrackInfo): Boolean {
        val rendererCount = mapped.getRendererCount()
        // Returns at the first match, so later text renderers are left untouched; false means no
        // text renderer had groups.
        for (rendererIndex in 0 until rendererCount) {
            val rendererType = mapped.getRendererType(rendererIndex)
            val trackGroups = mapped.getTrackGroups(rendererIndex)
            val isTextRenderer = isTextRendererType(rendererType)
            val hasGroups = !trackGroups.isEmpty()
            if (isTextRenderer && hasGroups && trackGroups.length > 0) {
                applyTrackOverride(rendererIndex, trackGroups)
                return true
            }
        }
        return false
    }

    companion object {
        private fun isTextRendererType(rendererType: Int): Boolean {
            return rendererType == C.TRACK_TYPE_TEXT
        }

        private fun rendererHasTracks(mapped: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean {
            val groups = mapped.getTrackGroups(rendererIndex)
            if (groups.isEmpty()) {
                return false
            }
            val type = mapped.getRendererType(rendererIndex)
            return isTextRendererType(type)
        }

        private fun anyTextRenderer(mapped: MappingTrackSelector.MappedTrackInfo): Boolean {
            val rendererCount = mapped.getRendererCount()
            for (rendererIndex in 0 until rendererCount) {
                val hasText = rendererHasTracks(mapped, rendererIndex)
                if (hasText) {
                    return true
                }
            }
            return false
        }

        fun hasTextTrack(trackSelector: DefaultTrackSelector): Boolean {
            val mapped = trackSelector.getCurrentMappedTrackInfo()
            // Returns false when no track mapping exists yet, rather than throwing as
            // selectTextTrack does.
            return mapped != null && anyTextRenderer(mapped)
        }
    }
}
