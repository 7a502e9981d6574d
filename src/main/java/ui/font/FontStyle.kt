/*
 * Wraps an Int as a font style with two named values, Normal (0) and Italic (1); any other value
 * prints as Invalid.
 */
package ui.font

@JvmInline
public value class FontStyle constructor(public val value: Int) {
  override fun toString(): String {
    return when (this) {
      Normal -> "Normal"
      Italic -> "Italic"
      else -> "Invalid"
    }
  }

  public companion object {
    public val Normal: FontStyle = FontStyle(0)

    public val Italic: FontStyle = FontStyle(1)
  }
}
