/*
 * Holds the current ad pod as one process-wide, thread-safe first-in first-out queue. addAds
 * records the pod size and enqueues the ads. getAd removes the head, while getNextAd only looks at
 * it. getCurrentAdPosition works out how far through the pod playback is from the pod size and the
 * ads that remain.
 */
package com.telmerio.android.common.model.ads

import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue

class AdQueue private constructor() {
    companion object {
        private const val TAG = "AdQueue"

        @Volatile
        private var instance: AdQueue? = null

        @JvmStatic
        fun getInstance(): AdQueue {
            // The instance is checked once without a lock and again inside the lock, with
            // @Volatile, so only one AdQueue is ever created.
            return instance?: synchronized(this) {
                instance ?: AdQueue().also { instance = it }
            }
        }
    }

    var adPodSize: Int = 0
        private set

    private val adQueue: ConcurrentLinkedQueue<Ad> = ConcurrentLinkedQueue<Ad>()


    private fun addAd(ad: Ad) {
        adQueue.add(ad)

    }

    fun addAds(ads: MutableList<Ad>?) {
        ads?.let { queue ->
            Log.d(TAG, "Adding ads to the queue: " + queue.size)
            // A null or empty list leaves both adPodSize and the queue unchanged.
            if (queue.isNotEmpty()) {
                // The pod size is replaced, not added to.
                adPodSize = queue.size
                queue.forEach {
                    addAd(it)
                }
            }
        }
    }

    fun clearQueue() {
        adQueue.clear()
    }

    fun getAd(): Ad? {
        return adQueue.poll()
    }

    fun getCurrentAdPosition(): Int {
        // For a pod of 3, this gives 0 before any getAd call and 1 after the first ad is polled,
        // which leaves 2 in the queue.
        return adPodSize - adQueue.size
    }

    fun getNextAd(): Ad? {
        return adQueue.peek()
    }

    fun getQueueLength(): Int {
        return adQueue.size
    }

    fun isEmpty(): Boolean {
        return adQueue.isEmpty()
    }

}
