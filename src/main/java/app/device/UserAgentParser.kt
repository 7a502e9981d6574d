package app.device

class UserAgentParser(private val userAgent: String) {
    fun getDeviceModel(): String {
        // The model lookup keys on the OS version, so it relies on getOsVersion matching.
        return stringBetween(userAgent, "${getOsVersion()}; ", " Build")
    }

    fun getOsVersion(): String {
        return stringBetween(userAgent, "Android ", ";")
    }
}
