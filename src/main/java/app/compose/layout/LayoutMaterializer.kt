/*
 * Builds the modifier-update block used when emitting a layout node; it reaches Compose UI
 * internals, so visibility errors are suppressed file-wide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

object LayoutMaterializer {

    /**
     * Returns a lambda to run inside the node's composition; it reads the key hash and
     * materializes composed modifiers against the current composer, so it must not run outside
     * composition.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    internal fun materializerOf(
        modifier: Modifier
    ): @Composable SkippableUpdater<ComposeUiNode>.() -> Unit {
        return {
            val compositeKeyHash = currentCompositeKeyHash
            val materialized = currentComposer.materialize(modifier)
            // Apply the materialized modifier and the composite key hash to the node
            update {
                set(materialized, ComposeUiNode.SetModifier)
                set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
        }
    }
}
