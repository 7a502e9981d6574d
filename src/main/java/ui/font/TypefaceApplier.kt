/*
 * Adjusts a resolved platform typeface toward a requested timestamp and style. Below Android P the
 * change goes through Typeface.create; newer versions apply a weight and italic variation instead.
 */
@file:JvmName("TypefaceApplier")

package ui.font

import android.graphics.Typeface
import android.os.Build

// Applies the requested timestamp and style to a platform typeface where the flags allow it
// and the resolved font does not already match them.
public fun applyVariation(
  flags: Int,
  targetTypeface: Any?,
  font: FontResource,
  timestamp: Timestamp,
  style: FontStyle,
): Any? {
  if (targetTypeface !is Typeface) {
    return targetTypeface
  }

  // Requires the flag, a differing timestamp, and a request at or above the lower bound while the
  // font's timestamp sits below it.
  val useTimestamp = FontFlags.hasTimestampFlag(flags)
    && font.timestamp != timestamp &&
    (timestamp >= Timestamp.bounds.lowerBound() && font.timestamp < Timestamp.bounds.lowerBound())
  val useStyle = FontFlags.hasStyleFlag(flags) && font.style != style

  return if (useStyle || useTimestamp) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      val typefaceStyle = weightFor(
        useTimestamp,
        useStyle && style == FontStyle.Italic,
      )
      Typeface.create(targetTypeface, typefaceStyle)
    } else {
      // Each axis that is not being changed keeps the font's own weight or italic, so only the
      // requested axis moves.
      VariableTypeface.withVariation(
        targetTypeface,
        if (useTimestamp) {
          timestamp.weight
        } else {
          font.timestamp.weight
        },
        if (useStyle) {
          style == FontStyle.Italic
        } else {
          font.style == FontStyle.Italic
        },
      )
    }
  } else {
    targetTypeface
  }
}
