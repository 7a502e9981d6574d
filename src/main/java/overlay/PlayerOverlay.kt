package overlay

import android.view.SurfaceView
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.player.compose.VideoPlayer
import app.player.views.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import com.elvivo.newsnation.R

/**
 * The video surface of the player screen: a SurfaceView in a frame kept at the video's aspect
 * ratio, handed with the screen's subtitle view (the pager's sibling) to the given player.
 */
@Composable
fun PlayerOverlay(view: View, player: player3.VideoPlayer?, aspectRatio: Float) {
    val surfaceView = remember { SurfaceView(view.context) }
    val layout = remember { AspectRatioFrameLayout(view.context).apply { addView(surfaceView) } }
    val subtitleView = (view.parent as View).findViewById<SubtitleView>(R.id.subtitle_view)
    VideoPlayer(layout, aspectRatio, surfaceView, subtitleView, player)
}
