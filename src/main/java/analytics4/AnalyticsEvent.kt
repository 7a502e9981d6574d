package analytics4

/** An analytics event; getName() is the name it is reported under. */
interface AnalyticsEvent {
    fun getName(): String
}
