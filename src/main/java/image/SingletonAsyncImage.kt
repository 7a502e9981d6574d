package image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable

/**
 * Resolves the loader from LocalImageLoader at the call site and forwards every other argument
 * unchanged, so both overloads draw on the same shared loader.
 */
@Composable
@NonRestartableComposable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: androidx.compose.ui.e_2 = androidx.compose.ui.e_2.a_5,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: t0.b_2 = t0.b_2.a.b(),
    contentScale: m1.f_2 = m1.f_2.a.c(),
    alpha: Float = 1.0F,
    colorFilter: z0.v1_2? = null,
    filterQuality: Int = b1.g_2.d.b()
) = AsyncImage(
    model,
    contentDescription,
    LocalImageLoader.current,
    modifier,
    transform,
    onState,
    alignment,
    contentScale,
    alpha,
    colorFilter,
    filterQuality
)

/**
 * Fallback defaults to error, so a request with null data shows the error painter unless a
 * separate fallback is given.
 */
@Composable
@NonRestartableComposable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: androidx.compose.ui.e_2 = androidx.compose.ui.e_2.a_5,
    placeholder: c1.c_2? = null,
    error: c1.c_2? = null,
    fallback: c1.c_2? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: t0.b_2 = t0.b_2.a.b(),
    contentScale: m1.f_2 = m1.f_2.a.c(),
    alpha: Float = 1.0F,
    colorFilter: z0.v1_2? = null,
    filterQuality: Int = b1.g_2.d.b()
) = AsyncImage(
    model,
    contentDescription,
    LocalImageLoader.current,
    modifier,
    placeholder,
    error,
    fallback,
    onLoading,
    onSuccess,
    onError,
    alignment,
    contentScale,
    alpha,
    colorFilter,
    filterQuality
)
