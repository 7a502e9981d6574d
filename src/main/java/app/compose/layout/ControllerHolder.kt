/*
 * Holds a composition local of an optional ActionHolder that reads as null when no value is
 * provided above.
 */
package app.compose.layout

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

internal object ControllerHolder {
    val state: ProvidableCompositionLocal<ActionHolder?> = compositionLocalOf(defaultFactory = NullProvider)
}
