/*
 * Extends the base mini controller with tag buttons built from a stream's topics, sizing the
 * overlay by the container width, and setting up its views in order: tag buttons, tags, the
 * play/pause button, then the fullscreen button.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.VideoStream

class VideoTagsController : MiniVideoMediaControllerBase() {

    override fun getTagsForStream(videoStream: VideoStream): List<Tag> {
        val tags: MutableList<Tag> = ArrayList()
        // Null topics give an empty list rather than null.
        videoStream.topics?.let {
            tags.addAll(it)
        }
        return tags
    }

    override fun getOverlayWidth(): Int {
        return binding.container.width
    }

    override fun setupViews() {
        initTagButtons()
        setupTags()

        setupPlayPauseButton()
        setupFullscreenButton()
    }
}
