package ui.text

/**
 * Text motion to indicate if the text is animated, or changes quite frequently.
 */
public data class TextMotion private constructor(
    internal val linearity: Linearity,
    /** Flag indicating if motion over time (e.g. animation) of text for this instance is likely. */
    internal val animated: Boolean,
) {
    public companion object {
        /** Text motion for text that is not animated. */
        public val Static: TextMotion = TextMotion(Linearity.Hinted, false)

        /** Text motion for text that is animated. */
        public val Animated: TextMotion = TextMotion(Linearity.Linear, true)
    }

    /**
     * Matching uses data-class equality, so any instance equal to a named constant prints as that
     * constant.
     */
    override fun toString(): String =
        when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }

    /**
     * As a value class, Linearity can be kept as a plain Int, and the private constructor limits
     * it to these constants.
     */
    @kotlin.jvm.JvmInline
    internal value class Linearity private constructor(@Suppress("unused") val value: Int) {
        companion object {
            val Linear: Linearity = Linearity(1)

            val Hinted: Linearity = Linearity(2)

            val Full: Linearity = Linearity(3)
        }
    }
}
