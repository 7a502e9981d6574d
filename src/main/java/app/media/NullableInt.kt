package app.media

/**
 * Unboxes a nullable Int, falling back to zero.
 */
internal fun Int?.unboxOrZero(): Int {
    // After this call a null and a real 0 cannot be told apart.
    return this ?: 0
}
