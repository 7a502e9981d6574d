/*
 * Builds the Leanback presenter selector for browse rows of video streams. It reads the card size
 * from resources and pairs VideoStream items with a StreamRowPresenter. That presenter gets the
 * long-press listener and the unlock check.
 */
package tv.browse.presenters

import android.content.res.Resources

import androidx.leanback.widget.ClassPresenterSelector

import app.tv.streamrow.StreamRowPresenter
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R

/**
 * Factory for creating a [ClassPresenterSelector] for video streams
 */
internal object VideoPresenterSelectorFactory {

    fun createPresenterSelector(
        resources: Resources,
        videoItemLongClickListener: StreamRowPresenter.StreamLongPressListener,
        streamIsUnlocked: (VideoStream) -> Boolean
    ): ClassPresenterSelector {
        return ClassPresenterSelector().apply {
            // The pixel sizes are read on each call, so they follow the current resource
            // configuration. They are passed width first, then height.
            val streamRowCardHeight = resources.getDimensionPixelSize(R.dimen.hs_browse_rows_card_height)
            val streamRowCardWidth = resources.getDimensionPixelSize(R.dimen.hs_browse_rows_card_width)
            // VideoStream is the only class registered. The listener and the unlock predicate are
            // handed to the presenter unchanged.
            addClassPresenter(
                VideoStream::class.java,
                StreamRowPresenter(streamRowCardWidth, streamRowCardHeight, videoItemLongClickListener, streamIsUnlocked)
            )
        }
    }
}
