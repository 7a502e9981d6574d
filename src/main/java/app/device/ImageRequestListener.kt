/*
 * Adapts two optional no-argument callbacks to Coil's ImageRequest.Listener. A null callback is
 * skipped, and each callback ignores the request and result.
 */
package app.device

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageRequestListener(
    private val errorCallback: (() -> Unit)?,
    private val successCallback: (() -> Unit)?
): ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        successCallback?.invoke()
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        errorCallback?.invoke()
    }

}
