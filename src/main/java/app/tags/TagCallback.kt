/*
 * Receives the tag returned after an asynchronous tag action succeeds.
 */
package app.tags

import com.telmerio.android.common.model.content.Tag

interface TagCallback {
    fun onResult(tag: Tag)
}
