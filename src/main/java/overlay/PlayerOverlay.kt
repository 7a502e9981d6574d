package overlay

import android.view.SurfaceView
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.player.compose.VideoPlayer
import app.player.views.AspectRatioFrameLayout
import app.playback2.PlaybackState
import androidx.media3.ui.SubtitleView

/**
 * The video surface of the player screen: a SurfaceView in a frame kept at the video's aspect
 * ratio, handed with the subtitle view to the player attached to the playback state.
 */
@Composable
fun PlayerOverlay(view: View, subtitleView: SubtitleView?, aspectRatio: Float) {
    val surfaceView = remember { SurfaceView(view.context) }
    val layout = remember { AspectRatioFrameLayout(view.context).apply { addView(surfaceView) } }
    VideoPlayer(layout, aspectRatio, surfaceView, subtitleView, PlaybackState.getInstance().attachedPlayer)
}
