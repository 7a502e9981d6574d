/*
 * Checks that a subscription recorded on the shared User does not unlock PremiumGate while the
 * store reports no purchase, and that AdMacros' content-type suffix follows the gate. It then
 * hands BillingClientLifecycle a purchase update directly, as the store's listener would, and
 * checks that both switch to paid.
 */
package premium

import android.app.Application
import ads.tracking.AdMacros
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telmerio.android.common.model.account.Subscription
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.subscription.BillingClientLifecycle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * PremiumGate follows the store's purchase state through BillingClientLifecycle. The Application's
 * start-up connection to the store-less host's Play Billing answers unpaid, which AdMacros then reads; the
 * paid purchase is set by this test's code.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumGateTest {
    private val user = User.getInstance()

    /**
     * User is a single shared instance, so the subscription a test sets is cleared after it.
     */
    @After fun reset() { user.subscription = null }

    @Test fun readsUnpaidFromTheStoreLessHostAndPaidFromAPurchase() {
        user.subscription = Subscription("2099-01-01", Subscription.Type.GOOGLE_PLAY, "", null, true, "active", "1.99")
        assertFalse(PremiumGate.isPremiumUnlocked())
        // Unpaid: true gives an empty suffix and false gives "bg".
        assertEquals("", AdMacros.getContentTypeSuffix(true))
        assertEquals("bg", AdMacros.getContentTypeSuffix(false))

        val billing = BillingClientLifecycle.getInstance(ApplicationProvider.getApplicationContext<Application>())
        // An OK response code with one purchase of the premium product.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"premium","purchaseState":1}""", "")))
        assertTrue(PremiumGate.isPremiumUnlocked())
        // Paid: true now gives "audio".
        assertEquals("audio", AdMacros.getContentTypeSuffix(true))
    }
}
