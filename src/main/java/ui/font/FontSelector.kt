package ui.font

public class FontSelector() {
  public fun findFonts(
    list: List<FontResource>,
    timestamp: Timestamp,
    style: FontStyle,
  ): List<FontResource> {
    val sameTimestampStyle = list.filter { font ->
      font.timestamp == timestamp && font.style == style
    }

    // An exact timestamp and style match returns at once, so range rules below apply only when
    // nothing matches both.
    if (sameTimestampStyle.isNotEmpty()) {
      return sameTimestampStyle
    }

    // If no font has the requested style, all fonts are searched, so a non-empty list always gives
    // a non-empty result.
    val sameStyle = list.filter { it.style == style }.ifEmpty { list }

    // Below the minimum, the nearest lower timestamp wins. Above the maximum, the nearest higher
    // one wins. In between, the search first stays at or below the maximum.
    return if (timestamp < Timestamp.bounds.min) {
      sameStyle.filterByClosestTimestamp(timestamp, preferBelow = true)
    } else if (timestamp > Timestamp.bounds.max) {
      sameStyle.filterByClosestTimestamp(timestamp, preferBelow = false)
    } else {
      // Look up to the upper bound first, then fall back to fonts at or above it
      sameStyle.filterByClosestTimestamp(
        timestamp,
        preferBelow = false,
        maxSearch = Timestamp.bounds.max,
      ).ifEmpty {
        // Reached only when no font lies at or below the upper bound. The search then takes the
        // nearest font at or above it.
        sameStyle.filterByClosestTimestamp(
          timestamp,
          preferBelow = false,
          minSearch = Timestamp.bounds.max,
        )
      }
    }
  }

  // Finds the timestamp nearest to [t] inside the optional search range and keeps only the fonts
  // that have exactly that timestamp. An exact match wins; otherwise [preferBelow] decides whether
  // the nearest lower or the nearest higher timestamp is taken first.
  private fun List<FontResource>.filterByClosestTimestamp(
    t: Timestamp,
    preferBelow: Boolean,
    minSearch: Timestamp? = null,
    maxSearch: Timestamp? = null,
  ): List<FontResource> {
    var bestBelow: Timestamp? = null
    var bestAbove: Timestamp? = null
    for (font in this) {
      val candidate = font.timestamp
      if (minSearch != null && candidate < minSearch) continue
      if (maxSearch != null && candidate > maxSearch) continue
      if (candidate < t) {
        if (bestBelow == null || candidate > bestBelow) {
          bestBelow = candidate
        }
      } else if (candidate > t) {
        if (bestAbove == null || candidate < bestAbove) {
          bestAbove = candidate
        }
      } else {
        // An exact hit can't be beaten, so both sides take it and the scan stops.
        bestBelow = candidate
        bestAbove = candidate
        break
      }
    }
    // With no candidate in range both stay null, and the other side is used only when the
    // preferred side found nothing.
    val closestTimestamp = if (preferBelow) bestBelow ?: bestAbove else bestAbove ?: bestBelow
    return filter { it.timestamp == closestTimestamp }
  }
}
