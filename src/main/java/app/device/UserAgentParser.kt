package app.device

class UserAgentParser(private val userAgent: String) {
    fun getDeviceModel(): String {
        // The model lookup keys on the OS version, so it relies on getOsVersion matching.
        return stringBetween(userAgent, "${getOsVersion()}; ", " Build")
    }

    fun getOsVersion(): String {
        return stringBetween(userAgent, "Android ", ";")
    }

    /** The text between the first [start] and the next [end] after it; "" when either is missing. */
    private fun stringBetween(text: String, start: String, end: String): String {
        val from = text.indexOf(start).takeIf { it >= 0 }?.plus(start.length) ?: return ""
        val to = text.indexOf(end, from).takeIf { it >= 0 } ?: return ""
        return text.substring(from, to)
    }
}
