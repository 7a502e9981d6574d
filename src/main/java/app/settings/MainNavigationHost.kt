package app.settings

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telmerio.android.tv.ui.viewmodels.MainViewModel
import dialog.DialogEventHandler

/**
 * The handler's members come in through the constructor; activity is a plain parameter, not a
 * property.
 */
class MainNavigationHost(
    private val viewModel: MainViewModel,
    private val supportFragmentManager: FragmentManager,
    private val firePendingAction: (String, String) -> Unit,
    activity: FragmentActivity
) : DialogEventHandler() {
    override fun getViewModel() = viewModel
    override fun getFragmentManager() = supportFragmentManager
    override fun getOnModalResult() = firePendingAction
}
