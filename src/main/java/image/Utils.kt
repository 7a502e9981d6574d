/*
 * Helpers for image loading: they clamp a size to bounds taken from an offset, fold per-state
 * callbacks and painters into one listener and one state transform, and turn any model into a
 * request.
 */
package image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.c1_2
import coil.request.NullRequestDataException
import i2.s_2
import kotlin.math.roundToInt

private val ZeroOffset = i2.b_2.b.c(0, 0)

/**
 * Clamps size between two bounds read from offset. coerceIn throws if the lower bound is greater
 * than the upper.
 */
fun clampToXRange(offset: Long, size: Float): Float {
    val parentImageWidth = size
    val currentImageOffsetX = i2.b_2.o(offset).toFloat()
    return parentImageWidth.coerceIn(currentImageOffsetX, i2.b_2.m(offset).toFloat())
}

fun clampToYRange(offset: Long, size: Float): Float {
    val parentImageHeight = size
    val currentImageOffsetY = i2.b_2.p(offset).toFloat()
    return parentImageHeight.coerceIn(currentImageOffsetY, i2.b_2.n(offset).toFloat())
}

fun getZeroOffset(): Long {
    return ZeroOffset
}

fun buildStateListener(
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    onError: ((AsyncImagePainter.State.Error) -> Unit)?
): ((AsyncImagePainter.State) -> Unit)? {
    // Returns null when no callback is given, so the caller can skip listening. Otherwise each
    // state goes to its own callback, and Empty is ignored.
    return when {
        onLoading == null && onSuccess == null && onError == null -> null
        else -> { state ->
            when (state) {
                is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
                is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
                is AsyncImagePainter.State.Error -> onError?.invoke(state)
                is AsyncImagePainter.State.Empty -> { /* Do nothing */ }
            }
        }
    }
}

// Uses the model as it is when it already is a request, else builds one for it.
@Composable
@ReadOnlyComposable
fun requestOf(model: Any?): k7.g_2 {
    if (model is k7.g_2) {
        return model
    }
    return k7.g_2.a_2(c1_2.g().current).d(model).a()
}

/**
 * Each component is rounded with roundToInt, ties going up, so 10.4 and 10.5 give 10 and 11. A NaN
 * component throws.
 */
fun Long.toIntSize(): Long {
    return s_2.a(
        y0.l_2.i(this).roundToInt(),
        y0.l_2.g(this).roundToInt()
    )
}

fun m1.f_2.scaleToSizeMode(): l7.h_2 {
    return when (this) {
        // Only these two values map to FIT; every other value maps to FILL.
        m1.f_2.a.c(), m1.f_2.a.d() -> l7.h_2.FIT
        else -> l7.h_2.FILL
    }
}

fun buildImageTransform(
    placeholder: c1.c_2?,
    error: c1.c_2?,
    fallback: c1.c_2?
): (AsyncImagePainter.State) -> AsyncImagePainter.State {
    return when {
        // With no painters given, the default transform is reused instead of a lambda that would
        // change nothing.
        placeholder == null && error == null && fallback == null -> AsyncImagePainter.DefaultTransform
        else -> { state: AsyncImagePainter.State ->
            when (state) {
                is AsyncImagePainter.State.Loading -> placeholder?.let { state.copy(it) } ?: state
                is AsyncImagePainter.State.Error -> if (state.result.throwable is NullRequestDataException) {
                    // Coil raises NullRequestDataException for a null model, so the fallback
                    // painter is used here. If a painter is missing, the state is left as it was.
                    fallback?.let { state.copy(it) } ?: state
                } else {
                    error?.let { state.copy(it) } ?: state
                }
                is AsyncImagePainter.State.Success -> state
                is AsyncImagePainter.State.Empty -> state
                else -> state
            }
        }
    }
}
