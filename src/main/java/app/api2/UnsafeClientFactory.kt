/*
 * Holds one shared pair of OkHttp clients with 15-second connect, read and write timeouts.
 * unsafeClient also gets an SSL socket factory built from the platform's default X509 trust
 * manager. getInstance creates the factory on its first call while holding the companion's lock.
 * The property initializer builds client before the init block builds unsafeClient. Both clients
 * raise their dispatcher's per-host request limit to 20.
 */
package app.api2

import android.annotation.SuppressLint
import android.util.Log
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Creates and holds a client that checks TLS certificates and hostnames with the platform's defaults.
 */
class UnsafeClientFactory private constructor() {
    /**
     * Built during construction, before the init block, by createClient.
     */
    private val client: OkHttpClient = createClient()
    /**
     * Assigned in the init block by createUnsafeClient.
     */
    val unsafeClient: OkHttpClient

    companion object Shared {
        private val TAG = UnsafeClientFactory::class.java.simpleName
        private var instance: UnsafeClientFactory? = null

        /**
         * Both synchronized blocks lock the companion object, so the inner one re-enters the same
         * lock.
         */
        fun getInstance(): UnsafeClientFactory {
            synchronized(this) {
                return instance ?: synchronized(this) {
                    instance ?: UnsafeClientFactory().also { instance = it }
                }
            }
        }
    }

    /**
     * Extra builder configuration for the unsafe client; currently does nothing.
     */
    private fun configureBuilder(builder: OkHttpClient.Builder) {
    }

    private fun createClient(): OkHttpClient {
        val client = OkHttpClient()
            .newBuilder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
            .build()
        // The dispatcher belongs to the built client, so changing it after build still affects
        // that client's calls.
        val dispatcher = client.dispatcher
        dispatcher.maxRequestsPerHost = 20
        return client
    }

    @SuppressLint("TrulyRandom")
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun configureUnsafe(builder: OkHttpClient.Builder) {
        // Initializing with a null KeyStore loads the platform's default trust store.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if no X509TrustManager is found, and
        // createUnsafeClient does not catch that.
        val defaultTrustManager = trustManagerFactory.trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
        val sc = SSLContext.getInstance("TLS")
        sc.init(null, arrayOf<TrustManager>(defaultTrustManager), SecureRandom())
        val sslSocketFactory: SSLSocketFactory = sc.getSocketFactory()
        // OkHttp needs the trust manager alongside the socket factory so it can check certificate
        // chains with it.
        builder.sslSocketFactory(sslSocketFactory, defaultTrustManager)
    }

    private fun createUnsafeClient(): OkHttpClient {
        val builder = OkHttpClient()
            .newBuilder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
        configureBuilder(builder)
        try {
            configureUnsafe(builder)
        } catch (exception: NoSuchAlgorithmException) {
            // When either exception is caught, the builder keeps OkHttp's default TLS settings and
            // the client is still built.
            Log.e(TAG, "Exception creating unsafe okHttpClient: $exception")
        } catch (exception: KeyManagementException) {
            Log.e(TAG, "Exception creating unsafe okHttpClient: $exception")
        }
        val client = builder.build()
        val dispatcher = client.dispatcher
        // Raised from OkHttp's default of 5 concurrent requests per host.
        dispatcher.maxRequestsPerHost = 20
        return client
    }

    init {
        this.unsafeClient = createUnsafeClient()
    }
}
