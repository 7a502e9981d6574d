package app.settings

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telmerio.android.tv.ui.viewmodels.MainViewModel
import dialog.DialogEventHandler

/**
 * The overridden members come in through the constructor; activity is a plain parameter, not a
 * property.
 */
class MainNavigationHost(
    override val viewModel: MainViewModel,
    override val supportFragmentManager: FragmentManager,
    override val firePendingAction: (String, String) -> Unit,
    activity: FragmentActivity
) : DialogEventHandler()
