package app.util.suppress

import strategy.NoOpSuppressionStrategy
import strategy.SuppressionStrategy
import java.lang.reflect.Method

/**
 * Helper class for suppressed exception support.
 */
open class SuppressionHelper {
    /**
     * Adds the exception to the throwable's suppressed exceptions list.
     * Uses [Throwable.addSuppressed] if possible; if not,
     * this method is a no-op.
     *
     * @param exception Exception to be added to suppression list
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the method was not found this safe call skips the invocation, so the call does
        // nothing.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * The default strategy does nothing; subclasses may override it.
     */
    open fun createStrategy(): SuppressionStrategy = NoOpSuppressionStrategy()

    /**
     * Holder class for reflection-related data (lazy init-on-demand idiom).
     * This will be loaded only when necessary.
     */
    private object ReflectionCache {
        /**
         * Throwable.addSuppressed()'s method retrieved using reflection, or null
         * if not available.
         */
        @JvmField
        val addSuppressedMethod: Method?

        /**
         * Throwable.getSuppressed()'s method retrieved using reflection, or null
         * if not available.
         */
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // Matches only the overload taking exactly one Throwable.
            addSuppressedMethod = throwableMethods.firstOrNull { method: Method ->
                "addSuppressed" == method.name && method.parameterTypes.single() == Throwable::class.java
            }
            // Matched by name alone; the first public method with that name is taken.
            getSuppressedMethod = throwableMethods.firstOrNull { method: Method ->
                "getSuppressed" == method.name
            }
        }
    }
}
