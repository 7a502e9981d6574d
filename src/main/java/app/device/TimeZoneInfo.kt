/*
 * Reads the device's default time zone each time a method is called.
 */
package app.device

import java.util.Date
import java.util.TimeZone

class TimeZoneInfo {

    companion object

    fun timeZoneId(): String? {
        return TimeZone.getDefault().id
    }

    fun getTimeZoneOffset(): String {
        val tz = TimeZone.getDefault()
        val nowDate = Date()
        val mills = tz.getOffset(nowDate.time)
        // Integer division truncates toward zero, so a +5:30 offset (19800000 ms) gives "5" and a
        // -3:30 offset gives "-3".
        return (mills/3600000).toString()
    }
}
