package tv.lazylist

import androidx.compose.runtime.Composable
import z.n_2

/**
 * Represents a set of items with their key, content type and item content lambda.
 */
internal class LazyListInterval(
    override val key: ((Int) -> Any)?,
    override val type: ((Int) -> Any?)?,
    val content: @Composable FontFlags.(Int) -> Unit
) : n_2.a_2
