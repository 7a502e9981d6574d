package premium

import androidx.lifecycle.MutableLiveData
import com.telmerio.android.common.model.account.User
import device.AppContext

object PremiumGate {
    private val premiumState = MutableLiveData<Boolean>()

    @JvmStatic
    fun isPremiumUnlocked(): Boolean {
        // Returns true only if premium is not disabled app-wide, the user has premium active, and
        // the held state is exactly true.
        if(AppContext.isPremiumDisabled()){
            return false
        }

        if (User.getInstance().isPremiumActive) {
            // A null state counts as locked, the same as false.
            if (premiumState.value == true) {
                return true
            }
        }
        return false
    }

    /**
     * Set from the purchase state of the store (BillingClientLifecycle), whose answers come on the
     * main thread: the state holds at once, in the order the answers came.
     */
    @JvmStatic
    fun setPremiumState(unlocked: Boolean) {
        premiumState.value = unlocked
    }
}
