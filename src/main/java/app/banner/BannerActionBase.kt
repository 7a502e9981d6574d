/*
 * Abstract base that keeps the activity, fragment manager, banner-hiding and overlay-refresh
 * callbacks for banner action handlers.
 */
package app.banner

import android.app.Activity
import androidx.fragment.app.FragmentManager

abstract class BannerActionBase @JvmOverloads constructor(private val activity: Activity, private val fragmentManager: FragmentManager, private val hideBanner: () -> Unit, private val refreshOverlays: () -> Unit) {
}
