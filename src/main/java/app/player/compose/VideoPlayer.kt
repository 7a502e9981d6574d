/*
 * Composable that places an existing AspectRatioFrameLayout into Compose. On every update it gives
 * the surface and subtitle views to the optional player and applies the aspect ratio.
 */
package app.player.compose

import android.view.SurfaceView
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.player.views.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import player3.VideoPlayer

@Composable
fun VideoPlayer(
    aspectRatioFrameLayout: AspectRatioFrameLayout,
    aspectRatio: Float,
    surfaceView: SurfaceView,
    subtitleView: SubtitleView?,
    videoPlayer: VideoPlayer? = null
) {
    // A view can have only one parent, so the factory detaches the layout from any earlier parent
    // before returning it.
    AndroidView(
        factory = {
            (aspectRatioFrameLayout.parent as? ViewGroup)?.removeView(aspectRatioFrameLayout)
            aspectRatioFrameLayout
        },
        update = {
            videoPlayer?.setSurfaceView(surfaceView)
            videoPlayer?.setSubtitleView(subtitleView)
            aspectRatioFrameLayout.aspectRatio = aspectRatio
        }
    )
}
