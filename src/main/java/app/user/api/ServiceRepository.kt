/*
 * Holds a HaystackApi service, which by default is created from ApiClientFactory's Retrofit
 * instance.
 */
package app.user.api

import app.network.ApiClientFactory

class ServiceRepository(
    private val service: HaystackApi = ApiClientFactory.getOrCreateInstance().createRetrofit().create(
        HaystackApi::class.java
    )
) {
    interface HaystackApi
}
