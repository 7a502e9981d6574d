/*
 * Sends a banner action URI to one of the callbacks given to the constructor, choosing it by the
 * URI's host, and reports whether that host was known. The four insert hosts all go to
 * actionInsertVideo and differ only in the index they pass (0 or 1) and the play flag.
 */
package app.banner

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentManager

class BannerActionHandler constructor(
        activity: Activity,
        fragmentManager: FragmentManager,
        hideBanner: () -> Unit,
        refreshOverlays: () -> Unit,
        private val actionInsertVideo: (uri: Uri, index: Int, play: Boolean) -> Unit,
        private val actionPlayVideo: (uri: Uri) -> Unit,
        private val actionSwitchChannel: (uri: Uri) -> Unit,
        private val actionOpenUrl: (uri: Uri) -> Unit,
        private val actionPlayNext: () -> Unit,
        private val actionSearch: () -> Unit,
        private val actionPlayVideoAtChannelIndex: (uri: Uri) -> Unit
) : BannerActionBase(activity, fragmentManager, hideBanner, refreshOverlays) {

    /**
     * Returns true for every listed host, including display, which calls nothing. An unknown host,
     * or a null one, matches no branch and returns false.
     */
    fun handleAction(bannerAction: Uri, actionContext: String): Boolean {
        when (bannerAction.host) {
            "playVideo" -> {
                this.actionPlayVideo(bannerAction)
            }

            "switchChannel" -> {
                this.actionSwitchChannel(bannerAction)
            }

            "openUrl" -> {
                this.actionOpenUrl(bannerAction)
            }

            "search" -> {
                this.actionSearch()
            }

            "insertBefore" -> {
                // Index 0 and play false; insertAndPlayBefore passes the same index with play
                // true.
                this.actionInsertVideo(bannerAction, 0, false)
            }

            "playVideoAtChannelIndex" -> {
                this.actionPlayVideoAtChannelIndex(bannerAction)
            }

            "insertAndPlayBefore" -> {
                this.actionInsertVideo(bannerAction, 0, true)
            }

            "insertNext" -> {
                // Index 1 and play false; insertAndPlayNext passes the same index with play true.
                this.actionInsertVideo(bannerAction, 1, false)
            }

            "insertAndPlayNext" -> {
                this.actionInsertVideo(bannerAction, 1, true)
            }

            "playNext" -> {
                this.actionPlayNext()
            }

            "display" -> {
            }

            else -> return false
        }

        return true
    }
}
