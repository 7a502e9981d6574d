/*
 * Keeps one process-wide connection to Play Billing and turns the user's subscription purchases
 * into the premium flag held by PremiumGate. getInstance stores the Application, and create() then
 * builds a client and starts its connection. When setup succeeds, onBillingSetupFinished requests
 * product details for the plans and the current subscription purchases. Product details are stored
 * in skuDetails, keyed by product id. Purchases from the query and from the purchase flow both
 * pass through processPurchases, which overwrites the premium state each time. destroy() ends the
 * connection, so a later create() must build a new client.
 */
package com.telmerio.android.common.subscription

import android.app.Application
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import analytics3.AnalyticsTracker
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.telmerio.android.common.model.subscription.SubscriptionPlan
import premium.PremiumGate

/**
 * Navigation Map:
 *
 * - create()
 * - onBillingSetupFinished()
 * - querySkuDetails()
 * - queryPurchases()
 * - onPurchasesUpdated() // new purchase via purchase flow by user
 * - processPurchases()
 * - destroy()
 */
class BillingClientLifecycle : LifecycleObserver, BillingClientStateListener, PurchasesResponseListener,
        ProductDetailsResponseListener, PurchasesUpdatedListener {

    /**
     * The caller assigns this; querySkuDetails reads its value to build the product request, and a
     * null value or empty list sends nothing.
     */
    lateinit var plans: LiveData<List<SubscriptionPlan>>
    /**
     * Filled from the last OK product-details reply, keyed by productId; each reply replaces the
     * whole map.
     */
    private lateinit var skuDetails: MutableLiveData<Map<String, ProductDetails>>
    /**
     * Set once by getInstance; create() needs it to build the client.
     */
    private lateinit var app: Application

    /**
     * Replaced on every create(); the queries and destroy() read it, so create() must have run
     * before any of them.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Each call overwrites the premium state, so the latest reply wins; for example [PENDING,
     * PURCHASED] gives true, while [PENDING], an empty list or null gives false.
     */
    private fun processPurchases(list: List<Purchase>?) {
        Log.d("[Billing] Lifecycle", "processPurchases: ${list?.size} purchase(s)")
        // Premium is unlocked while a subscription is in the purchased state; no list means unpaid.
        PremiumGate.setPremiumState(list.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
    }

    private fun queryPurchases() {
        // When the client is not ready this only logs, and the query below is still sent.
        if (!billingClient.isReady) {
            Log.e("[Billing] Lifecycle", "queryPurchases: BillingClient is not ready")
        }
        Log.d("[Billing] Lifecycle", "queryPurchases: SUBS")
        // The reply comes back to onQueryPurchasesResponse because this object is passed as the
        // listener.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build(), this
        )
    }

    /**
     * The list is passed on whatever the response code is, so an empty list turns premium off.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>) {
        processPurchases(purchasesList)
    }

    /**
     * ProductDetailsResponseListener
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailList: MutableList<ProductDetails>) {
        val response = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Only OK changes state; the listed connection, availability and error codes log and then
        // throw out of this callback; the codes marked as not expected log at wtf level; any other
        // code is ignored.
        when (response) {
            BillingClient.BillingResponseCode.OK -> {
                Log.i("[Billing] Lifecycle", "onSkuDetailsResponse: $response $debugMessage")
                // A repeated productId keeps only the last entry, so two details with the same id
                // leave one key.
                val map = HashMap<String, ProductDetails>()
                for (skuDetails in productDetailList.orEmpty()) {
                    Log.i("[Billing] Lifecycle", "SKU: ${skuDetails.productId}, $skuDetails")
                    map[skuDetails.productId] = skuDetails
                }
                // LiveData.setValue must run on the main thread, so this callback has to be
                // delivered there; observers then receive the new map.
                skuDetails.value = map
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                Log.e("[Billing] Lifecycle", "onSkuDetailsResponse: $response $debugMessage")
                throw NullPointerException()
            }
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                // These response codes are not expected.
                Log.wtf("[Billing] Lifecycle", "onSkuDetailsResponse: $response $debugMessage")
            }
            else -> {

            }
        }
    }

    /**
     * LifecycleObserver method that sets up the billing client.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // app must already be set by getInstance, because the client is built from its application
        // context.
        Log.d("[Billing] Lifecycle", "ON_CREATE")
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(app.applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        // A newly built client is not yet connected, so this check normally passes and a
        // connection is started.
        if (!billingClient.isReady) {
            Log.d("[Billing] Lifecycle", "BillingClient: Start connection...")
            // The outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected on
            // this object.
            billingClient.startConnection(this)

        }
    }

    /**
     * PurchasesUpdatedListener
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        val response = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d("[Billing] Lifecycle", "onPurchasesUpdated: $response $debugMessage")
        // On OK, premium follows the list the purchase flow returned. Every other code leaves
        // premium unchanged and only logs and records an analytics failure.
        when (response) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list on OK is recorded as a failure and treated as no purchase, which
                // turns premium off.
                if (list == null) {
                    Log.d("[Billing] Lifecycle", "onPurchasesUpdated: null purchase list")
                    HashMap<String, Any>()
                    AnalyticsTracker.getInstance()
                        .logMessage("Premium Upsell Fail", "NULL_PURCHASE_LIST")
                    processPurchases(null)
                } else processPurchases(list)
            }
            else -> {
                // Maps the code to its name for the analytics event; for example, USER_CANCELED
                // sends "USER_CANCELED", and any code not listed sends "UNKNOWN_ERROR".
                val message = when (response) {
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
                    BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
                    BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
                    BillingClient.BillingResponseCode.ERROR -> "ERROR"
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
                    else -> "UNKNOWN_ERROR"
                }
                Log.i("[Billing] Lifecycle", "onPurchasesUpdated: $message")
                // Uses the same event name as the null-list case, so failures can be told apart
                // only by the detail string.
                AnalyticsTracker.getInstance()
                    .logMessage("Premium Upsell Fail", message)
            }
        }
    }

    /**
     * LifecycleObserver method that tears down the billing client.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        Log.d("[Billing] Lifecycle", "ON_DESTROY")
        // Only a connected client is ended; the next create() builds a new one either way.
        // billingClient is read here, so create() must have run first.
        if (billingClient.isReady) {
            Log.d(
                    "[Billing] Lifecycle",
                    "BillingClient can only be used once -- closing connection"
            )
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    /**
     * BillingClientStateListener
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val response = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d("[Billing] Lifecycle", "onBillingSetupFinished: $response $debugMessage")
        // OK starts both queries; connection and availability errors set premium off; the codes
        // marked as not expected, and any others, leave state unchanged.
        when (response) {
            BillingClient.BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases here.
                querySkuDetails()
                // Both calls are asynchronous, so their replies can arrive in either order; they
                // update separate state, skuDetails and the premium flag.
                queryPurchases()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> processPurchases(null) // no store: unpaid
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                // These response codes are not expected.
            }
        }
    }

    /**
     * No reconnect is started here; a new connection is made only by the next create().
     */
    override fun onBillingServiceDisconnected() {
        Log.d("[Billing] Lifecycle", "onBillingServiceDisconnected")
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item or subscription.
     * This is an asynchronous call that will receive a result in [onProductDetailsResponse].
     */
    fun querySkuDetails() {
        Log.d("[Billing] Lifecycle", "querySkuDetails")
            // Every plan is requested as a subscription product.
            val skuType = BillingClient.ProductType.SUBS
            val skuList = ArrayList<String>()
            plans.value?.forEach { skuList.add(it.mSku); }
            // For example, plans [a, b] give two SUBS products with ids a and b; a null plans
            // value gives an empty list.
            val productList = plans.value
                    ?.map { skuItem ->
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(skuItem.mSku)
                                .setProductType(skuType)
                                .build()
                    } ?: emptyList()


        // With no plans, nothing is requested and skuDetails keeps its previous value.
        if (productList.isEmpty()) return
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        Log.i("[Billing] Lifecycle", "querySkuDetailsAsync")
        // If the client is not ready, nothing is sent and no reply will arrive.
        if(billingClient.isReady) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this)
        }
    }

    companion object {
        /**
         * Volatile lets other threads see a published instance on the first check without taking
         * the lock.
         */
        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * The one instance of the process; the first call keeps [app] for create().
         */
        @JvmStatic
        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) {
                // The check is repeated under the lock, so two threads that both pass the first
                // check still build only one instance.
                instance ?: BillingClientLifecycle().also {
                    it.app = app
                    // The instance is published only after app is set, so any thread that reads
                    // instance also sees app.
                    instance = it
                }
            }
    }
}
